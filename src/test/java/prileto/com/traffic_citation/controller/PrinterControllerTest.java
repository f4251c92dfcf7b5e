package prileto.com.traffic_citation.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.thread.BluetoothSpeakerThread;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: raw bytes over the Bluetooth serial link to the configured printer.
 */
public class PrinterControllerTest extends AppTestCase {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private MainActivity main;
    private final AtomicBoolean success = new AtomicBoolean();

    @Before
    public void configureThePrinter() throws Exception {
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R310");
        printer.setAddress(ADDRESS);
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
    }

    @Test
    public void writesTheBytesToThePrintersSocketAndReportsSuccess() throws Exception {
        List<byte[]> message = new ArrayList<>();
        message.add("TICKET 22101\n".getBytes(StandardCharsets.US_ASCII));
        message.add(new byte[]{0x1B, 'm', 4});

        print(message);
        waitUntil(success::get);

        InputStream printed = shadowOf(printerSocket()).getOutputStreamSink();
        byte[] received = new byte[printed.available()];
        assertEquals(16, printed.read(received));
        assertEquals("TICKET 22101\n\u001Bm\u0004", new String(received, StandardCharsets.US_ASCII));

        // the printer then ends its side of the link: the channel's reader stops
        shadowOf(printerSocket()).getInputStreamFeeder().close();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BluetoothSpeakerThread) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aPrinterThatDoesNotAnswerIsReportedAsNotAvailable() throws Exception {
        // the link to the printer fails, as when it is off or out of range
        BluetoothSocket socket = printerSocket();
        shadowOf(socket).setConnectException(new IOException("read failed, socket might closed or timeout"));
        socket.close();

        print(Collections.singletonList(new byte[]{'A'}));
        String notAvailable = main.getString(R.string.the_printer_is_not_available);
        waitUntil(() -> notAvailable.equals(lastToast()));
        assertFalse(success.get());
    }

    private void print(List<byte[]> message) {
        new PrinterController(main).print(message, new OnEndProcess() {
            @Override
            public void onSuccess() {
                success.set(true);
            }

            @Override
            public void onError() {
            }
        });
    }

    /** The RFCOMM socket the device hands out for the printer's serial service. */
    private static BluetoothSocket printerSocket() throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(T4SSGlobalValues.BIXOLON_BLUETOOTH_PRINTER_UUID);
    }
}
