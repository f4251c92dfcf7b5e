/*
 * Gson model linking one citation, by its number, to one violation. It carries the violation's id,
 * code, name and amount next to the value entered for it. Every field but the id is a string, so
 * amounts stay as text through sending and storage.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One violation of a citation, with the value typed for it, sent as CitationDataRequest
 * "violations" and kept in the citations_violations table.
 */
public class CitationsRelationViolation extends AppBean {

    /**
     * Joins to the citation by its number as text rather than by a numeric id.
     */
    @SerializedName("citation_number")
    private String citationNumber;

    @SerializedName("violation_id")
    private int violationId;

    /**
     * Kept as text, so no rounding or parsing happens here; summing amounts needs a numeric
     * conversion by the caller.
     */
    @SerializedName("violation_amount")
    private String violationAmount;

    @SerializedName("violation_code")
    private String violationCode;

    @SerializedName("violation_name")
    private String violationName;

    /**
     * Holds whatever was entered for the violation, with no format checks in this class.
     */
    @SerializedName("violation_data_value")
    private String violationDataValue;

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public int getViolationId() {
        return violationId;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }

    public String getViolationAmount() {
        return violationAmount;
    }

    public void setViolationAmount(String violationAmount) {
        this.violationAmount = violationAmount;
    }

    public String getViolationCode() {
        return violationCode;
    }

    public void setViolationCode(String violationCode) {
        this.violationCode = violationCode;
    }

    public String getViolationName() {
        return violationName;
    }

    public void setViolationName(String violationName) {
        this.violationName = violationName;
    }

    public String getViolationDataValue() {
        return violationDataValue;
    }

    public void setViolationDataValue(String violationDataValue) {
        this.violationDataValue = violationDataValue;
    }

}
