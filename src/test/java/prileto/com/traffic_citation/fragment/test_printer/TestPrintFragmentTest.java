package prileto.com.traffic_citation.fragment.test_printer;

import org.junit.Test;

import jpos.POSPrinter;
import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;

/**
 * J14: the printer test screen prints the sample ticket on the configured printer.
 */
public class TestPrintFragmentTest extends AppTestCase {

    @Test
    public void printsTheSampleTicket() throws Exception {
        POSPrinter.clearPrinted();
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R200III");
        printer.setAddress("00:11:22:33:44:66");
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
        main.runMyFragment(new TestPrintFragment(), null);
        waitUntil(() -> main.findViewById(R.id.print_button_test) != null);

        main.findViewById(R.id.print_button_test).performClick();
        waitUntil(() -> "The data was sent to the printer successfully".equals(lastToast()));

        // the six parts of the ticket, each followed by a line feed, then three feeds of footer
        assertEquals(6, POSPrinter.getPrintedImages().size());
        assertEquals(15, POSPrinter.getPrintedLines().size());
    }
}
