/*
 * Drives the gate-log screen the way a guard would. openFromTheMenu logs in and taps the menu
 * button, and toPersonData picks entry, then resident, and waits for the scanner to open. type and
 * pickSuggestion fill the fields, and the check button stores a Traffic row, which the tests read
 * back through TrafficDAO. Every click is followed by idling the main looper, since the screen
 * posts its saving and its screen changes there. The stub scanner text lives in a JVM-wide system
 * property, so @After clears it for the tests that follow.
 */
package prileto.com.traffic_citation.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.database.TrafficDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12, the gate log: from the menu, entry or exit, user type, the person's data, a traffic row.
 */
public class CheckEntryExitActivityTest extends AppTestCase {

    /** The back of a Puerto Rico licence as the scanner reads it (AAMVA version 08). */
    private static final String PR_LICENCE = "@\n\u001e\rANSI 604431080002DL00410158ZP01990007"
            + "DLDAQ7654321\nDCSRIVERA\nDACMARIA\nDADLUISA\nDBD06012021\nDBB04121990\nDBA04122029\n"
            + "DBC2\nDAYBRN\nDAU064 IN\nDAG5 CALLE LUNA\nDAISAN JUAN\nDAJPR\nDAK009010000\nDCGUSA\nDCAA\r"
            + "ZPZPA1\r";

    @After
    public void removeTheLicence() {
        // Only takesThePersonFromAScannedLicence sets this property. Without clearing it, later
        // tests in the same JVM would open their scanner with a licence already waiting.
        System.clearProperty("stub.scanner.text");
    }

    @Test
    public void logsAnEntryOfAResidentGoingToAStoredHome() {
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        type(data, R.id.trafficPersonName, "Ana");
        type(data, R.id.trafficPersonLastName, "Torres");
        type(data, R.id.trafficPersonDocumentId, "0123456");
        type(data, R.id.trafficPersonPlateNumber, "045123");
        pickSuggestion(data, R.id.trafficPersonHomeOrBusiness, "sol");

        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Traffic row = storedRows(data).get(0);
        assertEquals(1, storedRows(data).size());
        assertEquals("Ana", row.getPersonName());
        assertEquals("Torres", row.getPersonLastName());
        assertEquals("0123456", row.getPersonDocumentId());
        assertEquals("045123", row.getPersonPlateNumber());
        // Entry and resident were chosen in toPersonData, and the row stores both as id 1. None of
        // the ids checked from here down is typed on the screen.
        assertEquals(1, row.getTrafficTypeId());
        assertEquals(1, row.getViolatorTypeId());
        assertEquals(Long.valueOf(1), row.getHomeOrBusinessId());
        // The "sol" suggestion carries both the home id 1 and this address, so picking it fills
        // both fields of the row.
        assertEquals("12 Calle Sol", row.getHomeOrBusinessAddress());
        assertEquals(1, row.getUser_id());
        assertEquals(1, row.getBusinessId());
        assertEquals(15, row.getStore_id());
        assertEquals(Integer.valueOf(22), row.getDevice_id());
        assertTrue(screenText(data.findViewById(R.id.fragment_container))
                .contains(data.getString(R.string.check_entry_exit_done)));

        // The return to the menu is scheduled after the success screen rather than run at once. A
        // plain idle would not reach it, so the clock is advanced by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class, nextStarted(data));
        assertTrue(data.isFinishing());
    }

    /** Back on the success screen closes it: the menu does not open a second later. */
    @Test
    public void backOnTheSuccessScreenLeaves() {
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        pickSuggestion(data, R.id.trafficPersonHomeOrBusiness, "sol");
        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pressed inside that second. The scheduled return must be dropped, which is why no
        // MainActivity is started even after the clock moves on.
        data.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(data.isFinishing());
        assertNull(nextStarted(data));
    }

    /** A picked destination retyped as another address is stored as typed, with no home id. */
    @Test
    public void aRetypedDestinationDropsThePickedHome() {
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        pickSuggestion(data, R.id.trafficPersonHomeOrBusiness, "sol");
        // setText overwrites the picked suggestion's text. The screen then treats the destination
        // as typed, so the home id chosen a moment before is discarded.
        type(data, R.id.trafficPersonHomeOrBusiness, "40 Calle Mar");
        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("40 Calle Mar", storedRows(data).get(0).getHomeOrBusinessAddress());
        // Checked on the screen's own traffic data, which is what the row was built from.
        assertNull(data.getTrafficData().getHomeOrBusinessId());
    }

