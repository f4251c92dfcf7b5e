/*
 * Builds the body of a synchronization, each part under its @SerializedName key. It holds the
 * business and store ids, the device serial, the connected user id, the citation and traffic
 * records, the last synchronization date and the app version. SyncRequest wraps one instance under
 * the key Synchronize. The CitationDataRequest and Traffic lists reuse those classes' own key
 * mappings. The accessors only store and return references.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object used to create a list of citations to be synchronized
 */
public class SynchronizeCitationsAndData extends AppBean {


    /**
     * businessId and storeId are Integer and may stay null, while userIdConnected is an int that
     * reads 0 when unset. The Java name userIdConnected is sent as user_id.
     */
    @SerializedName("business_id")
    private Integer businessId;

    @SerializedName("store_id")
    private Integer storeId;

    @SerializedName("device_serial")
    private String deviceSerial;

    @SerializedName("user_id")
    private int userIdConnected;

    /**
     * The lists are stored without copying, so items added after setCitations or
     * setGateTrafficInformation still appear when this object is serialized.
     */
    @SerializedName("citations")
    private List<CitationDataRequest> citations;

    @SerializedName("traffic")
    private List<Traffic> gateTrafficInformation;

    @SerializedName("last_synchronize_date")
    private String lastSynchronizationDate;

    @SerializedName("app_version")
    private String appVersion;



    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public List<CitationDataRequest> getCitations() {
        return citations;
    }

    public void setCitations(List<CitationDataRequest> citations) {
        this.citations = citations;
    }

    public List<Traffic> getGateTrafficInformation() {
        return gateTrafficInformation;
    }

    public void setGateTrafficInformation(List<Traffic> gateTrafficInformation) {
        this.gateTrafficInformation = gateTrafficInformation;
    }

    public int getUserIdConnected() {
        return userIdConnected;
    }

    public void setUserIdConnected(int userIdConnected) {
        this.userIdConnected = userIdConnected;
    }

    public String getLastSynchronizationDate() {
        return lastSynchronizationDate;
    }

    public void setLastSynchronizationDate(String lastSynchronizationDate) {
        this.lastSynchronizationDate = lastSynchronizationDate;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
