/*
 * Wraps a single DeviceLocation under the JSON key Device, so the serialized output nests the
 * location one level down under that key.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceLocationRequest extends AppBean {

    @SerializedName("Device")
    private DeviceLocation deviceLocation;

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }
}
