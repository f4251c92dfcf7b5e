/*
 * Exercises the wizard's summary step, starting from a citation built the way earlier steps leave
 * it. Printing with a configured printer sends six 800 px images to the jpos POSPrinter class.
 * Only the success dialog's positive button then saves the citation, its violation, its photo and
 * the offender's warning count, and advances the sequence. Just saving marks the citation YES,
 * keeps the store logo and sends an SMS through the fake server. Without a configured printer, the
 * print button shows a toast and saves nothing.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jpos.POSPrinter;
import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.SummaryController;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.TrafficCitationDBHelper;
import prileto.com.traffic_citation.database.VehicleTypeDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the offender citation built by the wizard reaches the summary, is printed on the Bixolon
 * stand-in and saved, or just saved, and the offender gets the SMS.
 */
public class CitationSummaryFragmentTest extends AppTestCase {

    private MainActivity main;

    @Before
    public void openTheAppLoggedIn() {
        // POSPrinter keeps what was printed in static lists, so they are emptied before every
        // test.
        POSPrinter.clearPrinted();
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
    }

    @Test
    public void printsTheTicketThenSavesTheCitationWhenThePrintIsConfirmed() {
        configurePrinter(main);
        CitationSummaryFragment summary = showSummary(offenderCitation(""));
        // The number is not set by offenderCitation, so it is read back from the fragment rather
        // than predicted.
        String number = summary.citationInProgress.getCitationNumber();
        String screen = screenText(summary.getView());
        // The screen text is passed as the message, so a failure shows what was rendered.
        assertTrue(screen, screen.contains("Jane Roe") && screen.contains(number) && screen.contains("ABC123")
                && screen.contains("Parking on a sidewalk") && screen.contains("$30.00"));

        main.findViewById(R.id.print_button).performClick();
        AlertDialog printedOk = waitForDialog(R.string.print_success_full_message);

        // the six parts of the ticket, each as an image 800 px wide
        List<Bitmap> parts = POSPrinter.getPrintedImages();
        assertEquals(6, parts.size());
        for (Bitmap part : parts) {
            assertEquals(800, part.getWidth());
        }
        // Printing alone leaves citations_info empty; saving waits for the positive button below.
        assertEquals(0, rows("citations_info"));
        printedOk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // citationSaved stays NULL for a printed citation, unlike the YES a just-saved one gets.
        assertEquals(1, rows("citations_info WHERE citation_number = '" + number + "' AND citationSaved IS NULL"));
        assertEquals(1, rows("citations_violations WHERE citation_number = '" + number + "' AND violation_id = 2"));
        assertEquals(1, rows("images_citation_info WHERE citation_number = '" + number + "'"));
        // The number is "22" followed by the stored sequence value, so after saving the sequence
        // must equal the value used in this number.
        assertEquals(number, "22" + SequenceTransactionDAO.getInstance(main).getSequenceNumber());
        // warning_count 1 shows the offender's licence was recorded once.
        assertEquals(1, rows("violators_info WHERE licence_number = 'L1234567' AND warning_count = 1"));
        // Once saved, the app is back on the menu.
        assertTrue(main.getLastFragment() instanceof ContentMenuFragment);
    }

    @Test
    public void justSaveSendsTheSmsAndSavesTheCitationAsSaved() {
        // Counted first, so the new message is found by index whatever earlier tests sent.
        int smsBefore = server.getSmsMessages().size();
        CitationSummaryFragment summary = showSummary(offenderCitation("7875550123"));
        String number = summary.citationInProgress.getCitationNumber();

        main.findViewById(R.id.just_save).performClick();
        // Confirming this dialog is what saves; the SMS follows later, so it is polled for below.
        waitForDialog(R.string.dialog_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows("citations_info WHERE citation_number = '" + number + "' AND citationSaved = 'YES'"));
        // the store's logo, kept for reprinting saved citations
        assertEquals(1, rows("store_info WHERE logo_bitmap IS NOT NULL"));
        assertTrue(main.getLastFragment() instanceof ContentMenuFragment);
        waitUntil(() -> server.getSmsMessages().size() > smsBefore);
        JsonObject sms = server.getSmsMessages().get(smsBefore);
        assertEquals("7875550123", sms.get("phone_number").getAsString());
        // Only the presence of the citation number is checked in the text.
        assertTrue(sms.get("text").getAsString(), sms.get("text").getAsString().contains(number));
    }

