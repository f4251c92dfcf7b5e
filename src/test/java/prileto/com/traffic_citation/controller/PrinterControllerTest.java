package prileto.com.traffic_citation.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: raw bytes over the Bluetooth serial link to the configured printer.
 */
public class PrinterControllerTest extends AppTestCase {

    @Test
    public void writesTheBytesToThePrintersSocketAndReportsSuccess() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R310");
        printer.setAddress("00:11:22:33:44:55");
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
        List<byte[]> message = new ArrayList<>();
        message.add("TICKET 22101\n".getBytes(StandardCharsets.US_ASCII));
        message.add(new byte[]{0x1B, 'm', 4});
        AtomicBoolean success = new AtomicBoolean();

        new PrinterController(main).print(message, new OnEndProcess() {
            @Override
            public void onSuccess() {
                success.set(true);
            }

            @Override
            public void onError() {
            }
        });
        waitUntil(success::get);

        // the RFCOMM socket the device hands out for the printer's serial service
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(T4SSGlobalValues.BIXOLON_BLUETOOTH_PRINTER_UUID);
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        byte[] received = new byte[printed.available()];
        assertEquals(16, printed.read(received));
        assertEquals("TICKET 22101\n\u001Bm\u0004", new String(received, StandardCharsets.US_ASCII));
    }
}
