/*
 * Drives the printer test screen twice in one test. First, with no printer saved in preferences,
 * the print must fail at once with an error toast and a closed dialog. Then, after a
 * BluetoothObject is written under CONFIGURED_PRINTER, it must report success, and the images and
 * lines recorded by POSPrinter are counted.
 */
package prileto.com.traffic_citation.fragment.test_printer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jpos.POSPrinter;
import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J14: the printer test screen prints the sample ticket on the configured printer, and says so
 * at once when none is configured.
 */
public class TestPrintFragmentTest extends AppTestCase {

    @Test
    public void printsTheSampleTicket() throws Exception {
        // The record is static, so it is cleared first; otherwise prints from earlier tests would
        // be added to the counts.
        POSPrinter.clearPrinted();
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        main.runMyFragment(new TestPrintFragment(), null);
        waitUntil(() -> main.findViewById(R.id.print_button_test) != null);

        // With no printer chosen yet, the print fails at once and the screen is free again.
        main.findViewById(R.id.print_button_test).performClick();
        assertEquals("Error sending the data to the printer", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R200III");
        printer.setAddress("00:11:22:33:44:66");
        // The screen reads the printer from the preference with this key, so the second tap finds
        // a printer.
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
        main.findViewById(R.id.print_button_test).performClick();
        waitUntil(() -> "The data was sent to the printer successfully".equals(lastToast()));

        // the six parts of the ticket, each followed by a line feed, then three feeds of footer
        assertEquals(6, POSPrinter.getPrintedImages().size());
        assertEquals(15, POSPrinter.getPrintedLines().size());
    }
}
