package prileto.com.traffic_citation.bean;

/**
 * Carries no Gson annotations; it is filled only from scanned text.
 */
public class VehicleLicenseInfo extends AppBean {
    private String tagNumber;

    private String chasisNumber;


    /**
     * Reads the scanned text line by line: line 1 is the vehicle tag,
     * line 2 is the chasis number. Returns null unless there are more than two lines.
     *
     * @param scannedText
     * @return
     */
    public static VehicleLicenseInfo fillVehicleLicenseInfo(String scannedText){
        VehicleLicenseInfo vehicleLicenseInfo = null;
        // Indexes are zero-based: the first line is ignored, the tag is the second and the chasis
        // the third. "ABJ73531\nPAR179\nM078320" gives tag PAR179 and chasis M078320. Trailing
        // empty lines are dropped by split, and "\r" stays on the line ends.
        if(scannedText!=null && scannedText.split("\n").length>2 ){
            String[] lines =  scannedText.split("\n");
            vehicleLicenseInfo = new VehicleLicenseInfo();

            // At least three lines are required above, so both checks always pass here.
            if (lines.length > 1){
                vehicleLicenseInfo.setTagNumber(lines[1]);
            }

            if (lines.length > 2){
                vehicleLicenseInfo.setChasisNumber(lines[2]);
            }
        }

        return vehicleLicenseInfo;
    }

    public static void main (String[] args)
    {
        String testText = "ABJ73531\nPAR179\nM078320";
        VehicleLicenseInfo lic = fillVehicleLicenseInfo(testText);
        System.out.print("tag"+lic.getTagNumber());
        System.out.print("chasis"+lic.getChasisNumber());

    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getChasisNumber() {
        return chasisNumber;
    }

    public void setChasisNumber(String chasisNumber) {
        this.chasisNumber = chasisNumber;
    }
}
