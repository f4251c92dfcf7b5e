/*
 * Wraps a list of Traffic records under the JSON key Traffic. The getter is named getTrafficData
 * while the setter is setTraffic.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrafficDataRequest extends AppBean {

    @SerializedName("Traffic")
    private List<Traffic> traffic;

    public List<Traffic> getTrafficData() {
        return traffic;
    }

    public void setTraffic(List<Traffic> traffic) {
        this.traffic = traffic;
    }
}
