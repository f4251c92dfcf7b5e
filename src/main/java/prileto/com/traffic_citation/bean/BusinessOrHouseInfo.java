/*
 * Holds a home or business record that a citation can point to, mapped to JSON keys through Gson
 * annotations. It covers identifiers, house number, street address, city, zip, owner, store,
 * property type, and warning and penalty counts. A copy constructor duplicates every field.
 * requiredFieldsAreOk checks that number, address and owner name are filled in, and getFullAddress
 * joins number and street into one display line.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class BusinessOrHouseInfo extends AppBean {

    @SerializedName("warning_count")
    private Integer warningCount;
    @SerializedName("penalty_count")
    private Integer penaltyCount = warningCount = 0;
    @SerializedName("home_or_business_id")
    private Long businessOrHouseID;
    @SerializedName("number")
    private String businessOrHouseNumber;
    @SerializedName("address")
    private String addressBusinessOrHouse;
    @SerializedName("city")
    private String cityBusinessOrHouse;
    @SerializedName("code_zip")
    private String zipBusinessOrHouse;
    @SerializedName("store_id")
    private Integer storeId;
    @SerializedName("owner_name")
    private String ownerName;
    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name; as a primitive
     * int it stays 0 when absent.
     */
    private int homeOrBusinessIdInBD;
    @SerializedName("home_or_business_type_id")
    private Integer typeOfProperty;

    public BusinessOrHouseInfo() {

    }

    /**
     * Copies field by field. Strings and boxed numbers are immutable, so the new object shares no
     * changeable state with the source. The source must not be null.
     */
    public BusinessOrHouseInfo(BusinessOrHouseInfo newObject) {
        this.businessOrHouseID = newObject.getBusinessOrHouseID();
        this.ownerName = newObject.getOwnerName();
        this.addressBusinessOrHouse = newObject.getAddressBusinessOrHouse();
        this.businessOrHouseNumber = newObject.getBusinessOrHouseNumber();
        this.penaltyCount = newObject.getPenaltyCount();
        this.warningCount = newObject.getWarningCount();
        this.storeId = newObject.getStoreId();
        this.homeOrBusinessIdInBD = newObject.getHomeOrBusinessIdInBD();
        this.typeOfProperty = newObject.getTypeOfProperty();
        this.cityBusinessOrHouse = newObject.getCityBusinessOrHouse();
        this.zipBusinessOrHouse = newObject.getZipBusinessOrHouse();
    }

    public String getBusinessOrHouseNumber() {
        return businessOrHouseNumber;
    }

    public void setBusinessOrHouseNumber(String businessOrHouseNumber) {
        this.businessOrHouseNumber = businessOrHouseNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String name) {
        this.ownerName = name;
    }

    public String getAddressBusinessOrHouse() {
        return addressBusinessOrHouse;
    }

    public void setAddressBusinessOrHouse(String addressBusinessOrHouse) {
        this.addressBusinessOrHouse = addressBusinessOrHouse;
    }

    public String getCityBusinessOrHouse() {
        return cityBusinessOrHouse;
    }

    public void setCityBusinessOrHouse(String cityBusinessOrHouse) {
        this.cityBusinessOrHouse = cityBusinessOrHouse;
    }

    public String getZipBusinessOrHouse() {
        return zipBusinessOrHouse;
    }

    public void setZipBusinessOrHouse(String zipBusinessOrHouse) {
        this.zipBusinessOrHouse = zipBusinessOrHouse;
    }

    public Long getBusinessOrHouseID() {
        return businessOrHouseID;
    }

    public void setBusinessOrHouseID(Long businessOrHouseID) {
        this.businessOrHouseID = businessOrHouseID;
    }

    public Integer getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(Integer warningCount) {
        this.warningCount = warningCount;
    }

    public Integer getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(Integer penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public int getHomeOrBusinessIdInBD() {
        return homeOrBusinessIdInBD;
    }

    public void setHomeOrBusinessIdInBD(int homeOrBusinessIdInBD) {
        this.homeOrBusinessIdInBD = homeOrBusinessIdInBD;
    }

    public Integer getTypeOfProperty() {
        return typeOfProperty;
    }

    public void setTypeOfProperty(Integer typeOfProperty) {
        this.typeOfProperty = typeOfProperty;
    }

    /**
     * Each of the three fields must be non-null and contain something other than whitespace; an
     * owner name of three spaces, for example, makes this false. City, zip, store and property
     * type are not checked.
     */
    public boolean requiredFieldsAreOk() {
        return (                getBusinessOrHouseNumber()  != null &&
                !"".equals(     getBusinessOrHouseNumber().trim())  &&
                getAddressBusinessOrHouse() != null &&
                !"".equals(     getAddressBusinessOrHouse().trim()) &&
                getOwnerName()              != null &&
                !"".equals(     getOwnerName().trim()));
    }

    /**
     * With number "12" and address "Main St" the result is "12 Main St". An empty or null number
     * gives just the address, and both empty give an empty string.
     */
    public String getFullAddress(){
        String address = "", number = "";
        try {
            address = (getAddressBusinessOrHouse() != null && !"".equals(getAddressBusinessOrHouse())) ? getAddressBusinessOrHouse() : "";
            number = (getBusinessOrHouseNumber() != null && !"".equals(getBusinessOrHouseNumber())) ? (getBusinessOrHouseNumber() + " ") : "";
        }catch (Exception e){
            address = (getAddressBusinessOrHouse() == null) ? "" : getAddressBusinessOrHouse();
            number = getBusinessOrHouseNumber() != null ?  getBusinessOrHouseNumber() : "";
        }
        return number + address;
    }
}
