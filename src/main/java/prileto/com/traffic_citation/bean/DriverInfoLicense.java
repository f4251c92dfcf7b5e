/*
 * Holds one driver's identity, licence and contact data for a citation, filled either field by
 * field from a form or from a parsed licence barcode. getDriverLicenceInfo runs the Puerto Rico
 * layout parser over scanned text and rejects results that have neither a licence number nor a
 * last name. The copy constructor then maps the parsed License field by field. getFullName,
 * getFullAddress and getAge derive display text from the stored fields, skipping blanks and
 * accepting two birth date formats. Every field is bound to a JSON key for Gson, and some keys are
 * spelled differently from their fields.
 */
package prileto.com.traffic_citation.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.modules.barcode_reader.bean.License;
import prileto.com.traffic_citation.modules.barcode_reader.layout.PuertoRicoLicenseLayout;
import prileto.com.traffic_citation.modules.barcode_reader.parser.BarcodeParser;

/**
 * The driver (offender) of a citation, typed in the violator form or read from the barcode of the
 * driver licence. Sent and received as "violator" inside Citation and CitationDataRequest.
 */
public class DriverInfoLicense extends AppBean {

    /**
     * Id of the violator on the server; the app itself only ever sets null.
     */
    @SerializedName("violator_id")
    private Long violatorId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * The licence number travels under "document_id", so JSON uses that key, not a licence-named
     * one.
     */
    @SerializedName("document_id")
    private String driverLicenseNumber;

    /**
     * Date of birth; dd/MM/yyyy when scanned.
     */
    @SerializedName("birthday")
    private String dOB;

    /**
     * "M", "F" or "N".
     */
    @SerializedName("sex")
    private String sex;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("county")
    private String county;

    /**
     * Scanning fills this from the licence's municipality, so for scanned drivers it holds a
     * municipality, not a state.
     */
    @SerializedName("state")
    private String state;

    @SerializedName("zip_code")
    private String zipCode;

    @SerializedName("country")
    private String country;

    @SerializedName("eye_color")
    private String eyeColor;

    /**
     * The JSON key is spelled "heigth"; changing it to match the field would stop values under the
     * present key from binding.
     */
    @SerializedName("heigth")
    private String height;

    /**
     * This key keeps the spelling "licence" while the other keys use "license".
     */
    @SerializedName("licence_class")
    private String licenceClass;

    @SerializedName("license_issued_date")
    private String licenseIssuedDate;

    /**
     * dd/MM/yyyy, as the violator form masks it.
     */
    @SerializedName("license_expiration_date")
    private String licenseExpirationDate;

    /**
     * Expiry ("vencimiento") as typed in the violator form.
     */
    @SerializedName("vto")
    private String vto;

    @SerializedName("dpto")
    private String dpto;

    @SerializedName("loc")
    private String loc;

    @SerializedName("origin")
    private String origin;

    /**
     * Field and key names differ here: violatorEmail is "email" and phoneNo is "phone".
     */
    @SerializedName("email")
    private String violatorEmail;

    @SerializedName("phone")
    private String phoneNo;

    /**
     * Earlier warnings of this violator, copied from the local violators table.
     */
    @SerializedName("warning_count")
    private int warningCount;

    /**
     * Earlier penalties of this violator, copied from the local violators table.
     */
    @SerializedName("penalty_count")
    private int penaltyCount;

    /**
     * Gson uses this no-argument constructor, leaving fields absent from the JSON null and both
     * counts at 0.
     */
    public DriverInfoLicense() {
        super();
    }

    /**
     * Copies a licence read from a barcode. The licence's municipality becomes the state, and its
     * expiry date is also the vto.
     */
    public DriverInfoLicense(License license) {
        super();
        // County, dpto, loc, origin, email, phone, the violator id and both counts are not taken
        // from the licence and stay null or 0.
        this.firstName = license.getFirstName();
        this.middleName = license.getMiddleName();
        this.lastName = license.getLastName();
        this.driverLicenseNumber = license.getLicenseNumber();
        this.dOB = license.getDateOfBirth();
        this.sex = license.getSex();
        this.address = license.getAddress();
        this.city = license.getCity();
        this.state = license.getMunicipality();
        this.zipCode = license.getZipCode();
        this.country = license.getCountry();
        this.eyeColor = license.getEyeColor();
        this.height = license.getHeight();
        this.licenceClass = license.getLicenseClass();
        this.licenseIssuedDate = license.getIssueDate();
        this.licenseExpirationDate = license.getExpirationDate();
        // Both expiry fields get the same text, so a later edit of one does not change the other.
        this.vto = license.getExpirationDate();
    }

