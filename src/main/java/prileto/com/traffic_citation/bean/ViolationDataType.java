/*
 * Describes the input a violation asks for, mapped by Gson from snake_case keys: its input name,
 * an _es variant of that name, an input type and a values string.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

public class ViolationDataType extends AppBean{

    /**
     * Primitive, so the id is 0 when the key is absent.
     */
    @SerializedName("violation_data_type_id")
    private int violationDataTypeId;

    @SerializedName("input_name")
    private String inputName;

    @SerializedName("input_type")
    private String inputType;

    /**
     * Kept as one String; this class does not split or parse it.
     */
    @SerializedName("values")
    private String values;

    @SerializedName("input_name_es")
    private String inputName_es;

    public int getViolationDataTypeId() {
        return violationDataTypeId;
    }

    public void setViolationDataTypeId(int violationDataTypeId) {
        this.violationDataTypeId = violationDataTypeId;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getInputName_es() {
        return inputName_es;
    }

    public void setInputName_es(String inputName_es) {
        this.inputName_es = inputName_es;
    }
}
