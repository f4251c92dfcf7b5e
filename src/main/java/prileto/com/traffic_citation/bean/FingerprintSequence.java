/*
 * Holds one entry of a fingerprint sequence: its sequence id, an owner id, a hex id, an image path
 * and a mergedInSync flag. Fields carry no JSON annotations and start as 0, null or false, so a
 * new entry reads as not merged until setMergedInSync(true) is called.
 */
package prileto.com.traffic_citation.bean;

public class FingerprintSequence extends AppBean {

    private int sequenceId;

    private int ownerId;

    private String hexId;

    private String imagePath;

    private boolean mergedInSync;

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isMergedInSync() {
        return mergedInSync;
    }

    public void setMergedInSync(boolean mergedInSync) {
        this.mergedInSync = mergedInSync;
    }
}
