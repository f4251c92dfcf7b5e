/*
 * Holds a single DeviceData under the JSON key deviceData; LoginResponse extends this class, so
 * both answers share the field.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a synchronization: the device's data.
 */
public class SyncResponse extends AppBean {

    @SerializedName("deviceData")
    private DeviceData deviceData;

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

}
