/*
 * Carries the outcome of a fingerprint read: two success flags, a validation score, an image path,
 * a page id, a hex id and a process id. It has no @SerializedName annotations, so if Gson handles
 * it, the keys are the field names themselves. Every field starts at false, 0 or null until a
 * setter runs, so a fresh instance reports false on both flags.
 */
package prileto.com.traffic_citation.bean;

public class FingerprintReaderData extends AppBean {

    private boolean storedSuccessfully;

    /**
     * success and storedSuccessfully are set separately, so a read can report success while
     * storedSuccessfully stays false.
     */
    private boolean success;

    private int validationScore;

    private String fingerprintImagePath;

    private int pageId;

    private String hexId;

    private int processID;



    public int getProcessID() {
        return processID;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getFingerprintImagePath() {
        return fingerprintImagePath;
    }

    public void setFingerprintImagePath(String fingerprintImagePath) {
        this.fingerprintImagePath = fingerprintImagePath;
    }

    public int getValidationScore() {
        return validationScore;
    }

    public void setValidationScore(int validationScore) {
        this.validationScore = validationScore;
    }

    public boolean isStoredSuccessfully() {
        return storedSuccessfully;
    }

    public void setStoredSuccessfully(boolean storedSuccessfully) {
        this.storedSuccessfully = storedSuccessfully;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