    @Test
    public void withNoPrinterConfiguredNothingIsPrintedOrSaved() {
        showSummary(offenderCitation(""));

        main.findViewById(R.id.print_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The only feedback is a toast; no line reaches the printer and no row is written.
        assertEquals(main.getString(R.string.the_printer_is_not_configured), lastToast());
        assertTrue(POSPrinter.getPrintedLines().isEmpty());
        assertEquals(0, rows("citations_info"));
    }

    // --- helpers ---

    /** Waits until the dialog with this message is on screen. */
    static AlertDialog waitForDialog(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && ShadowAlertDialog.getLatestDialog().isShowing()
                && text.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Stores the printer under the key the printer dialog fills, so printing finds one configured.
     * Checked exceptions from writeObject are rethrown unchecked.
     */
    static void configurePrinter(MainActivity main) {
        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R310");
        printer.setAddress("00:11:22:33:44:55");
        try {
            MyUtil.getMyPreferences(main).writeObject(main, "CONFIGURED_PRINTER", printer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idling runs the fragment transaction, so the view exists when this returns.
     */
    private CitationSummaryFragment showSummary(Citation citation) {
        CitationSummaryFragment summary = new CitationSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("CITATION_IN_PROGRESS", citation);
        main.runMyFragment(summary, args);
        shadowOf(Looper.getMainLooper()).idle();
        return summary;
    }

    /** An offender citation as the wizard steps leave it on the way to the summary. */
    private Citation offenderCitation(String phone) {
        Citation citation = new Citation();
        // Picks the seeded type with id 1; if none exists, the citation is left without a type.
        for (CitationType type : CitationTypeDAO.getInstance(main).getAllCitationTypes()) {
            if (type.getCitationTypeId() == 1) {
                citation.setCitationType(type);
            }
        }
        DriverInfoLicense offender = new DriverInfoLicense();
        offender.setFirstName("Jane");
        offender.setLastName("Roe");
        offender.setPhoneNo(phone);
        offender.setDpto("");
        offender.setLicenceClass("3");
        citation.setCitationDocumentType("3");
        offender.setDriverLicenseNumber("L1234567");
        offender.setLoc("");
        offender.setVto("15/06/2027");
        offender.setLicenseExpirationDate("15/06/2027");
        offender.setAddress("Calle Luna 5");
        offender.setCounty("San Juan");
        offender.setCity("San Juan");
        offender.setState("Puerto Rico");
        offender.setCountry("United States");
        offender.setOrigin("");
        offender.setSex("F");
        citation.setOffenderDetails(offender);
        citation.setStorePrimaryInfo(StoreInfoDAO.getIntance(main).getStoreInfo());

        Vehicle vehicle = new Vehicle();
        vehicle.setTagNumber("ABC123");
        vehicle.setVehicleVin("1HGCM82633A004352");
        vehicle.setBrand("Toyota");
        vehicle.setModel("Corolla");
        vehicle.setYear("2015");
        vehicle.setVehicleOwnerName("Jane Roe");
        vehicle.setColor("Red");
        vehicle.setColorCode(0xFFFF0000);
        vehicle.setChasis_number("M1");
        // Takes the first vehicle type returned for a null filter.
        vehicle.setVehicleType(VehicleTypeDAO.getInstance(main).getAll(null).get(0));
        citation.setVehicleDetails(vehicle);

        List<Violation> violations = new ArrayList<>();
        // Only violation 2 is kept and marked selected, which the citations_violations check in
        // the print test relies on.
        for (Violation violation : ViolationsDAO.getIntance(main).getAllViolationsInSystem()) {
            if (violation.getViolationId() == 2) {
                violation.setSelected(true);
                violations.add(violation);
            }
        }
        citation.setViolationDetails(violations);

        ImagesCitationInfo photo = new ImagesCitationInfo();
        // The photo starts with citation number 0, yet the print test finds its saved row under
        // the real number, so saving must set it.
        photo.setCitationNumber("0");
        photo.setImagePath(photoFile().getPath());
        photo.setImageId(1);
        citation.getSceneEvidences().add(photo);
        // Called once the violations and photo are in place; the controller sets the citation's
        // severity type.
        new SummaryController(main).setTheCitationSeverityType(citation);

        citation.setExtra_details("Blocking the ramp");
        citation.setCitationLocation("Calle Sol 10");
        citation.setLicenseRetentionText("");
        // A blank 40 by 20 bitmap serves as the infractor's signature.
        citation.setInfractorSignature(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        return citation;
    }

    /**
     * Writes an 8 by 8 JPEG into the app's files dir, so the evidence path points to a real file.
     */
    private static File photoFile() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "evidence.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * tableAndWhere is pasted after FROM, so callers pass a table name, optionally followed by a
     * WHERE clause. Each call opens and closes its own helper and cursor.
     */
    static int rows(String tableAndWhere) {
        try (TrafficCitationDBHelper helper = new TrafficCitationDBHelper(RuntimeEnvironment.getApplication());
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + tableAndWhere, null)) {
            // COUNT(*) always yields one row, so moveToFirst never lands on an empty cursor.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
