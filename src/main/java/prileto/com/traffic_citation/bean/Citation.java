/*
 * Models one traffic citation as exchanged with the server through Gson. It carries the citation's
 * number, date, status, severity, amounts and payment terms, and location. It also holds the
 * violator, the vehicle, the store or home/business involved, and the list of violations.
 * Transient fields keep device-only objects out of both JSON and Java serialization: barcode and
 * signature bitmaps, a click listener and list adapters. Byte-array fields carry data that is
 * serialized. The list getters for violations and scene evidence create an empty list on first
 * access. Helper methods turn the amount string into a rounded total and the violations into a
 * bulleted text block.
 */
package prileto.com.traffic_citation.bean;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Citation extends AppBean implements Serializable {

    /**
     * Primitive ids such as this one and citationSeverityID are 0 when the JSON omits them.
     */
    @SerializedName("citation_id")
    private int citationId;

    @SerializedName("number")
    private String  citationNumber;          // The citation number

    @SerializedName("citation_date")
    private String  citationDate;            // The date of the citation

    /**
     * New citations start with status 4; Gson keeps this default only when the status_id key is
     * absent, and setStatusId can replace it.
     */
    @SerializedName("status_id")
    private int  statusId = 4;

    @SerializedName("violations")
    private List<Violation> violationDetails; // The list of violations associated with the citation

    @SerializedName("vehicle")
    private Vehicle vehicleDetails;            // The vehicle details

    @SerializedName("store")
    private StorePrimaryInfo storePrimaryInfo;

    @SerializedName("home_or_business")
    private BusinessOrHouseInfo businessOrHouseInfo;

    @SerializedName("violator")
    private DriverInfoLicense offenderDetails; // The details of the driver

    @SerializedName("citation_type")
    private CitationType citationType;

    /**
     * Fields without SerializedName, such as this one, officerID and licenceRetention, use their
     * Java field names as JSON keys.
     */
    private List<ImagesCitationInfo> sceneEvidences;

    @SerializedName("citation_severity_id")
    private int citationSeverityID;

    @SerializedName("document_type")
    private String documentType;

    /**
     * The discount and early-payment values are stored as the strings given; nothing in this class
     * parses or checks them.
     */
    @SerializedName("discount")
    private String discount;

    @SerializedName("store_location")
    private StoreLocations  store_location;

    @SerializedName("earlyPaymentAmount")
    private String earlyPaymentAmount;

    @SerializedName("earlyDateOfPayment")
    private String earlyDateOfPayment;

    /**
     * Kept as text; getTotalAmount parses it, so it must hold a plain decimal number before that
     * method is called.
     */
    @SerializedName("citation_amount")
    private String citationAmount;

    @SerializedName("extra_details")
    private String extra_details;

    private List<CitationsRelationViolation> listViolationsId;

    @SerializedName("chasisNumber")
    private String chasisNumber;

    /**
     * Latitude and longitude stay as strings, exactly as they appear under location_lat and
     * location_lng.
     */
    @SerializedName("location_lat")
    private String citationLat;

    @SerializedName("location_lng")
    private String citationLong;

    private int officerID;

    @SerializedName("citation_location")
    private String citationLocation;

    /**
     * Transient: Gson and Java serialization both skip these, so they are null after
     * deserialization and must be rebuilt on the device.
     */
    private transient Bitmap citationNumberBarcode;
    private transient Bitmap citationAmountPlusDateBarcode;
    private transient String citationAmountPlusDateBarcodeText;
    private transient Bitmap infractorSignature;

    /**
     * Byte-array fields like this one are serialized, unlike the transient Bitmap fields above.
     */
    @SerializedName("number_barcode")
    private byte[] citationNumberBarcodeString;

    @SerializedName("citationSaved")
    private String citationSaved;

    /**
     * Signature bytes sent under infractor_signature. The transient Bitmap infractorSignature is a
     * separate field, so setting one does not update the other.
     */
    @SerializedName("infractor_signature")
    private byte[] infractor_signature;

    private boolean licenceRetention;

    private String policeOfficeName;

    private String licenseRetentionText;

    /**
     * A click listener belongs to the current screen, so it is transient and kept out of JSON and
     * Java serialization.
     */
    private transient View.OnClickListener requestBtnClickListener;

    /**
     * The citation-number barcode text travels in JSON under number_barcode_text, while the
     * amount-plus-date barcode text is transient.
     */
    @SerializedName("number_barcode_text")
    private String citationNumberBarcodeText;

    private String violationDescription;

    /**
     * The country, state, county and city list adapters also belong to the screen and are
     * transient for the same reason.
     */
    private transient ArrayAdapter countryListAdapter;
    private transient ArrayAdapter stateListAdapter;
    private transient ArrayAdapter countyListAdapter;
    private transient ArrayAdapter cityListAdapter;


    public byte[] getCitationNumberBarcodeString() {
        return citationNumberBarcodeString;
    }

    public void setCitationNumberBarcodeString(byte[] citationNumberBarcodeString) {
        this.citationNumberBarcodeString = citationNumberBarcodeString;
    }

    public List<CitationsRelationViolation> getListViolationsId() {
        return listViolationsId;
    }

    public void setListViolationsId(List<CitationsRelationViolation> listViolationsId) {
        // A null argument is replaced by an empty list, but the getter still returns null if this
        // setter was never called.
        this.listViolationsId = (listViolationsId == null) ? new ArrayList<>() : listViolationsId ;
    }

    public StorePrimaryInfo getStorePrimaryInfo() {
        return storePrimaryInfo;
    }

    public void setStorePrimaryInfo(StorePrimaryInfo storePrimaryInfo) {
        this.storePrimaryInfo = storePrimaryInfo;
    }

    public DriverInfoLicense getOffenderDetails() {
        return offenderDetails;
    }

    public void setOffenderDetails(DriverInfoLicense offenderDetails) {
        this.offenderDetails = offenderDetails;
    }

    public List<Violation> getViolationDetails() {
        // Creates and stores an empty list on first access, so callers can add to the returned
        // list and the additions stay on this citation.
        if(violationDetails == null){
            violationDetails = new ArrayList<>();
        }
        return violationDetails;
    }

    public void setViolationDetails(List<Violation> violationDetails) {
        this.violationDetails = violationDetails;
    }

    public Vehicle getVehicleDetails() {
        return vehicleDetails;
    }

    public void setVehicleDetails(Vehicle vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public String getCitationDate() {
        return citationDate;
    }

    public void setCitationDate(String citationDate) {
        this.citationDate = citationDate;
    }

    public List<ImagesCitationInfo> getSceneEvidences() {
        // Same lazy creation as getViolationDetails. A list passed to setSceneEvidences is
        // returned as that same object, and passing null makes the next call create a fresh empty
        // list.
        if(sceneEvidences == null){
            sceneEvidences = new ArrayList<>();
        }
        return sceneEvidences;
    }

    public void setSceneEvidences(List<ImagesCitationInfo> sceneEvidences) {
        this.sceneEvidences = sceneEvidences;
    }

    public int getCitationId() {
        return citationId;
    }

    public void setCitationId(int citationId) {
        this.citationId = citationId;
    }

    public BusinessOrHouseInfo getBusinessOrHouseInfo() {
        return businessOrHouseInfo;
    }

    public void setBusinessOrHouseInfo(BusinessOrHouseInfo businessOrHouseInfo) {
        this.businessOrHouseInfo = businessOrHouseInfo;
    }

    public CitationType getCitationType() {
        return citationType;
    }

    public void setCitationType(CitationType citationType) {
        this.citationType = citationType;
    }

    public String getCitationLat() {
        return citationLat;
    }

    public void setCitationLat(String citationLat) {
        this.citationLat = citationLat;
    }

    public String getCitationLong() {
        return citationLong;
    }

    public void setCitationLong(String citationLong) {
        this.citationLong = citationLong;
    }

    /**
     * This pair and getDocumentType/setDocumentType read and write the same documentType field.
     */
    public String getCitationDocumentType() {
        return documentType;
    }

    public void setCitationDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getCitationSeverityID() {
        return citationSeverityID;
    }

    public void setCitationSeverityID(int citationSeverityID) {
        this.citationSeverityID = citationSeverityID;
    }

    public float getTotalAmount(){
        // Parses the amount string exactly, rounds it to two decimals half up, then narrows it to
        // float; for example, "12.345" becomes 12.35. A null amount throws NullPointerException,
        // and a non-numeric one throws NumberFormatException.
        return new BigDecimal(this.citationAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public StoreLocations getStoreLocation() {
        return store_location;
    }

    public void setStoreLocation(StoreLocations store_location) {
        this.store_location = store_location;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    /**
     * Same field as getStoreLocation and setStoreLocation.
     */
    public StoreLocations getStore_location() {
        return store_location;
    }

    public void setStore_location(StoreLocations store_location) {
        this.store_location = store_location;
    }

    public int getOfficerID() {
        return officerID;
    }

    public void setOfficerID(int officerID) {
        this.officerID = officerID;
    }

    public String getCitationLocation() {
        return citationLocation;
    }

    public void setCitationLocation(String citationLocation) {
        this.citationLocation = citationLocation;
    }

    public String getCitationAmount() {
        return citationAmount;
    }

    public void setCitationAmount(String citationAmount) {
        this.citationAmount = citationAmount;
    }

    public String getCitationTotal()
    {
        // Formats the rounded float with Java's default float-to-text rules, so "10" yields "10.0"
        // and "12.345" yields "12.35", not a fixed two-digit form.
        return "" + getTotalAmount();
    }

    public String getEarlyPaymentAmount() {
        return earlyPaymentAmount;
    }

    public void setEarlyPaymentAmount(String earlyPaymentAmount) {
        this.earlyPaymentAmount = earlyPaymentAmount;
    }

    public String getChasisNumber() {
        return chasisNumber;
    }

    public void setChasisNumber(String chasisNumber) {
        this.chasisNumber = chasisNumber;
    }

    public Bitmap getCitationNumberBarcode() {
        return citationNumberBarcode;
    }

    public void setCitationNumberBarcode(Bitmap citationNumberBarcode) {
        this.citationNumberBarcode = citationNumberBarcode;
    }

    public Bitmap getCitationAmountPlusDateBarcode() {
        return citationAmountPlusDateBarcode;
    }

    public void setCitationAmountPlusDateBarcode(Bitmap citationAmountPlusDateBarcode) {
        this.citationAmountPlusDateBarcode = citationAmountPlusDateBarcode;
    }

    public String getCitationAmountPlusDateBarcodeText() {
        return citationAmountPlusDateBarcodeText;
    }

    public void setCitationAmountPlusDateBarcodeText(String citationAmountPlusDateBarcodeText) {
        this.citationAmountPlusDateBarcodeText = citationAmountPlusDateBarcodeText;
    }

    public String getCitationNumberBarcodeText() {
        return citationNumberBarcodeText;
    }

    public void setCitationNumberBarcodeText(String citationNumberBarcodeText) {
        this.citationNumberBarcodeText = citationNumberBarcodeText;
    }

    public boolean isLicenceRetention() {
        return licenceRetention;
    }

    public void setLicenceRetention(boolean licenceRetention) {
        this.licenceRetention = licenceRetention;
    }

    public Bitmap getInfractorSignature() {
        return infractorSignature;
    }

    public void setInfractorSignature(Bitmap infractorSignature) {
        this.infractorSignature = infractorSignature;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEarlyDateOfPayment() {
        return earlyDateOfPayment;
    }

    public void setEarlyDateOfPayment(String earlyDateOfPayment) {
        this.earlyDateOfPayment = earlyDateOfPayment;
    }

    public String getViolationSelectedPrettyPrinted(){

        StringBuffer financeInfo = new StringBuffer();
        // Reads the field directly rather than through the lazy getter, so a missing list yields
        // an empty string without creating one. Each violation adds a line "- name" ending in a
        // newline.
        if((this.violationDetails != null) && (!this.violationDetails.isEmpty())){
            for (Violation violationSelected : violationDetails)
                financeInfo.append("- " + violationSelected.getName() + "\n");
        }
        return financeInfo.toString();
    }

    /**
     * Builds the same bulleted text from the given relation records; two records named A and B
     * give the lines "- A" and "- B", each ending in a newline. The list must not be null, and an
     * empty list gives an empty string.
     */
    public String getViolationSelectedFromDatabase(List<CitationsRelationViolation> violations){

        StringBuffer str = new StringBuffer();
        if(violations.size() > 0){

            for (CitationsRelationViolation viola :
                    violations) {

                str.append("- " + viola.getViolationName() + "\n");
            }

        }
        return str.toString();
    }

    public String getPoliceOfficeName() {
        return policeOfficeName;
    }

    public void setPoliceOfficeName(String policeOfficeName) {
        this.policeOfficeName = policeOfficeName;
    }

    public String getCitationSaved() {
        return citationSaved;
    }

    public void setCitationSaved(String citationSaved) {
        this.citationSaved = citationSaved;
    }

    public byte[] getInfractor_signature() {
        return infractor_signature;
    }

    public void setInfractor_signature(byte[] infractor_signature) {
        this.infractor_signature = infractor_signature;
    }

    public View.OnClickListener getRequestBtnClickListener() {
        return requestBtnClickListener;
    }

    public void setRequestBtnClickListener(View.OnClickListener requestBtnClickListener) {
        this.requestBtnClickListener = requestBtnClickListener;
    }

    public String getViolationDescription() {
        return violationDescription;
    }

    public void setViolationDescription(String violationDescription) {
        this.violationDescription = violationDescription;
    }

    public ArrayAdapter getCityListAdapter() {
        return cityListAdapter;
    }

    public void setCityListAdapter(ArrayAdapter cityListAdapter) {
        this.cityListAdapter = cityListAdapter;
    }

    public ArrayAdapter getStateListAdapter() {
        return stateListAdapter;
    }

    public void setStateListAdapter(ArrayAdapter stateListAdapter) {
        this.stateListAdapter = stateListAdapter;
    }

    public ArrayAdapter getCountyListAdapter() {
        return countyListAdapter;
    }

    public void setCountyListAdapter(ArrayAdapter countyListAdapter) {
        this.countyListAdapter = countyListAdapter;
    }

    public ArrayAdapter getCountryListAdapter() {
        return countryListAdapter;
    }

    public void setCountryListAdapter(ArrayAdapter countryListAdapter) {
        this.countryListAdapter = countryListAdapter;
    }

    public String getLicenseRetentionText() {
        return licenseRetentionText;
    }

    public void setLicenseRetentionText(String licenseRetentionText) {
        this.licenseRetentionText = licenseRetentionText;
    }
}
