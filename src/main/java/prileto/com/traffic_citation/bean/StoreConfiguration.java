/*
 * Groups the store's primary info with its list of violations under the JSON keys storePrimaryInfo
 * and violations. Both are held by reference, and either is null when the parsed JSON omitted it,
 * so callers reading violations must allow for that.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The store and its violations, sent as DeviceData "storeConfiguration".
 */
public class StoreConfiguration extends AppBean {

    @SerializedName("storePrimaryInfo")
    private StorePrimaryInfo storePrimaryInfo;

    @SerializedName("violations")
    private List<Violation> violations;

    public StorePrimaryInfo getStorePrimaryInfo() {
        return storePrimaryInfo;
    }

    public void setStorePrimaryInfo(StorePrimaryInfo storePrimaryInfo) {
        this.storePrimaryInfo = storePrimaryInfo;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

}
