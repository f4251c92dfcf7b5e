/*
 * Holds one user's identity, contact data, business and user type. Every field except localId has
 * a Gson key. localId keeps its Java name and stays 0 after parsing a server answer that lacks it.
 */
package prileto.com.traffic_citation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user who logged in, as the server sends it inside the access info of a login answer,
 * and as it is kept in the user_info table.
 */
public class UserInfo extends AppBean {

    /**
     * Row id in the local user_info table; never sent by the server.
     */
    private int localId;

    /**
     * The server's id for the user, distinct from localId; code that looks up a user in the table
     * must choose which of the two it means.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("document_id")
    private String documentId;

    /**
     * Kept as a String; nothing here loads or checks it.
     */
    @SerializedName("picture")
    private String picture;

    @SerializedName("email")
    private String email;

    /**
     * Business id and business name are separate fields that this class does not keep in step;
     * setting one leaves the other as it was.
     */
    @SerializedName("business_id")
    private int businessId;

    @SerializedName("business_name")
    private String businessName;

    /**
     * The type id and the type name are likewise independent, so showing the name relies on the
     * name having been set as well.
     */
    @SerializedName("user_type_id")
    private int userTypeId;

    @SerializedName("user_type_name")
    private String userTypeName;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

}
