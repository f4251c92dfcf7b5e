/*
 * Records one synchronization as the business, store and user ids, the device serial and the last
 * sync date. None of its fields carry @SerializedName, unlike the beans that map to server JSON
 * keys.
 */
package prileto.com.traffic_citation.bean;

/**
 * A synchronization of this device with the server, kept in the synchronize_process table.
 */
public class SynchronizeProcess extends AppBean {

    /**
     * The row id, which reads 0 until set.
     */
    private int id;

    private int businessId;

    private int storeId;

    private int userId;

    private String deviceSerial;

    /**
     * A date kept as a String, so its format is fixed only by the code that writes it.
     */
    private String lastSynchronizeDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getLastSynchronizeDate() {
        return lastSynchronizeDate;
    }

    public void setLastSynchronizeDate(String lastSynchronizeDate) {
        this.lastSynchronizeDate = lastSynchronizeDate;
    }

}
