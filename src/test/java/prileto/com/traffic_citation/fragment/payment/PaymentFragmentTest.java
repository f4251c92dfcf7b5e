/*
 * Tests the step after the extra details, where a penalty citation may be paid at once, with the
 * print and the upload that follow. offenderCitationUpToTheMediaStep builds the citation the
 * wizard would pass on (offender, vehicle, the violation with id 4 and one photo file) and sets
 * its severity through SummaryController. payNow then opens CitationExtraDetailsFragment with it
 * and answers yes to pay now, which shows PaymentFragment. The printer is chosen through the app's
 * preferences, and the server the citations are posted to is read from the
 * "traffic_citation.base_url" system property, which one test points at a closed port and then
 * restores.
 */
package prileto.com.traffic_citation.fragment.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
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

    /**
     * Set again before every test, with a fresh login, so no test shares an activity with another.
     */
    private MainActivity main;

    @Before
    public void logInAndOpenTheMenu() {
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
    }

    @Test
    public void paysAnOffenderCitationRightAfterWritingIt() throws Exception {
        choosePrinter("TICKET-PRINTER");
        // a warning written for this offender first, as the summary screen records it (not XYZ789:
        // the server counts this payment, and the other tests need that vehicle warned only)
        new SummaryController(main).updateTheOffenderCitationStatus(offenderCitationUpToTheMediaStep("PAY001"));
        Citation citation = offenderCitationUpToTheMediaStep("PAY001");
        // Severity 2 is the penalty that payNow needs, since a warning goes to the signature and
        // offers no payment.
        assertEquals(2, citation.getCitationSeverityID());

        payNow(citation);
        PaymentFragment payment = (PaymentFragment) main.getLastFragment();
        String shown = screenText(payment.getView());
        assertTrue(shown, shown.contains("$150.00"));
        // the device id, then the sequence the login synchronized plus one (device 22, 100 in the seed)
        DevicePrimaryInfo device = DeviceInfoDAO.getInstance(main).getDeviceInfo();
        int sequence = Integer.parseInt(device.getSequenceNumber());
        // Device id and sequence are joined as strings: with device 22 and sequence 100, the
        // number is "22" + "101" = "22101".
        String number = device.getDeviceId() + "" + (sequence + 1);
        assertEquals(number, text(payment, R.id.citation_number));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the card is read
        // another card typed in, then the screen paused and resumed: the card typed stays
        ((TextView) payment.getView().findViewById(R.id.payment_card_number)).setText("4111 1111 1111 1111");
        // Lowering the payment fragment to STARTED and raising it to RESUMED pauses and resumes it
        // without rebuilding its view.
        for (Lifecycle.State state : new Lifecycle.State[]{Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(payment, state).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("4111 1111 1111 1111", text(payment, R.id.payment_card_number));
        List<Class<?>> screens = new ArrayList<>();
        // Registered only now, so the list holds just the screens resumed after the pay tap; false
        // leaves out child fragments.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                screens.add(f.getClass());
            }
        }, false);
        payment.getView().findViewById(R.id.citation_violator_next_btn).performClick();
        // printed, "Payment successful"; the citation and its photo are posted, then the menu
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.save_citations)));
        assertEquals(Arrays.asList(PaymentSuccessFulFragment.class, ContentMenuFragment.class), screens);
        Properties printers = new Properties();
        // The print has to write the chosen printer's entry into this properties file in the app's
        // files folder.
        try (FileInputStream in = new FileInputStream(new File(main.getFilesDir(), "bxl_config.properties"))) {
            printers.load(in);
        }
        assertTrue(printers.containsKey("TICKET-PRINTER")); // the entry the print added, then opened

        JsonObject stored = null;
        for (JsonObject c : server.getCitations()) {
            // Keeps the last posted citation with this number; the test expects one to exist.
            stored = number.equals(c.get("citation_number").getAsString()) ? c : stored;
        }
        // The paid citation reached the server with status 4 and the violation built from id 4.
        assertEquals(4, stored.get("status_id").getAsInt());
        assertEquals(4, stored.getAsJsonArray("violations").get(0).getAsJsonObject().get("violation_id").getAsInt());
        // The single evidence photo was posted under the citation's number.
        assertEquals(1, server.getImagesByCitation().get(number).size());
        // the next citation takes the next number
        assertEquals(device.getDeviceId() + "" + (sequence + 2), SequenceTransactionDAO.getInstance(main).getCitationNumberPlusSeq());
    }

    @Test
    public void keepsThePaidCitationOnTheDeviceWhenTheServerIsDown() throws Exception {
        choosePrinter("TICKET-PRINTER");
        payNow(offenderCitationUpToTheMediaStep("XYZ789"));
        String number = text((PaymentFragment) main.getLastFragment(), R.id.citation_number);
        String backend = System.getProperty("traffic_citation.base_url");
        // Port 0 picks a free port, and the socket is closed when this block ends, so the new URL
        // points at a port where nothing listens.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("traffic_citation.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/traffic_citation_cloud/");
        }
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            main.findViewById(R.id.citation_violator_next_btn).performClick();
            // The failure toast is the sign that the post was tried against the closed port and
            // failed.
            waitUntil(() -> main.getString(R.string.simple_exception_message).equals(lastToast()));
        } finally {
            // The URL is restored even when the wait fails, so later tests still reach the server.
            System.setProperty("traffic_citation.base_url", backend);
        }
        // The failed upload leaves the paid citation stored on the device with its number, status
        // and violation.
        Citation saved = CitationsInfoDAO.getInstance(main).getAllCitationsSystem(main).get(0);
        assertEquals(number, saved.getCitationNumber());
        assertEquals(4, saved.getStatusId());
        assertEquals(4, saved.getListViolationsId().get(0).getViolationId());
        DevicePrimaryInfo device = DeviceInfoDAO.getInstance(main).getDeviceInfo();
        // The sequence moves on by two in all, as in the paid test, so the failed upload does not
        // give the same number again.
        assertEquals(device.getDeviceId() + "" + (Integer.parseInt(device.getSequenceNumber()) + 2),
                SequenceTransactionDAO.getInstance(main).getCitationNumberPlusSeq());
    }

    @Test
    public void staysOnThePaymentWhenNoPrinterIsConfigured() {
        // No printer was stored in the preferences, so the pay tap has to be refused with the
        // not-configured toast.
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
        // Once the sequence table is filled up to 57, the next number is 58 after device id 22, so
        // the expected number is "2258".
        assertEquals("2258", text((PaymentFragment) main.getLastFragment(), R.id.citation_number));
    }

    @Test
    public void aWarningCitationGoesToTheSignatureWithoutOfferingPayment() {
        Citation citation = offenderCitationUpToTheMediaStep("NEW001"); // no record: a warning
        // A tag number with no earlier citation is given severity 1, a warning.
        assertEquals(1, citation.getCitationSeverityID());
        Bundle bundle = new Bundle();
        bundle.putSerializable("CITATION_IN_PROGRESS", citation);
        main.runMyFragment(new CitationExtraDetailsFragment(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        // With a warning, next goes straight to the signature, and no pay-now dialog is shown
        // first.
        main.findViewById(R.id.extra_details_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof SignatureFragment);
    }

    /** The citation as the wizard hands it to the extra-details step, with the offender's vehicle. */
    private Citation offenderCitationUpToTheMediaStep(String tagNumber) {
        Citation citation = new Citation();
        // The first stored citation type is taken as the offender type.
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
        VehicleType car = new VehicleType();
        car.setVehicleTypeId(1);
        car.setVehicleTypeName("Car");
        vehicle.setVehicleType(car);
        citation.setVehicleDetails(vehicle);
        ArrayList<Violation> violations = new ArrayList<>();
        // Violation 4 is read from the database and fixes the amount shown on the payment screen.
        violations.add(ViolationsDAO.getIntance(main).getViolationsById(4)); // Speeding, $150.00
        citation.setViolationDetails(violations);
        ImagesCitationInfo photo = new ImagesCitationInfo();
        photo.setCitationNumber("0");
        File jpeg = new File(main.getCacheDir(), "evidence.jpg");
        // A small JPEG written to the cache gives the evidence photo a real file to upload.
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        photo.setImagePath(jpeg.getPath());
        citation.getSceneEvidences().add(photo);
        // The severity is set as the summary step would set it, from the records already stored
        // for this offender and tag.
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
        // The latest dialog is the pay-now question the extra-details next button opens, and its
        // positive button means yes.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As ConfigureThePrinterDialog stores the printer the officer taps. */
    private void choosePrinter(String name) throws Exception {
        BluetoothObject printer = new BluetoothObject();
        printer.setName(name);
        printer.setAddress("00:11:22:33:44:55");
        // Stored under "CONFIGURED_PRINTER", the key the print reads to find a configured printer.
        MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
    }

    private static String text(PaymentFragment fragment, int id) {
        // Reads the view from the fragment's own view rather than from the activity.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
