/*
 * Holds one location sample for a user and device, mapped to and from JSON by Gson through the
 * snake_case keys in each @SerializedName. The position and motion readings (latitude, longitude,
 * bearing, accuracy, altitude, speed) and the activity date are all kept as strings, so any
 * parsing or formatting is done by whoever fills or reads the bean. UsersLocationActivityRequest
 * collects these samples in a list so they can be sent together.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class UsersActivityLocation extends AppBean{

    /**
     * Groups samples that belong to one trace; this bean gives it no format or check.
     */
    @SerializedName("trace_id")
    private String traceId;

    /**
     * Primitive int, so a JSON body without device_id or user_id leaves the field at 0 rather than
     * null.
     */
    @SerializedName("device_id")
    private int deviceId;

    @SerializedName("activity_date")
    private String activityDate;

    @SerializedName("user_id")
    private int userId;

    /**
     * Stored as text exactly as received or set; no range or numeric check happens here.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Free text naming the source of the fix; nothing here limits its values.
     */
    @SerializedName("location_provider")
    private String locationProvider;

    @SerializedName("location_bearing")
    private String locationBearing;

    @SerializedName("location_accuracy")
    private String locationAccuracy;

    @SerializedName("location_altitude")
    private String locationAltitude;

    @SerializedName("location_speed")
    private String locationSpeed;

    /**
     * Unlike deviceId and userId this id is a String, and its key local_id is serialized along
     * with the other fields.
     */
    @SerializedName("local_id")
    private String localId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public String getLocationBearing() {
        return locationBearing;
    }

    public void setLocationBearing(String locationBearing) {
        this.locationBearing = locationBearing;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public String getLocationAltitude() {
        return locationAltitude;
    }

    public void setLocationAltitude(String locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public String getLocationSpeed() {
        return locationSpeed;
    }

    public void setLocationSpeed(String locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
