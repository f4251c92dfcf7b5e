/*
 * Holds one citation type mapped from JSON: an int id under citation_type_id, plus a name under
 * name and another under name_es. DeviceData receives a list of these under citation_type.
 * CitationDataRequest carries citation_type_id as a String, so moving an id from here into a
 * request needs a conversion such as String.valueOf.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class CitationType extends AppBean {

    @SerializedName("citation_type_id")
    private int citationTypeId;
    @SerializedName("name")
    private String citationName;
    @SerializedName("name_es")
    private String citationNameES;

    public int getCitationTypeId() {
        return citationTypeId;
    }

    public void setCitationTypeId(int citationTypeId) {
        this.citationTypeId = citationTypeId;
    }

    public String getCitationName() {
        return citationName;
    }

    public void setCitationName(String citationName) {
        this.citationName = citationName;
    }

    public String getCitationNameES() {
        return citationNameES;
    }

    public void setCitationNameES(String citationNameES) {
        this.citationNameES = citationNameES;
    }
}
