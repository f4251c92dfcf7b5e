/*
 * Sends raw byte messages to a Bluetooth printer in several asynchronous steps. print reads the
 * configured printer from shared preferences and starts a connector thread. The PrinterHandler
 * then gets STATE_CONNECTED with a socket and starts a speaker thread on it. When that reports
 * READY, the saved message is written, and MESSAGE_SENT closes the progress dialog and calls
 * onEndProcess.onSuccess. messageToPrint, onEndProcess and bluetoothSocket are shared between
 * print and the handler callbacks. A new print call replaces them and cancels any running threads.
 */
package prileto.com.traffic_citation.controller;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BluetoothConnectionStatus;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.thread.BluetoothConnectorThread;
import prileto.com.traffic_citation.thread.BluetoothSpeakerThread;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

public class PrinterController {

    /**
     * Set to STATE_CONNECTED on connection, and on failure to the status received.
     */
    private int printState = BluetoothConnectionStatus.STATE_NONE;
    private Context context;
    private BluetoothConnectorThread bluetoothConnector;
    private BluetoothSpeakerThread bluetoothSpeaker;
    private BluetoothObject bluetoothObject;
    private OnEndProcess onEndProcess;
    /**
     * Kept until the speaker thread reports READY, then written as a whole.
     */
    private List<byte[]> messageToPrint;
    private PrinterHandler printerHandler;
    /**
     * Filled in by the handler from the STATE_CONNECTED status; the speaker thread is opened on
     * it.
     */
    private BluetoothSocket bluetoothSocket;
    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Constructor
     */
    public PrinterController(Context context) {
        this.context = context;
        printerHandler = new PrinterHandler();
        // Shared preferences, the configured printer and the progress dialog are only used when
        // the context is a T4SSMainActivity. With any other context, print only shows "not
        // configured".
        if (context instanceof T4SSMainActivity) {
            sharedPreferenceUtil = (((T4SSMainActivity) context).getSharedPreferences());
        }
    }

    /**
     * Public method to make the connection.
     */
    public synchronized void print(List<byte[]> messageToPrint, OnEndProcess onEndProcess) {

        // Stored before the lookup, so later handler callbacks use this call's message and
        // callback.
        this.messageToPrint = messageToPrint;
        this.onEndProcess = onEndProcess;

        if (sharedPreferenceUtil != null) {

            try {
                // A missing entry and a failed read both end in the same "not configured" toast,
                // and no connection is tried.
                BluetoothObject configuredPrinter = (BluetoothObject) sharedPreferenceUtil.readObject(context, "CONFIGURED_PRINTER");
                if (configuredPrinter != null) {
                    this.bluetoothObject = configuredPrinter;
                    this.connect();
                } else {
                    MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
                }
            } catch (Exception e) {
                Log.e(T4SSGlobalValues.TRACE_ID, "Error buscando la impresora configurada", e);
                MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
            }

        } else {
            MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
        }
    }

    /**
     * Cancels both threads when they exist; the stored message and callback are kept.
     */
    public void destroy() {
        if (bluetoothConnector != null) {
            bluetoothConnector.cancel();
        }

        if (bluetoothSpeaker != null) {
            bluetoothSpeaker.cancel();
        }
    }

