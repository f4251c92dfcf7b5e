/*
 * Opens an RFCOMM connection to the Bluetooth device at a BluetoothObject's address and reports
 * each stage to the handler as a BluetoothConnectionStatus. The constructor runs on the caller's
 * thread: it looks the device up, creates the socket and posts STATE_CONNECTING or
 * STATE_CONNECTION_FAILED. run() then makes the blocking connect and posts STATE_CONNECTED with
 * the socket attached, or STATE_CONNECTION_FAILED. cancel() closes the socket from outside and
 * posts STATE_NONE.
 */
package prileto.com.traffic_citation.thread;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

import prileto.com.traffic_citation.bean.BluetoothConnectionStatus;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;

public class BluetoothConnectorThread extends Thread {

    private final BluetoothSocket mmSocket;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothObject bluetoothObject;
    private MyHandler handler;
    private BluetoothConnectionStatus bluetoothConnectionStatus;

    public BluetoothConnectorThread( BluetoothObject bluetoothObject, MyHandler handler ) {
        // Kept in a local so the final mmSocket is assigned exactly once, after the try, whether
        // or not socket creation succeeded.
        BluetoothSocket tmp = null;
        this.bluetoothObject = bluetoothObject;
        this.handler = handler;
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice( bluetoothObject.getAddress() );
            Log.d( T4SSGlobalValues.TRACE_ID, "bluetoothDevice.getBondState()" + bluetoothDevice.getBondState() );
            tmp = bluetoothDevice.createRfcommSocketToServiceRecord( T4SSGlobalValues.BIXOLON_BLUETOOTH_PRINTER_UUID );
            bluetoothConnectionStatus = new BluetoothConnectionStatus( BluetoothConnectionStatus.STATE_CONNECTING, "" );
            handler.sendMessage( handler.obtainMessage( MyHandler.SUCCESSFULLY, bluetoothConnectionStatus ) );
        } catch ( Exception e ) {
            bluetoothConnectionStatus = new BluetoothConnectionStatus( BluetoothConnectionStatus.STATE_CONNECTION_FAILED, e.getMessage() );
            handler.sendMessage( handler.obtainMessage( MyHandler.ERROR, bluetoothConnectionStatus ) );
            Log.e( T4SSGlobalValues.TRACE_ID, "The connection with the device: " + this.bluetoothObject.getAddress() + " has failed", e );
        }
        mmSocket = tmp;
    }

    @Override
    public void run() {
        Log.d( T4SSGlobalValues.TRACE_ID, "Inicia el proceso de conexion contra un dispositivo bluetooth" );
        try {
            Log.d( T4SSGlobalValues.TRACE_ID, "Se realiza intento de conexion contra el dispositivo: " + bluetoothObject.getAddress() );
            // Blocks until the connection succeeds or fails. Closing the socket through cancel()
            // from another thread also ends this wait with an exception.
            mmSocket.connect();
            bluetoothConnectionStatus = new BluetoothConnectionStatus( BluetoothConnectionStatus.STATE_CONNECTED, "" );
            // The connected socket reaches the handler only through this status object.
            bluetoothConnectionStatus.setBluetoothSocket( mmSocket );
            handler.sendMessage( handler.obtainMessage( MyHandler.SUCCESSFULLY, bluetoothConnectionStatus ) );
        } catch ( Exception e ) {
            Log.e( T4SSGlobalValues.TRACE_ID, "Fallo la conexion contra el dispositivo: " + bluetoothObject.getAddress(), e );
            // Closes the socket before the failure is reported, so a failed attempt does not leave
            // it open.
            try {
                mmSocket.close();
            } catch ( Exception e2 ) {
                Log.e( T4SSGlobalValues.TRACE_ID, "Fallo el intento de desconexion contra el dispositivo: " + bluetoothObject.getAddress(), e );
            }
            bluetoothConnectionStatus = new BluetoothConnectionStatus( BluetoothConnectionStatus.STATE_CONNECTION_FAILED, e.getMessage() );
            handler.sendMessage( handler.obtainMessage( MyHandler.ERROR, bluetoothConnectionStatus ) );
        }
    }

    /**
     * Reports STATE_NONE under ERROR. If close throws, the exception is ignored and no message is
     * sent.
     */
    public void cancel() {
        try {
            mmSocket.close();
            bluetoothConnectionStatus = new BluetoothConnectionStatus( BluetoothConnectionStatus.STATE_NONE, "" );
            handler.sendMessage( handler.obtainMessage( MyHandler.ERROR, bluetoothConnectionStatus ) );
        } catch ( IOException e ) {
        }
    }
}
