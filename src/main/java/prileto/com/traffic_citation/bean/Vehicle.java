/*
 * Describes a vehicle for Gson under snake_case keys, together with warning and penalty counters.
 * requiredFieldsAreOk checks that the required fields are filled and hold no placeholder
 * containing "Select". The constructor starts both counters at 0. The two fields without
 * @SerializedName are still serialized by Gson, under their own field names.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class Vehicle extends AppBean{

    @SerializedName("vehicle_brand")
    private String brand;

    @SerializedName("tag_number")
    private String tagNumber;

    @SerializedName("vehicle_model")
    private String model;

    @SerializedName("vehicle_color")
    private String color;

    @SerializedName("vehicle_year")
    private String year;

    /**
     * Boxed Integer, so a JSON null can be held; the constructor sets both counters to 0.
     */
    @SerializedName("warning_count")
    private Integer warningCount;

    @SerializedName("penalty_count")
    private Integer penaltyCount;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns true only when all of these hold: brand, tag number, model and color are non-null
     * and non-empty; brand, model and color do not contain "Select"; and a vehicle type is set.
     * Brand, tag and model are trimmed before the empty test but color is not, so a color of "  "
     * passes. For example, brand "Select brand" gives indexOf 0, which fails the < 0 test, so the
     * method returns false. Tag number has no "Select" check, and vehicle type is only
     * null-checked.
     */
    public boolean requiredFieldsAreOk(){
        return getBrand()!=null && !"".equalsIgnoreCase(getBrand().trim())                //is Selected
                && getBrand().indexOf("Select")<0
                && getTagNumber()!=null && !"".equalsIgnoreCase(getTagNumber().trim())
                && getModel()!=null && !"".equalsIgnoreCase(getModel().trim())
                && getModel().indexOf("Select")<0
                && getVehicleType()!=null
                && getColor()!=null
                && !"".equalsIgnoreCase(getColor())
                && getColor().indexOf("Select")<0;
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

    @SerializedName("vehicle_id")
    private String vehicleId;

    @SerializedName("vehicle_type")
    private VehicleType vehicleType;

    @SerializedName("chasis_number")
    private String chasis_number;

    @SerializedName("vehicle_owner")
    private String vehicleOwnerName;

    @SerializedName("vehicle_vin")
    private String vehicleVin;


    /**
     * Vehicle info from remote data bases
     */
    private int vehicleIdInBD;

    private int colorCode;


    /**
     * Setting the counters here means a fresh Vehicle reports 0 warnings and 0 penalties instead
     * of null. Gson also uses this no-argument constructor, so counters whose keys are missing
     * from the JSON stay at 0.
     */
    public Vehicle(){
        this.penaltyCount = this.warningCount = 0;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getVehicleIdInBD() {
        return vehicleIdInBD;
    }

    public void setVehicleIdInBD(int vehicleIdInBD) {
        this.vehicleIdInBD = vehicleIdInBD;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getChasis_number() {
        return chasis_number;
    }

    public void setChasis_number(String chasis_number) {
        this.chasis_number = chasis_number;
    }

    public String getVehicleOwnerName() {
        return vehicleOwnerName;
    }

    public void setVehicleOwnerName(String vehicleOwnerName) {
        this.vehicleOwnerName = vehicleOwnerName;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public void setVehicleVin(String vehicleVin) {
        this.vehicleVin = vehicleVin;
    }
}
