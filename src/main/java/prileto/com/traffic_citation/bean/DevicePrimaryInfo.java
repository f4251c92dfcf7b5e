/*
 * Gson model of this device's record as the server sends it: its id, name, serial, status, store,
 * app version, last citation sequence and the date of the sync. Each field maps to a snake_case
 * JSON key, and the sequence and the date stay as the server's text.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The device's own data, sent by the server as DeviceData "devicePrimaryInfo" and kept in
 * the device_info table.
 */
public class DevicePrimaryInfo extends AppBean {

    /**
     * Prefixes every citation number made on this device.
     */
    @SerializedName("device_id")
    private int deviceId;

    @SerializedName("name")
    private String name;

    @SerializedName("serial")
    private String serial;

    /**
     * Numeric text: the last citation sequence the server knows for this device.
     */
    @SerializedName("sequence_number")
    private String sequenceNumber;

    /**
     * Stored as a raw int; no mapping of its values lives in this class.
     */
    @SerializedName("status_id")
    private int statusId;

    /**
     * The store this device belongs to, as the server assigns it.
     */
    @SerializedName("store_id")
    private int storeId;

    /**
     * Version id and name are both text, so comparing versions compares strings unless the caller
     * parses them.
     */
    @SerializedName("version_id")
    private String versionId;

    @SerializedName("version_name")
    private String versionName;

    /**
     * Date of this synchronization, as the server gives it; the app sends it back as
     * last_synchronize_date in its next login or synchronization.
     */
    @SerializedName("last_synchronize_date")
    private String lastSyncDate;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Callers that need the number must parse it; this getter does no parsing.
     */
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns the date exactly as received, with no parsing, so its format is the server's.
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}
