/*
 * Wraps one string of scanner data. The no-argument constructor leaves data null until setData is
 * called.
 */
package prileto.com.traffic_citation.bean;

public class ScannerData extends AppBean{

    public ScannerData(String data) {
        this.data = data;

    }

    public ScannerData() {


    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
