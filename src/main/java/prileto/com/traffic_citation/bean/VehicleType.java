/*
 * Names one vehicle type in two languages under a long id, with snake_case Gson keys and plain
 * accessors.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A type of vehicle, sent as DeviceData "vehicle_types" and as Vehicle "vehicle_type".
 */
public class VehicleType extends AppBean {

    /**
     * A long, unlike the int ids of the other beans; it reads 0 until set.
     */
    @SerializedName("vehicle_type_id")
    private long vehicleTypeId;

    /**
     * Spanish name.
     */
    @SerializedName("vehicle_type_name")
    private String vehicleTypeName;

    /**
     * English name.
     */
    @SerializedName("vehicle_type_name_en")
    private String vehicleTypeNameEn;

    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * Returns only the Spanish name; a caller choosing the language reads the English one through
     * getVehicleTypeNameEn.
     */
    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleTypeNameEn() {
        return vehicleTypeNameEn;
    }

    public void setVehicleTypeNameEn(String vehicleTypeNameEn) {
        this.vehicleTypeNameEn = vehicleTypeNameEn;
    }

}
