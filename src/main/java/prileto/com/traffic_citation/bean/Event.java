/*
 * Carries one audit record as a plain bean whose Gson @SerializedName keys fix the JSON names the
 * record has on the wire, such as local_id and event_type_id. Every field is set and read through
 * its own accessor with no checks, so any value passes through unchanged, including null for the
 * strings.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An audit event of the app (1 login, 2 logout, 6 error), kept in the events table and sent
 * in an EventDataRequest.
 */
public class Event extends AppBean {

    /**
     * Local row id and event date, "<_id>_<event_date>".
     */
    @SerializedName("local_id")
    private String localId;

    @SerializedName("device_imei")
    private String deviceImei;

    /**
     * Held as a plain int, and the setter accepts any number, so the allowed type codes are kept
     * only by the callers.
     */
    @SerializedName("event_type_id")
    private int eventTypeId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("platform_id")
    private int platformId;

    /**
     * The stack trace and the error message are free text left null unless a caller sets them;
     * nothing here ties them to the event type.
     */
    @SerializedName("stacktrace")
    private String stacktrace;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("user_info")
    private String userInfo;

    @SerializedName("app_version")
    private String appVersion;

    /**
     * Kept as a String, so its format is whatever the caller writes; the same text also forms the
     * second half of the local id.
     */
    @SerializedName("event_date")
    private String eventDate;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

}