    /**
     * Muestra el texto de procesando
     */
    private void showProgressDialog() {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog("Printing...");
        }
    }

    /**
     * Oculta el texto de procesando
     */
    private void hideProgressDialog() {
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        }
    }

    /**
     * Internal method to make the connection.
     */
    private synchronized void connect() {
        // Cancel any thread attempting to make a connection
        if (bluetoothConnector != null) {
            // Cancelling first means a second print call doesn't leave an earlier connector or
            // speaker thread running.
            bluetoothConnector.cancel();
        }

        if (bluetoothSpeaker != null) {
            bluetoothSpeaker.cancel();
        }

        // Shows the progress dialog and starts the connector, whose result arrives through
        // printerHandler.
        makeTheConnectionWithTheConfiguredPrinter();
    }

    /**
     * Abre el canal de comunicacion con la impresora
     */
    private synchronized void openPrinterChannel() {
        // Only the speaker is cancelled here; the connector has just delivered its socket.
        if (bluetoothSpeaker != null) {
            bluetoothSpeaker.cancel();
        }

        openTheSocketConnectionWithTheRemoteDevice();
    }

    /**
     * Make the connection with the configured printer.
     */
    private void makeTheConnectionWithTheConfiguredPrinter() {
        // The dialog stays open until MESSAGE_SENT or an error reaches the handler.
        showProgressDialog();

        bluetoothConnector = new BluetoothConnectorThread(bluetoothObject,
                printerHandler
        );
        bluetoothConnector.start();
    }

    /**
     * Open the socket connection with the configured printer
     */
    private void openTheSocketConnectionWithTheRemoteDevice() {
        // Uses the socket saved from the STATE_CONNECTED status, so it must run only after that
        // status arrives.
        bluetoothSpeaker = new BluetoothSpeakerThread(bluetoothSocket,
                printerHandler
        );

        bluetoothSpeaker.start();
    }

    private void printTheMessage() {
        // Sends the whole list that was stored by print.
        if (bluetoothSpeaker != null) {
            bluetoothSpeaker.write(messageToPrint);
        }
    }

    /**
     * Sets the print grayscale (1..8); values below 1 fall back to 4.
     *
     * @param ucFontGrayscale
     */
    private void fontGrayscaleSet(int ucFontGrayscale) {
        // Clamps to 1..8. For example, 0 becomes 4 and 12 becomes 8, while 5 stays 5.
        if (ucFontGrayscale < 1) {
            ucFontGrayscale = 4;
        }
        if (ucFontGrayscale > 8) {
            ucFontGrayscale = 8;
        }
        byte ESC = 0x1B;
        byte[] code = new byte[3];

        //Comando en hexadecimal (1B 6D n)
        code[0] = ESC;
        code[1] = 'm';
        // The clamped level goes as the command's third byte.
        code[2] = (byte) ucFontGrayscale;

        List<byte[]> theMessage = new ArrayList<>();
        theMessage.add(code);

        // Writes directly through the speaker, so it needs an open channel.
        bluetoothSpeaker.write(theMessage);
    }

    /**
     * Internal Handler to listen the printer connection status
     */
    class PrinterHandler extends MyHandler {
        @Override
        protected void onSuccessfulResponse(AppBean result) {
            // Expects a BluetoothConnectionStatus from both threads.
            BluetoothConnectionStatus connectionStatus = (BluetoothConnectionStatus) result;
            Log.d(T4SSGlobalValues.TRACE_ID, "Estatus recivido: " + connectionStatus.getStatus());
            switch (connectionStatus.getStatus()) {
                case BluetoothConnectionStatus.STATE_CONNECTED:
                    printState = BluetoothConnectionStatus.STATE_CONNECTED;
                    // The socket must be saved before openPrinterChannel, which reads it.
                    bluetoothSocket = connectionStatus.getBluetoothSocket();
                    openPrinterChannel();
                    break;
                case BluetoothConnectionStatus.READY:
                    //La conexion con el socket esta lista, se imprime el mensaje
                    printTheMessage();
                    // Statuses not listed, such as MESSAGE_READ, which is only logged, don't move
                    // the print flow forward.
                    break;
                case BluetoothConnectionStatus.MESSAGE_READ:
                    Log.d(T4SSGlobalValues.TRACE_ID, "Message readed: " + connectionStatus.getBytesRead());
                    break;
                case BluetoothConnectionStatus.MESSAGE_SENT:
                    // The dialog is closed before the caller's onSuccess runs.
                    hideProgressDialog();
                    onEndProcess.onSuccess();
                    Log.d(T4SSGlobalValues.TRACE_ID, "Message sent to print successfully");
                    break;
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            BluetoothConnectionStatus connectionStatus = (BluetoothConnectionStatus) result;
            Log.d(T4SSGlobalValues.TRACE_ID, "Estatus recivido: " + connectionStatus.getStatus());
            // Every error status is recorded and closes the dialog. Only STATE_CONNECTION_FAILED
            // also shows a toast, and onEndProcess is not called on errors.
            printState = connectionStatus.getStatus();
            hideProgressDialog();
            switch (connectionStatus.getStatus()) {
                case BluetoothConnectionStatus.STATE_CONNECTION_FAILED:
                    MyUtil.showAShortToast(context, R.string.the_printer_is_not_available);
                    break;
            }
        }
    }

}
