/*
 * Groups the data set for one device that Gson maps from JSON. It holds a primary info block, a
 * store configuration, a sync_last_date string, and lists of citation types, vehicles, homes or
 * businesses, violators, business configurations, store locations and vehicle types. Each field is
 * bound by @SerializedName, and several Java names differ from their keys: homeOrBusinessList
 * reads from home and violatorList from violators. The accessors only store and return references,
 * with no merging or validation.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceData extends AppBean {


    @SerializedName("devicePrimaryInfo")
    private DevicePrimaryInfo devicePrimaryInfo;

    @SerializedName("storeConfiguration")
    private StoreConfiguration storeConfiguration;

    /**
     * A list whose key is absent from the parsed JSON stays null, so callers must null-check
     * before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("citation_type")
    private List<CitationType> citationTypeList;


    @SerializedName("vehicles")
    private List<Vehicle> vehicleList;

    /**
     * The key is home, although the entries are BusinessOrHouseInfo, the same type
     * CitationDataRequest sends under home_or_business.
     */
    @SerializedName("home")
    private List<BusinessOrHouseInfo> homeOrBusinessList;

    @SerializedName("violators")
    private List<Violator> violatorList;

    @SerializedName("businessConfiguration")
    private List<BusinessConfiguration> businessConfigurationList;

    @SerializedName("storeLocations")
    private List<StoreLocations> storeLocationsList;

    /**
     * The last sync date is kept as the raw string from the JSON, with no parsing or format check
     * here.
     */
    @SerializedName("sync_last_date")
    private String syncLastDate;

    @SerializedName("vehicle_types")
    private List<VehicleType> vehicleTypeList;

    public DevicePrimaryInfo getDevicePrimaryInfo() {
        return devicePrimaryInfo;
    }

    public void setDevicePrimaryInfo(DevicePrimaryInfo devicePrimaryInfo) {
        this.devicePrimaryInfo = devicePrimaryInfo;
    }

    public StoreConfiguration getStoreConfiguration() {
        return storeConfiguration;
    }

    public void setStoreConfiguration(StoreConfiguration storeConfiguration) {
        this.storeConfiguration = storeConfiguration;
    }

    public List<CitationType> getCitationTypeList() {
        return citationTypeList;
    }

    public void setCitationTypeList(List<CitationType> citationTypeList) {
        this.citationTypeList = citationTypeList;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public List<BusinessOrHouseInfo> getHomeOrBusinessList() {
        return homeOrBusinessList;
    }

    public void setHomeOrBusinessList(List<BusinessOrHouseInfo> homeOrBusinessList) {
        this.homeOrBusinessList = homeOrBusinessList;
    }

    public List<Violator> getViolatorList() {
        return violatorList;
    }

    public void setViolatorList(List<Violator> violatorList) {
        this.violatorList = violatorList;
    }

    public List<BusinessConfiguration> getBusinessConfigurationList() {
        return businessConfigurationList;
    }

    public void setBusinessConfigurationList(List<BusinessConfiguration> businessConfigurationList) {
        this.businessConfigurationList = businessConfigurationList;
    }

    public List<StoreLocations> getStoreLocationsList() {
        return storeLocationsList;
    }

    public void setStoreLocationsList(List<StoreLocations> storeLocationsList) {
        this.storeLocationsList = storeLocationsList;
    }

    public String getSyncLastDate() {
        return syncLastDate;
    }

    public void setSyncLastDate(String syncLastDate) {
        this.syncLastDate = syncLastDate;
    }

    public List<VehicleType> getVehicleTypeList() {
        return vehicleTypeList;
    }

    public void setVehicleTypeList(List<VehicleType> vehicleTypeList) {
        this.vehicleTypeList = vehicleTypeList;
    }
}
