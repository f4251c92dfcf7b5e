/*
 * Carries one Bluetooth event: an int status code, an optional message, the socket involved and a
 * count of bytes read. The constants put connection states and event codes in one shared range of
 * values.
 */
package prileto.com.traffic_citation.bean;

import android.bluetooth.BluetoothSocket;

public class BluetoothConnectionStatus extends AppBean {

    /**
     * Codes 0 to 4 name connection states and 5 to 8 name events, with no value reused. A single
     * status field can therefore hold either kind without ambiguity.
     */
    public static final int STATE_CONNECTION_FAILED = 4;
    public static final int STATE_CONNECTED         = 3;
    public static final int STATE_CONNECTING        = 2;
    public static final int STATE_NONE              = 0;
    public static final int STATE_LISTEN            = 1;
    public static final int MESSAGE_READ            = 5;
    public static final int BUFFER_NOT_OPENED       = 6;
    public static final int READY                   = 7;
    public static final int MESSAGE_SENT            = 8;

    private String message;
    private int status;
    private BluetoothSocket bluetoothSocket;
    private int bytesRead;

    public BluetoothConnectionStatus(){

    }

    /**
     * Leaves the socket null and bytesRead at 0. The no-argument constructor also leaves status at
     * 0, which equals STATE_NONE.
     */
    public BluetoothConnectionStatus(int status, String message){
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(int bytesRead) {
        this.bytesRead = bytesRead;
    }
}
