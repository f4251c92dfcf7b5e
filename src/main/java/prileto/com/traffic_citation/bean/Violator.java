/*
 * Keeps one cited person with identity, contact data and two running counts. It holds two ids side
 * by side. One is the local table row id, which has no Gson key. The other is the server's
 * violator_id, a nullable Long, so a person created on the device can exist before the server
 * assigns one.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A person who has been cited, with the count of warnings and penalties, sent as DeviceData
 * "violators" and kept in the violators_info table.
 */
public class Violator extends AppBean {

    /**
     * Row id in the local violators_info table.
     */
    private int violatorIdInDB;

    /**
     * Null for a violator created on the device.
     */
    @SerializedName("violator_id")
    private Long violatorId;

    /**
     * The driver licence number.
     */
    @SerializedName("document_id")
    private String documentId;

    /**
     * The names and contact fields are free text and stay null until set.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Warning and penalty counts are unbounded plain ints; nothing here increments them, so
     * callers set the whole new value.
     */
    @SerializedName("warning_count")
    private int warningCount;

    @SerializedName("penalty_count")
    private int penaltyCount;

    public int getViolatorIdInDB() {
        return violatorIdInDB;
    }

    public void setViolatorIdInDB(int violatorIdInDB) {
        this.violatorIdInDB = violatorIdInDB;
    }

    /**
     * May return null, and unboxing null into a long throws NullPointerException, so check it
     * first.
     */
    public Long getViolatorId() {
        return violatorId;
    }

    public void setViolatorId(Long violatorId) {
        this.violatorId = violatorId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

}
