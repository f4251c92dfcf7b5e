package prileto.com.traffic_citation.fragment.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Properties;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.DevicePrimaryInfo;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationExtraDetailsFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.SignatureFragment;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentFragmentTest extends AppTestCase {

    private MainActivity main;

    @Before
    public void logInAndOpenTheMenu() {
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
    }

    @Test
    public void paysAnOffenderCitationRightAfterWritingIt() throws Exception {
        choosePrinter("TICKET-PRINTER");
        Citation citation = offenderCitationUpToTheMediaStep("XYZ789"); // the seeded citation 2151 warned it
        assertEquals(2, citation.getCitationSeverityID());

        payNow(citation);
        PaymentFragment payment = (PaymentFragment) main.getLastFragment();
        String shown = screenText(payment.getView());
        assertTrue(shown, shown.contains("$150.00"));
        // the device id, then the sequence the login synchronized plus one (device 22, 100 in the seed)
        DevicePrimaryInfo device = DeviceInfoDAO.getInstance(main).getDeviceInfo();
        assertEquals(device.getDeviceId() + "" + (Integer.parseInt(device.getSequenceNumber()) + 1),
                text(payment, R.id.citation_number));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the card is read
        payment.getView().findViewById(R.id.citation_violator_next_btn).performClick();
        waitUntil(() -> main.getLastFragment() instanceof PaymentSuccessFulFragment);
        Properties printers = new Properties();
        try (FileInputStream in = new FileInputStream(new File(main.getFilesDir(), "bxl_config.properties"))) {
            printers.load(in);
        }
        assertTrue(printers.containsKey("TICKET-PRINTER")); // the entry the print added, then opened

        main.getLastFragment().getView().findViewById(R.id.return_to_main_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof ContentMenuFragment);
    }

    @Test
    public void staysOnThePaymentWhenNoPrinterIsConfigured() {
        payNow(offenderCitationUpToTheMediaStep("XYZ789"));
        main.findViewById(R.id.citation_violator_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.the_printer_is_not_configured), lastToast());
        assertTrue(main.getLastFragment() instanceof PaymentFragment);
    }

    @Test
    public void numbersAQuickPaymentAfterTheLastStoredSequence() {
        SequenceTransactionDAO.getInstance(main).fillSequenceTransactionTable(57);
        payNow(offenderCitationUpToTheMediaStep("XYZ789"));
        assertEquals("2258", text((PaymentFragment) main.getLastFragment(), R.id.citation_number));
    }

    @Test
    public void aWarningCitationGoesToTheSignatureWithoutOfferingPayment() {
        Citation citation = offenderCitationUpToTheMediaStep("NEW001"); // no record: a warning
        assertEquals(1, citation.getCitationSeverityID());
        Bundle bundle = new Bundle();
        bundle.putSerializable("CITATION_IN_PROGRESS", citation);
        main.runMyFragment(new CitationExtraDetailsFragment(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.extra_details_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof SignatureFragment);
    }

    /** The citation as the wizard hands it to the extra-details step, with the offender's vehicle. */
    private Citation offenderCitationUpToTheMediaStep(String tagNumber) {
        Citation citation = new Citation();
        citation.setCitationType(CitationTypeDAO.getInstance(main).getAllCitationTypes().get(0));
        DriverInfoLicense offender = new DriverInfoLicense();
        offender.setFirstName("ANA");
        offender.setLastName("RIVERA");
        offender.setDriverLicenseNumber("L0001");
        offender.setAddress("5 CALLE LUNA");
        citation.setOffenderDetails(offender);
        citation.setCitationDocumentType("DRIVER LICENSE");
        citation.setStorePrimaryInfo(StoreInfoDAO.getIntance(main).getStoreInfo());
        Vehicle vehicle = new Vehicle();
        vehicle.setTagNumber(tagNumber);
        vehicle.setBrand("Honda");
        vehicle.setModel("Civic");
        vehicle.setColor("Red");
        vehicle.setYear("2018");
        citation.setVehicleDetails(vehicle);
        ArrayList<Violation> violations = new ArrayList<>();
        violations.add(ViolationsDAO.getIntance(main).getViolationsById(4)); // Speeding, $150.00
        citation.setViolationDetails(violations);
        ImagesCitationInfo photo = new ImagesCitationInfo();
        photo.setCitationNumber("0");
        photo.setImagePath(new File(main.getCacheDir(), "evidence.jpg").getPath());
        citation.getSceneEvidences().add(photo);
        new SummaryController(main).setTheCitationSeverityType(citation);
        return citation;
    }

    /** Extra-details step, next, and YES to "pay now". */
    private void payNow(Citation citation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CITATION_IN_PROGRESS", citation);
        main.runMyFragment(new CitationExtraDetailsFragment(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.extra_details_next_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As ConfigureThePrinterDialog stores the printer the officer taps. */
    private void choosePrinter(String name) throws Exception {
        BluetoothObject printer = new BluetoothObject();
        printer.setName(name);
        printer.setAddress("00:11:22:33:44:55");
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
    }

    private static String text(PaymentFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
