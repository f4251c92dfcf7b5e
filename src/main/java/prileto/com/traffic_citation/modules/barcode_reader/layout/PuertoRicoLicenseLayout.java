/*
 * Fills a License from the element map, reading every element through get so that an absent
 * element becomes "" and never null. Names are filled in three passes of falling priority: first
 * the separate elements, then the combined given names, then the full name. Each pass fills only
 * the fields that are still empty. Dates and sex go through toDate and toSex, and every other
 * value is copied as read.
 */
package prileto.com.traffic_citation.modules.barcode_reader.layout;

import java.util.Map;

import prileto.com.traffic_citation.modules.barcode_reader.bean.License;

/**
 * Maps the AAMVA elements of a Puerto Rico driver licence to a {@link License}: DAQ licence
 * number, DCS family name, DAC first name, DAD middle name (older versions: DAB family name, DCT
 * given names, DAA "LAST,FIRST,MIDDLE"), DBB birth, DBD issue and DBA expiry dates, DBC sex,
 * DAY eyes, DAU height, DAG/DAH street, DAI city, DAJ state, DAK ZIP code, DCG country and DCA
 * class. Dates become dd/MM/yyyy and sex "M", "F" or "N".
 */
public class PuertoRicoLicenseLayout implements BarcodeLayout<License> {

    @Override
    public License fromElements(Map<String, String> elements) {
        License license = new License();

        license.setLicenseNumber(get(elements, "DAQ"));
        // DCS is preferred for the last name; when DCS is absent or empty, DAB is used, and DAB
        // may itself be "".
        license.setLastName(get(elements, "DCS").isEmpty() ? get(elements, "DAB") : get(elements, "DCS"));
        license.setFirstName(get(elements, "DAC"));
        license.setMiddleName(get(elements, "DAD"));

        // Version 02 gives the first and middle names together, e.g. "JUAN,CARLOS".
        String givenNames = get(elements, "DCT");
        if (license.getFirstName().isEmpty() && !givenNames.isEmpty()) {
            // Splits into at most two parts on any run of commas or spaces: "JUAN,CARLOS" gives
            // JUAN and CARLOS, and "JUAN CARLOS MARIA" gives JUAN and "CARLOS MARIA".
            String[] names = givenNames.split("[, ]+", 2);
            license.setFirstName(names[0]);
            if (license.getMiddleName().isEmpty() && names.length > 1) {
                license.setMiddleName(names[1]);
            }
        }

        // Version 01 gives the whole name, e.g. "DEL PUEBLO,JUAN,CARLOS".
        String[] fullName = get(elements, "DAA").split(",", 3);
        // With DAA absent, splitting "" yields one empty element, so fullName[0] always exists and
        // these fallbacks only set "" again.
        if (license.getLastName().isEmpty()) {
            license.setLastName(fullName[0].trim());
        }
        if (license.getFirstName().isEmpty() && fullName.length > 1) {
            license.setFirstName(fullName[1].trim());
        }
        if (license.getMiddleName().isEmpty() && fullName.length > 2) {
            license.setMiddleName(fullName[2].trim());
        }

        license.setDateOfBirth(toDate(get(elements, "DBB")));
        license.setIssueDate(toDate(get(elements, "DBD")));
        license.setExpirationDate(toDate(get(elements, "DBA")));
        license.setSex(toSex(get(elements, "DBC")));
        license.setEyeColor(get(elements, "DAY"));
        license.setHeight(get(elements, "DAU"));

        String street = get(elements, "DAG");
        String street2 = get(elements, "DAH");
        // DAH is appended only when it is present: "CALLE 1" and "APT 2" give "CALLE 1 APT 2".
        license.setAddress(street2.isEmpty() ? street : street + " " + street2);
        license.setCity(get(elements, "DAI"));
        license.setMunicipality(get(elements, "DAJ"));
        license.setZipCode(get(elements, "DAK"));
        license.setCountry(get(elements, "DCG"));
        license.setLicenseClass(get(elements, "DCA"));

        return license;
    }

    private static String get(Map<String, String> elements, String id) {
        String value = elements.get(id);
        return value == null ? "" : value;
    }

    /**
     * AAMVA dates are MMDDCCYY (U.S.) or CCYYMMDD (version 01, Canada); either becomes dd/MM/yyyy.
     * A value that is not eight digits is kept as read.
     */
    private static String toDate(String value) {
        if (!value.matches("\\d{8}")) {
            return value;
        }
        int firstPair = Integer.parseInt(value.substring(0, 2));
        // The value is read month first when its first pair is 1 to 12, so "07041985" gives
        // 04/07/1985. A CCYY year starting 19 or 20 never falls in that range, so "19850704"
        // reaches the last line and also gives 04/07/1985.
        if (firstPair >= 1 && firstPair <= 12) {
            return value.substring(2, 4) + "/" + value.substring(0, 2) + "/" + value.substring(4, 8);
        }
        return value.substring(6, 8) + "/" + value.substring(4, 6) + "/" + value.substring(0, 4);
    }

    /**
     * 1 or M is male, 2 or F female, anything else given is "N"; nothing given stays "".
     */
    private static String toSex(String value) {
        if (value.isEmpty()) {
            return "";
        }
        // Letters are matched case-insensitively, so "m" gives "M"; any other non-empty code, such
        // as "9", gives "N".
        if (value.equals("1") || value.equalsIgnoreCase("M")) {
            return "M";
        }
        if (value.equals("2") || value.equalsIgnoreCase("F")) {
            return "F";
        }
        return "N";
    }
}
