/*
 * Describes one store location as four values mapped to snake_case JSON keys, with plain accessors
 * and no checks.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A place of the store where citations are written, sent as DeviceData "storeLocations"
 * and as Citation "store_location".
 */
public class StoreLocations extends AppBean {

    @SerializedName("store_locations_id")
    private int storeLocationsId;

    /**
     * Uses the same key name as the store id in StorePrimaryInfo; nothing here checks that the two
     * values match.
     */
    @SerializedName("store_id")
    private int storeId;

    /**
     * Name and address are free text shown as given, and either may be null.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    public int getStoreLocationsId() {
        return storeLocationsId;
    }

    public void setStoreLocationsId(int storeLocationsId) {
        this.storeLocationsId = storeLocationsId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
