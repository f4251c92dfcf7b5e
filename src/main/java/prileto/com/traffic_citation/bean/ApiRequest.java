package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class ApiRequest extends AppBean{

    /**
     * The payload bean is sent under the JSON key "PriletoParameters".
     */
    @SerializedName("PriletoParameters")
    private AppBean priletoParameters;

    public AppBean getPriletoParameters() {
        return priletoParameters;
    }

    public void setPriletoParameters(AppBean priletoParameters) {
        this.priletoParameters = priletoParameters;
    }

}
