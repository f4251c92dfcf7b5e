/*
 * Describes one citable violation for Gson to read and write: its code, a name and an _es name, a
 * fine amount, and links to its ViolationType and ViolationDataType. Each link exists twice
 * because the JSON may carry it under a PascalCase key or a snake_case key. The getters return
 * each field as stored, with no fallback from one to the other.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class Violation extends AppBean{

    @SerializedName("violation_id")
    private int violationId;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private String amount;

    /**
     * Filled from the key ViolationType, while violationType2 below gets the key violation_type;
     * code that needs the type may have to check both.
     */
    @SerializedName("ViolationType")
    private ViolationType violationType;

    @SerializedName("violation_type")
    private ViolationType violationType2;

    @SerializedName("name_es")
    private String name_es;

    @SerializedName("ViolationDataType")
    private ViolationDataType violationDataType;

    @SerializedName("violation_data_type")
    private ViolationDataType violationDataType2;



    //ui
    private boolean selected;

    public int getViolationId() {
        return violationId;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount will be on US Dollars ($)
     */
    public String getAmountInCurrency() {
        // Plain concatenation, so an amount of "25.00" yields "$25.00" and a null amount yields
        // "$null"; no rounding or formatting happens.
        return "$" + amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }

    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }

    public ViolationDataType getViolationDataType() {
        return violationDataType;
    }

    public void setViolationDataType(ViolationDataType violationDataType) {
        this.violationDataType = violationDataType;
    }

    /**
     * The field is not transient, so Gson writes it to JSON as well, under the key selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ViolationDataType getViolationDataType2() {
        return violationDataType2;
    }

    public void setViolationDataType2(ViolationDataType violationDataType2) {
        this.violationDataType2 = violationDataType2;
    }

    public ViolationType getViolationType2() {
        return violationType2;
    }

    public void setViolationType2(ViolationType violationType2) {
        this.violationType2 = violationType2;
    }

}