    @Test
    public void takesThePersonFromAScannedLicence() {
        // Set before the screen exists, so the scanner that toPersonData opens already has this
        // licence waiting to be read.
        System.setProperty("stub.scanner.text", PR_LICENCE);
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        // A key-down with code 139 sent to the screen makes it read the scanner. The assertions
        // below confirm that name, last name and document id all come from the licence.
        data.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        shadowOf(Looper.getMainLooper()).idle();
        type(data, R.id.trafficPersonPlateNumber, "XYZ987");
        // The first suggestion for "perez" leads to home id 1, as the last assertion checks.
        pickSuggestion(data, R.id.trafficPersonHomeOrBusiness, "perez");
        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Traffic row = storedRows(data).get(0);
        assertEquals("MARIA", row.getPersonName());
        assertEquals("RIVERA", row.getPersonLastName());
        assertEquals("7654321", row.getPersonDocumentId());
        assertEquals("XYZ987", row.getPersonPlateNumber());
        assertEquals(Long.valueOf(1), row.getHomeOrBusinessId());
    }

    @Test
    public void suggestsTheDestinationOfAPlateLoggedBefore() {
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        type(data, R.id.trafficPersonPlateNumber, "ABC123");
        pickSuggestion(data, R.id.trafficPersonHomeOrBusiness, "sol");
        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Opened directly rather than through the menu. The database, and with it the first row,
        // is still there from the step above.
        CheckEntryExitActivity next = toPersonData(start(CheckEntryExitActivity.class));
        // "abc1" is a lowercase prefix of the plate ABC123 logged above. Its first suggestion
        // brings back that plate's earlier destination, home id and address both.
        pickSuggestion(next, R.id.trafficPersonHomeOrBusiness, "abc1");
        next.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 is the row stored by the second screen. Index 0 is the first visit.
        Traffic second = storedRows(next).get(1);
        assertEquals(Long.valueOf(1), second.getHomeOrBusinessId());
        assertEquals("12 Calle Sol", second.getHomeOrBusinessAddress());
    }

    @Test
    public void asksForADestinationAndStoresNothingWithoutOne() {
        CheckEntryExitActivity data = toPersonData(openFromTheMenu());
        type(data, R.id.trafficPersonName, "Ana");

        data.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please select or type the visitor address destiny", lastToast());
        // When nothing has been stored, getTrafficList returns null rather than an empty list.
        assertNull(TrafficDAO.getInstance(data).getTrafficList());
        assertNull(nextStarted(data));
    }

    @Test
    public void backOnTheFirstStepReturnsToTheMenu() {
        CheckEntryExitActivity firstStep = openFromTheMenu();

        firstStep.onBackPressed();

        // From the first step, back starts the menu again and finishes, rather than only closing
        // the screen.
        assertEquals(MainActivity.class, nextStarted(firstStep));
        assertTrue(firstStep.isFinishing());
    }

    /** Logs in, opens the menu and taps its entry/exit button; returns the screen it opens. */
    private static CheckEntryExitActivity openFromTheMenu() {
        // The activity that logIn leaves behind has its started intents cleared. The intent read a
        // few lines down is then the one the menu button starts, not one left over from logging
        // in.
        shadowOf(logIn("jsample", "secret1")).clearNextStartedActivities();
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.goto_check_entry_exit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        // The menu opens the gate log through an intent and finishes itself. The screen is then
        // started with that same intent.
        assertEquals(CheckEntryExitActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        return start(CheckEntryExitActivity.class, opened);
    }

    /** Entry, then resident: the person data step, once its scanner is open (its dialog gone). */
    private static CheckEntryExitActivity toPersonData(CheckEntryExitActivity screen) {
        screen.findViewById(R.id.checkEntryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.checkResident).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the scanner's dialog to appear and be dismissed. Tests type into the person
        // data step only after that.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types into a suggesting field (the destination, a home's number) and taps the first suggestion. Robolectric keeps every
     * window's visibility GONE, so the field never opens its list by itself: it is opened once
     * the adapter's filter has published its suggestions.
     */
    public static void pickSuggestion(Activity activity, int field, String text) {
        AutoCompleteTextView destination = activity.findViewById(field);
        // A holder the observer can flip and the wait below can poll, since a lambda cannot assign
        // a local variable.
        AtomicBoolean filtered = new AtomicBoolean();
        destination.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                filtered.set(true);
            }
        });
        destination.requestFocus();
        destination.setText(text);
        // The adapter's filter publishes its results later, and notifies observers when it does.
        // Only then does the list have suggestions to show.
        waitUntil(filtered::get);
        // performCompletion uses the list selection only while the popup is showing. Without this
        // call, the tap below would do nothing.
        destination.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        destination.setListSelection(0);
        // Replaces the text with the selected suggestion and runs the field's item-click listener.
        // That listener is what records the picked home.
        destination.performCompletion();
        // Runs whatever the item-click listener posted, before the caller goes on to the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Traffic> storedRows(Activity activity) {
        return TrafficDAO.getInstance(activity).getTrafficList();
    }
}
