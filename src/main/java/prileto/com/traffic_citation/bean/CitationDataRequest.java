/*
 * Carries one citation as a Gson-mapped object. Each field is bound by @SerializedName to a fixed
 * JSON key, so Java names and wire names differ: locationLat is sent as location_lat and
 * businessOrHouseInfo as home_or_business. The record nests a violator, a vehicle, a list of
 * violations and a home-or-business entry alongside flat identifiers and text. CitationsRequest
 * and SynchronizeCitationsAndData both hold lists of these records, so renaming a key here changes
 * both payloads. The getters and setters only read and write fields, and no value is checked or
 * derived.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitationDataRequest extends AppBean {


    /**
     * Identifiers, coordinates and dates in this class are kept as String, so Gson writes them as
     * JSON strings and does no numeric or date checking. A latitude set as "18.4" passes through
     * as the text "18.4".
     */
    @SerializedName("device_id")
    private String deviceId;


    @SerializedName("user_id")
    private String userId;


    @SerializedName("location_lat")
    private String locationLat;


    @SerializedName("location_lng")
    private String locationLng;


    @SerializedName("citation_type_id")
    private String citationTypeId;


    @SerializedName("store_id")
    private String storeId;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("description")
    private String description;


    @SerializedName("citation_number")
    private String citationNumber;

    @SerializedName("citation_location")
    private String citationLocation;


    @SerializedName("citation_date")
    private String citationDate;

    /**
     * violator, vehicle and businessOrHouseInfo are nested objects, so Gson writes each one as a
     * JSON object using its own class's key mappings.
     */
    @SerializedName("violator")
    private DriverInfoLicense violator;

    @SerializedName("vehicle")
    private Vehicle vehicle;

    @SerializedName("violations")
    private List<CitationsRelationViolation> violations;

    @SerializedName("home_or_business")
    private BusinessOrHouseInfo businessOrHouseInfo;

    @SerializedName("document_type")
    private String documentType;

    /**
     * statusId, citationSeverityId and store_locations_id are primitive int. An unset one still
     * serializes as 0, and a key missing from parsed JSON leaves it at 0.
     */
    @SerializedName("status_id")
    private int statusId;

    /**
     * citationId is an Integer, so it can stay null. That lets a record with no assigned id be
     * told apart from one whose id is 0.
     */
    @SerializedName("citation_id")
    private Integer citationId;


    @SerializedName("citation_severity_id")
    private int citationSeverityId;


    @SerializedName("extra_details")
    private String extraDetails;


    @SerializedName("store_locations_id")
    private int store_locations_id;

    /**
     * This value is a String rather than a flag, so whatever text the caller sets is sent
     * unchanged.
     */
    @SerializedName("tablilla_retenida")
    private String tablillaRetenida;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public String getCitationTypeId() {
        return citationTypeId;
    }

    public void setCitationTypeId(String citationTypeId) {
        this.citationTypeId = citationTypeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public String getCitationDate() {
        return citationDate;
    }

    public void setCitationDate(String citationDate) {
        this.citationDate = citationDate;
    }

    public DriverInfoLicense getViolator() {
        return violator;
    }

    public void setViolator(DriverInfoLicense violator) {
        this.violator = violator;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public List<CitationsRelationViolation> getViolations() {
        return violations;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up in this request.
     */
    public void setViolations(List<CitationsRelationViolation> violations) {
        this.violations = violations;
    }

    public BusinessOrHouseInfo getBusinessOrHouseInfo() {
        return businessOrHouseInfo;
    }

    public void setBusinessOrHouseInfo(BusinessOrHouseInfo businessOrHouseInfo) {
        this.businessOrHouseInfo = businessOrHouseInfo;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Integer getCitationId() {
        return citationId;
    }

    /**
     * Passing null clears the id, and getCitationId then returns null, so callers that unbox it to
     * int must check it first.
     */
    public void setCitationId(Integer citationId) {
        this.citationId = citationId;
    }

    public int getCitationSeverityId() {
        return citationSeverityId;
    }

    public void setCitationSeverityId(int citationSeverityId) {
        this.citationSeverityId = citationSeverityId;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        this.extraDetails = extraDetails;
    }

    public int getStore_locations_id() {
        return store_locations_id;
    }

    public void setStore_locations_id(int store_locations_id) {
        this.store_locations_id = store_locations_id;
    }

    public String getCitationLocation() {
        return citationLocation;
    }

    public void setCitationLocation(String citationLocation) {
        this.citationLocation = citationLocation;
    }

    public String getTablillaRetenida() {
        return tablillaRetenida;
    }

    public void setTablillaRetenida(String tablillaRetenida) {
        this.tablillaRetenida = tablillaRetenida;
    }
}
