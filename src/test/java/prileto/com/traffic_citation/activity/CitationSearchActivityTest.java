/*
 * Covers the screen that lists saved citations. Citations are first saved through
 * CitationSummaryFragment's "just save" on MainActivity, which returns the number the summary
 * assigned. CitationSearchActivity then lists them from the database. The reprint goes to the
 * POSPrinter stub, which keeps the printed images. SMS go to the test server, which keeps the
 * posted messages. A printer counts as chosen once a BluetoothObject is stored under
 * CONFIGURED_PRINTER in shared preferences. The second test feeds a citation read back from the
 * database straight to the print handler, through a context whose inflater keeps every view it
 * inflates.
 */
package prileto.com.traffic_citation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jpos.POSPrinter;
import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.fragment.citation_print_handlers.PuertorRicoCitacionTransitoPrintHandler;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationSummaryFragment;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CitationSearchActivityTest extends AppTestCase {

    /**
     * J11: two citations kept with the summary's "just save" are listed; a tap opens a cell, whose
     * reprint prints on the configured printer and whose SMS button posts to the gateway; the
     * drawer goes home or logs out; back goes home.
     */
    @Test
    public void listsReprintsAndResendsTheSavedCitations() throws Exception {
        // The session user supplies the name in the drawer header, and is also in session while
        // the summary saves.
        logIn("jsample", "secret1");
        String offender = justSave(offenderCitation());
        String vehicle = justSave(vehicleCitation());

        CitationSearchActivity search = start(CitationSearchActivity.class);
        NavigationView drawer = search.findViewById(R.id.nvView);
        assertTrue(screenText(drawer.getHeaderView(0)).contains("John Sample"));
        ListView list = search.findViewById(R.id.citation_search_list);
        // Lays the adapter's rows out as list children, so getChildAt and screenText can reach
        // them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        String shown = screenText(list);
        assertTrue(shown, shown.contains(offender) && shown.contains(vehicle));
        // A vehicle citation has no offender to text.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.content_request_sms).getVisibility());
        // A vehicle's cell reused for the offender, as on scrolling, shows the offender's labels.
        View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
        // Child 1 is the vehicle citation, the second one saved. Position 0 rebinds it with the
        // offender citation's labels.
        assertEquals(search.getString(R.string.offender_address), ((TextView) reused.findViewById(R.id.content_from_badge)).getText().toString());
        assertEquals(search.getString(R.string.offender_licence_number), ((TextView) reused.findViewById(R.id.content_to_badge)).getText().toString());
        assertEquals(search.getString(R.string.early_payment_amount), ((TextView) reused.findViewById(R.id.content_deadline_badge)).getText().toString());
        // Binds the same cell back to position 1, so child 1 shows the vehicle citation again for
        // the steps below.
        list.getAdapter().getView(1, reused, list);

        // Position 0 is the offender citation. Its name was saved as "Ana Rivera", and the
        // unfolded cell shows it in capitals.
        FoldingCell cell = (FoldingCell) list.getChildAt(0);
        shadowOf(list).performItemClick(0);
        // The cell unfolds over an animation rather than at once.
        waitUntil(() -> cell.isUnfolded());
        assertTrue(screenText(cell).contains("ANA RIVERA"));

        // No prints nothing: with no printer chosen yet, a print would say so.
        int toasts = ShadowToast.shownToastCount();
        cell.findViewById(R.id.content_request_btn).performClick();
        // The negative button in the reprint dialog must neither print nor show a toast.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // With no printer chosen yet, reprint only says so.
        POSPrinter.clearPrinted();
        cell.findViewById(R.id.content_request_btn).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(search.getString(R.string.the_printer_is_not_configured), lastToast());
        // No image was printed, because the missing printer stopped the reprint before it reached
        // the printer.
        assertTrue(POSPrinter.getPrintedImages().isEmpty());

        // Each reprint, the second too, ends in the success dialog.
        configurePrinter();
        for (int reprint = 0; reprint < 2; reprint++) {
            cell.findViewById(R.id.content_request_btn).performClick();
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
            // The print finishes later than the click, so the test waits for a showing dialog
            // whose text contains the success title.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                            .contains(search.getString(R.string.print_success_full_title)));
            assertFalse(POSPrinter.getPrintedImages().isEmpty());
            // Dismisses the success dialog, so that the next confirmation becomes the latest
            // dialog.
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        }

        // The count before sending is taken so that the new message sits at index sent.
        int sent = server.getSmsMessages().size();
        cell.findViewById(R.id.content_request_sms).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> server.getSmsMessages().size() > sent);
        JsonObject sms = server.getSmsMessages().get(sent);
        // The phone number set in offenderCitation. The text must carry that citation's number.
        assertEquals("7875550101", sms.get("phone_number").getAsString());
        assertTrue(sms.get("text").getAsString().contains(offender));

        // The drawer's home item starts MainActivity.
        drawer.getMenu().performIdentifierAction(R.id.action_home, 0);
        assertEquals(MainActivity.class, nextStarted(search));

        // A fresh screen each time, since the previous one has already navigated away.
        CitationSearchActivity back = start(CitationSearchActivity.class);
        back.onBackPressed();
        assertEquals(MainActivity.class, nextStarted(back));
        assertTrue(back.isFinishing());

        CitationSearchActivity logout = start(CitationSearchActivity.class);
        ((NavigationView) logout.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        // Logging out starts LoginActivity and ends the session.
        assertEquals(LoginActivity.class, nextStarted(logout));
        assertFalse(MyUtil.isALoggedUser(logout));
    }

    /**
     * J11: the reprinted ticket of a saved offender citation shows the offender's age, and an empty
     * early payment date is filled in before the header prints it.
     */
    @Test
    public void theReprintShowsTheAgeAndTheEarlyPaymentDate() {
        logIn("jsample", "secret1");
        Citation offender = offenderCitation();
        // A date of birth gives the ticket an age to compute and print.
        offender.getOffenderDetails().setdOB("12/11/1987");
        // Saved through the app and read back from the database, so the handler gets the citation
        // as a reprint would.
        Citation saved = start(CitationSearchActivity.class).getCitationDataFromDb(justSave(offender));
        // An empty early payment date is what the handler has to fill in before printing.
        saved.setEarlyDateOfPayment("");

        List<View> sections = new ArrayList<>();
        // The handler inflates its ticket sections through the recording context, which is how the
        // views can be read afterwards.
        new PuertorRicoCitacionTransitoPrintHandler().loadDataForPrint(recording(sections), saved);

        String age = saved.getOffenderDetails().getAge();
        assertFalse(age.isEmpty());
        assertEquals(age, text(sections, R.id.age_value));
        // The date the handler should fill in is today plus 30 days, formatted with
        // shortDateFormat2 and then passed through getShortDateFromAString.
        String date = MyUtil.getShortDateFromAString(MyUtil.shortDateFormat2.format(MyUtil.todayPlusDays(30)));
        assertTrue(text(sections, R.id.earlyPaymentNote), text(sections, R.id.earlyPaymentNote).startsWith("Pay before " + date));
    }

    private static String text(List<View> sections, int id) {
        // Returns the text of the first recorded section holding the id, or null if no section has
        // it.
        for (View section : sections) {
            if (section.findViewById(id) != null) {
                return ((TextView) section.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** The app's context, whose inflater keeps each view it inflates so that a ticket's sections can be read. */
    private static Context recording(List<View> inflated) {
        Context app = RuntimeEnvironment.getApplication();
        // A copy of the app's inflater. cloneInContext returns the same instance, so inflations
        // made through a cloned inflater are recorded too.
        LayoutInflater inflater = new LayoutInflater(LayoutInflater.from(app), app) {
            @Override
            public LayoutInflater cloneInContext(Context context) {
                return this;
            }

            @Override
            protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
                try {
                    return createView(name, "android.widget.", attrs);
                } catch (ClassNotFoundException notAWidget) {
                    return super.onCreateView(name, attrs);
                }
            }

            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                // Keeps the view that inflate returns, which is root itself when the layout is
                // attached to it.
                View view = super.inflate(resource, root, attachToRoot);
                inflated.add(view);
                return view;
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only the layout inflater service is replaced. Every other service lookup goes to
                // the app.
                return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
            }
        };
    }

    /** With no user in session and nothing saved, the header names an invited user and the list says it is empty. */
    @Test
    public void withNothingSavedSaysSo() {
        // Nothing is logged in and nothing is saved before the screen starts.
        CitationSearchActivity search = start(CitationSearchActivity.class);
        NavigationView drawer = search.findViewById(R.id.nvView);
        assertTrue(screenText(drawer.getHeaderView(0)).contains("Invited User"));
        assertEquals(search.getString(R.string.list_view_no_data), lastToast());
        // With no citations, the list is never given an adapter.
        assertNull(((ListView) search.findViewById(R.id.citation_search_list)).getAdapter());
    }

    /**
     * Runs the summary step on MainActivity with the citation as the signature step hands it on,
     * taps "just save" and returns the number the summary gave it.
     */
    private String justSave(Citation citation) {
        MainActivity main = start(MainActivity.class);
        Bundle args = new Bundle();
        // The key under which the summary step expects the citation in progress.
        args.putSerializable("CITATION_IN_PROGRESS", citation);
        CitationSummaryFragment summary = new CitationSummaryFragment();
        main.runMyFragment(summary, args);
        // The fragment is added later, not inside runMyFragment, so the test waits for its view.
        waitUntil(() -> summary.getView() != null);
        // Read once the view exists, because the summary assigns the number by then, before
        // anything is saved.
        String number = summary.citationInProgress.getCitationNumber();
        main.findViewById(R.id.just_save).performClick();
        // Only a citation with offender details makes the summary ask about texting.
        if (citation.getOffenderDetails() != null) {
            // Asked whether to text the offender: no, only save.
            clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        }
        return number;
    }

    private static void clickLatestDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        waitUntil(() -> true);
    }

    private Citation offenderCitation() {
        // Citation type 1 carries an offender. vehicleCitation uses type 2, which has none.
        Citation citation = baseCitation(1);
        DriverInfoLicense driver = new DriverInfoLicense();
        driver.setFirstName("Ana");
        driver.setLastName("Rivera");
        driver.setAddress("Calle Luna 5");
        driver.setCity("San Juan");
        driver.setDriverLicenseNumber("PR1234567");
        driver.setPhoneNo("7875550101");
        driver.setLicenseExpirationDate("31/12/2027");
        citation.setOffenderDetails(driver);
        return citation;
    }

    private Citation vehicleCitation() {
        return baseCitation(2);
    }

    private Citation baseCitation(int type) {
        Citation citation = new Citation();
        CitationType citationType = new CitationType();
        citationType.setCitationTypeId(type);
        citation.setCitationType(citationType);
        Vehicle vehicle = new Vehicle();
        vehicle.setBrand("Toyota");
        vehicle.setModel("Corolla");
        vehicle.setColor("Red");
        vehicle.setYear("2015");
        vehicle.setTagNumber("ABC123");
        VehicleType vehicleType = new VehicleType();
        vehicleType.setVehicleTypeId(1);
        vehicleType.setVehicleTypeName("Car");
        vehicle.setVehicleType(vehicleType);
        citation.setVehicleDetails(vehicle);
        List<Violation> violations = new ArrayList<>();
        // The first violation stored in the app's database, so every citation refers to a
        // violation that exists.
        violations.add(ViolationsDAO.getIntance(RuntimeEnvironment.getApplication()).getAllViolationsInSystem().get(0));
        citation.setViolationDetails(violations);
        citation.setStorePrimaryInfo(StoreInfoDAO.getIntance(RuntimeEnvironment.getApplication()).getStoreInfo());
        // An empty evidence list rather than none at all.
        citation.setSceneEvidences(new ArrayList<>());
        return citation;
    }

    /** The printer as ConfigureThePrinterDialog stores the one the officer taps. */
    private void configurePrinter() throws Exception {
        BluetoothObject printer = new BluetoothObject();
        printer.setName("PRINTER-1");
        printer.setAddress("00:11:22:33:44:55");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The same key and object type the print path reads when it looks for the chosen printer.
        SharedPreferenceUtil.getInstance(app).writeObject(app, "CONFIGURED_PRINTER", printer);
    }
}
