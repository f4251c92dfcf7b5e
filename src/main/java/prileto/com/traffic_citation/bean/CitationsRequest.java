package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object used to create a list of citations to be synchronized
 */
public class CitationsRequest extends AppBean {

    /**
     * The list is keyed by the capitalized Citation, not citations as in
     * SynchronizeCitationsAndData.
     */
    @SerializedName("Citation")
    private List<CitationDataRequest> citation;

    public List<CitationDataRequest> getCitation() {
        return citation;
    }

    public void setCitation(List<CitationDataRequest> citation) {
        this.citation = citation;
    }
}
