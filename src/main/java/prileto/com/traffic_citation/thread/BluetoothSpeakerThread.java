/*
 * Wraps a connected BluetoothSocket's streams. The constructor opens them, run() reads incoming
 * data on this thread, and write() sends byte arrays from whichever thread calls it. Every outcome
 * is posted to the handler as a BluetoothConnectionStatus: SUCCESSFULLY for READY, MESSAGE_READ
 * and MESSAGE_SENT, and ERROR for BUFFER_NOT_OPENED.
 */
package prileto.com.traffic_citation.thread;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import prileto.com.traffic_citation.bean.BluetoothConnectionStatus;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;

public class BluetoothSpeakerThread extends Thread {

    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private MyHandler myHandler;
    /**
     * Used only by the constructor. run() and write() send a fresh status object with each
     * message.
     */
    private BluetoothConnectionStatus bluetoothConnectionStatus;

    public BluetoothSpeakerThread(BluetoothSocket socket, MyHandler myHandler) {
        mmSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        this.myHandler = myHandler;
        bluetoothConnectionStatus = new BluetoothConnectionStatus();
        // Tracks whether both streams were obtained, so READY is posted only when neither getter
        // threw. Otherwise BUFFER_NOT_OPENED is posted and the streams that were not obtained stay
        // null.
        boolean streamsOpened = true;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            bluetoothConnectionStatus.setStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED);
            bluetoothConnectionStatus.setMessage( "Unable the send the data to print" );
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, bluetoothConnectionStatus));
            streamsOpened = false;
        }
        mmInStream = tmpIn;
        mmOutStream = tmpOut;
        if ( streamsOpened ) {
            bluetoothConnectionStatus.setStatus( BluetoothConnectionStatus.READY );
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, bluetoothConnectionStatus));
        }
    }

    @Override
    public void run() {
        // Received bytes land in this buffer, but only their count goes to the handler, and each
        // read overwrites the buffer from the start.
        byte[] buffer = new byte[1024];
        int bytes;
        // Loops until read throws or the remote device ends its stream. Closing the socket through
        // cancel() makes a blocked read throw, and that is how this loop ends.
        for (; ; ) {
            try {
                Log.d(T4SSGlobalValues.TRACE_ID, "Se abre el canal de comunicacion entre los dispositivos bluetooth");
                // Blocks until data arrives. An end of stream ends the loop as a failed read does.
                bytes = mmInStream.read(buffer);
                if (bytes == -1) {
                    throw new EOFException();
                }
                Log.d(T4SSGlobalValues.TRACE_ID, "Se recibe informacion del dispositivo remoto, mensage: " + bytes);
                // Each message carries its own status object, so the statuses this thread and
                // write() send do not overwrite each other before the handler reads them.
                BluetoothConnectionStatus received = new BluetoothConnectionStatus(BluetoothConnectionStatus.MESSAGE_READ, null);
                received.setBytesRead( bytes );
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, received));
            } catch (IOException e) {
                // Sent for a failed read and for end of stream alike, including after cancel().
                // The handler therefore sees BUFFER_NOT_OPENED whenever the connection shuts down.
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, new BluetoothConnectionStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED, null)));
                Log.d(T4SSGlobalValues.TRACE_ID, "Se detiene la comunicacion con el dispositivo remoto, por que se corto la comunicacion desde el UI thread");
                break;
            }
        }
    }

    /**
     * Writes the arrays in list order and posts one MESSAGE_SENT after all of them. The first
     * write that throws stops the rest and posts BUFFER_NOT_OPENED instead, so earlier arrays may
     * already have been sent. An empty list writes nothing but still posts MESSAGE_SENT.
     */
    public void write(List<byte[]> data) {
        try {
            for ( byte [] valuesToWrite: data ) {
                mmOutStream.write( valuesToWrite );
            }
            Log.d(T4SSGlobalValues.TRACE_ID, "Se envia informacion al dispositivo remoto, mensage: " + data);
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, new BluetoothConnectionStatus(BluetoothConnectionStatus.MESSAGE_SENT, null)));
        } catch (Exception e) {
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, new BluetoothConnectionStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED, null)));
            Log.e(T4SSGlobalValues.TRACE_ID, "Error enviando data al dispositivo remoto", e );
        }
    }

    /**
     * Errors from close are only logged, so the caller gets no status message from this call.
     */
    public void cancel() {
        try {
            Log.d(T4SSGlobalValues.TRACE_ID, "Se cancela la comunicacion con el dispositivo remoto");
            mmSocket.close();
        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Error cerrando la conexion de datos con el dispositivo remoto", e );
        }
    }
}