    /**
     * Reads the text scanned from a Puerto Rico driver licence. The context is not needed.
     *
     * @return the driver, or null when the text holds neither a licence number nor a family name
     */
    public static DriverInfoLicense getDriverLicenceInfo(String scannedText, Context context) {
        // parse must return a License whose number and last name are not null, because both are
        // read with isEmpty.
        License license = new BarcodeParser<License>(new PuertoRicoLicenseLayout()).parse(scannedText);
        // A scan is rejected only when both the number and the last name are empty; a scan with
        // just one of them still yields a driver.
        if (license.getLicenseNumber().isEmpty() && license.getLastName().isEmpty()) {
            return null;
        }
        return new DriverInfoLicense(license);
    }

    /**
     * First, middle and last names that are set, separated by spaces.
     */
    public String getFullName() {
        // For example, first name "Ana", no middle name and last name "Ruiz" give "Ana Ruiz"; if
        // every name is blank, the result is an empty string.
        return join(" ", firstName, middleName, lastName);
    }

    /**
     * Street, city, state and ZIP code that are set, separated by commas.
     */
    public String getFullAddress() {
        // Each part is trimmed, so " 12 Main St " with city "Ponce" and no state or ZIP gives "12
        // Main St, Ponce".
        return join(", ", address, city, state, zipCode);
    }

    /**
     * Whole years since the date of birth (dd/MM/yyyy, or yyyy-MM-dd as the server sends it), or ""
     * when it is unknown.
     */
    public String getAge() {
        if (dOB == null) {
            return "";
        }
        // dd/MM/yyyy is tried first; with lenient parsing off, an impossible day such as the 31st
        // of February fails both patterns instead of rolling over into March.
        for (String pattern : new String[]{"dd/MM/yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                // parse reads only a leading part of the text, so extra characters after a valid
                // date are accepted.
                Date birth = format.parse(dOB);
                Calendar now = Calendar.getInstance();
                Calendar birthday = Calendar.getInstance();
                birthday.setTime(birth);
                // Counts calendar years, then takes one off while this year's birthday is still
                // ahead: for someone born on the 15th of a month, on the 10th of that same month
                // the difference is reduced by 1.
                int years = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
                    years--;
                }
                return String.valueOf(years);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Text that fits neither pattern, such as a date with a month name, also gives "".
        return "";
    }

    /**
     * Keeps only non-null parts with visible text, trims them and joins them, so no doubled or
     * trailing separators appear when a part is missing.
     */
    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                present.add(part.trim());
            }
        }
        return String.join(separator, present);
    }

    /**
     * Setter only; the id is written to JSON but never read by this class.
     */
    public void setViolator_id(Long violatorId) {
        this.violatorId = violatorId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getdOB() {
        return dOB;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLicenceClass() {
        return licenceClass;
    }

    public void setLicenceClass(String licenceClass) {
        this.licenceClass = licenceClass;
    }

    public String getLicenseIssuedDate() {
        return licenseIssuedDate;
    }

    public void setLicenseIssuedDate(String licenseIssuedDate) {
        this.licenseIssuedDate = licenseIssuedDate;
    }

    public String getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    public void setLicenseExpirationDate(String licenseExpirationDate) {
        this.licenseExpirationDate = licenseExpirationDate;
    }

    public String getVto() {
        return vto;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }

    public String getDpto() {
        return dpto;
    }

    public void setDpto(String dpto) {
        this.dpto = dpto;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getViolatorEmail() {
        return violatorEmail;
    }

    public void setViolatorEmail(String violatorEmail) {
        this.violatorEmail = violatorEmail;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * A scanned driver keeps 0 in both counts until they are set.
     */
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
