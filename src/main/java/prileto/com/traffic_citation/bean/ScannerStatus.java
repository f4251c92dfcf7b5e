/*
 * Tracks two independent scanner flags, open and scanning. Both start false, and neither setter
 * changes the other.
 */
package prileto.com.traffic_citation.bean;

public class ScannerStatus extends AppBean {

    private boolean isScanning;

    private boolean isOpen;

    public boolean isScanning() {
        return isScanning;
    }

    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
