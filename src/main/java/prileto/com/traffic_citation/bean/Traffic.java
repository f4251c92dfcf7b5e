/*
 * Describes one traffic record, mapped to JSON keys by @SerializedName. It links a traffic type
 * and a home or business to a business, store, device and user, and holds a datetime string plus a
 * person's name, document id and plate number. SynchronizeCitationsAndData and TrafficDataRequest
 * both carry lists of these. Several fields have two accessor names or two overloads, so one value
 * can be reached in more than one way.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class Traffic extends AppBean{

    @SerializedName("traffic_id")
    private int trafficId;

    @SerializedName("traffic_type_id")
    private int trafficTypeId;

    /**
     * homeOrBusinessId is a Long and device_id an Integer, so either can be null. The other ids
     * are primitive int and default to 0.
     */
    @SerializedName("home_or_business_id")
    private Long homeOrBusinessId;

    @SerializedName("business_id")
    private int business_id;

    @SerializedName("datetime")
    private String datetime;

    @SerializedName("store_id")
    private int store_id;

    @SerializedName("device_id")
    private Integer device_id;

    @SerializedName("user_id")
    private int user_id;

    @SerializedName("address")
    private String homeOrBusinessAddress;

    /**
     * violatorTypeId starts at T4SSGlobalValues.VISITOR rather than 0. Gson builds this class
     * through its no-argument constructor, so that value is kept when the JSON has no
     * violator_type_id.
     */
    @SerializedName("violator_type_id")
    private int violatorTypeId = T4SSGlobalValues.VISITOR;

    @SerializedName("person_name")
    private String personName;

    @SerializedName("person_last_name")
    private String personLastName;

    @SerializedName("person_document_id")
    private String personDocumentId;

    @SerializedName("person_plate_number")
    private String personPlateNumber;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public String getPersonDocumentId() {
        return personDocumentId;
    }

    public void setPersonDocumentId(String personDocumentId) {
        this.personDocumentId = personDocumentId;
    }

    public String getPersonPlateNumber() {
        return personPlateNumber;
    }

    public void setPersonPlateNumber(String personPlateNumber) {
        this.personPlateNumber = personPlateNumber;
    }

    public int getTrafficId() {
        return trafficId;
    }

    public void setTrafficId(int trafficId) {
        this.trafficId = trafficId;
    }

    public int getViolatorTypeId() {
        return violatorTypeId;
    }

    public void setViolatorTypeId(int violatorTypeId) {
        this.violatorTypeId = violatorTypeId;
    }

    public int getTrafficTypeId() {
        return trafficTypeId;
    }

    public void setTrafficTypeId(int trafficTypeId) {
        this.trafficTypeId = trafficTypeId;
    }

    public Long getHomeOrBusinessId() {
        return homeOrBusinessId;
    }

    public void setHomeOrBusinessId(Long homeOrBusinessId) {
        this.homeOrBusinessId = homeOrBusinessId;
    }

    /**
     * getBusinessId and getBusiness_id both return business_id, and setBusinessId and
     * setBusiness_id both write it.
     */
    public int getBusinessId() {
        return business_id;
    }

    public void setBusinessId(int business_id) {
        this.business_id = business_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getStore_id() {
        return store_id;
    }

    /**
     * setStore_id has an int and an Integer overload. setStore_id(5) picks the int one and
     * setStore_id(Integer.valueOf(5)) picks this one; a null Integer passed here throws
     * NullPointerException when it is unboxed into the int field.
     */
    public void setStore_id(Integer store_id) {
        this.store_id = store_id;
    }

    public Integer getDevice_id() {
        return device_id;
    }

    /**
     * setDevice_id(null) resolves to the Integer overload and clears the field, so getDevice_id
     * may return null.
     */
    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHomeOrBusinessAddress() {
        return homeOrBusinessAddress;
    }

    public void setHomeOrBusinessAddress(String homeOrBusinessAddress) {
        this.homeOrBusinessAddress = homeOrBusinessAddress;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }
}
