/*
 * Holds sixteen text fields of a driver licence, with plain getters and setters and no parsing or
 * validation of its own. Dates, sex and height stay as the strings they were given, so any
 * comparison or arithmetic on them needs parsing first. The setters accept null and store it as
 * given, so a caller passing null replaces the empty default.
 */
package prileto.com.traffic_citation.modules.barcode_reader.bean;

/**
 * Data read from the barcode of a driver licence. Every field starts as "", so a parsed licence
 * never holds null.
 */
public class License {

    /** First name. */
    private String firstName = "";

    /** Middle name(s). */
    private String middleName = "";

    /** Family name. */
    private String lastName = "";

    /** Licence number. */
    private String licenseNumber = "";

    /** Date of birth, dd/MM/yyyy. */
    private String dateOfBirth = "";

    /** Issue date, dd/MM/yyyy. */
    private String issueDate = "";

    /** Expiry date, dd/MM/yyyy. */
    private String expirationDate = "";

    /** "M", "F" or "N" (not given). */
    private String sex = "";

    /** Eye colour code, e.g. "BRO". */
    private String eyeColor = "";

    /** Height as written, e.g. "069 IN". */
    private String height = "";

    /** Street address. */
    private String address = "";

    /** City. */
    private String city = "";

    /** State or municipality; the state code (e.g. "PR") as read. */
    private String municipality = "";

    /** ZIP code. */
    private String zipCode = "";

    /** Country code as read (e.g. "USA"), or a country name once a caller has set one. */
    private String country = "";

    /** Licence class. */
    private String licenseClass = "";

    public String getFirstName() {
        return firstName;
    }

    /**
     * Stores the value as given, with no trimming or case change.
     */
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

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * dd/MM/yyyy text does not sort by time when compared as a string, so ordering dates needs
     * parsing first.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * The expiry date is plain text too; this class never checks it against the current date, so
     * any expiry test lies with the caller.
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Any string is accepted; the three codes listed on the field are not enforced here.
     */
    public void setSex(String sex) {
        this.sex = sex;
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

    /**
     * Height keeps its written form with its unit, so numeric use must strip the unit and the
     * leading zeros.
     */
    public void setHeight(String height) {
        this.height = height;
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

    public String getMunicipality() {
        return municipality;
    }

    /**
     * Stores whatever the caller gives, whether a state code as read or a municipality name.
     */
    public void setMunicipality(String municipality) {
        this.municipality = municipality;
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

    /**
     * Replacing the code with a name changes what getCountry returns for every later reader of
     * this object.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getLicenseClass() {
        return licenseClass;
    }

    public void setLicenseClass(String licenseClass) {
        this.licenseClass = licenseClass;
    }
}
