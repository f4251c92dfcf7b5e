/*
 * Starts citations from the citation type dialog on the main screen and checks which wizard step
 * appears. Choosing Conductor opens the barcode scanner. A licence text set through the
 * stub.scanner.text system property, plus a scan key press, must carry the parsed licence into the
 * violator step. There the names are filled in and the city is taken from what an earlier violator
 * step left in the default preferences. Skipping the scan reaches the same step with no offender
 * details, and choosing Vehicle goes to the vehicle step. Most helpers come from
 * CitationWizardTest.
 */
package prileto.com.traffic_citation.dialog;

import android.preference.PreferenceManager;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.fragment.citation_wizard.BarcodeScannerFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationVehicleDataFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationViolatorDataFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.PR_LICENCE;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.click;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.clickRow;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.idle;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.onScreen;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.pressScanKey;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.text;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationWizardTest.waitForScanner;

/**
 * J22: the citation type dialog shown on the main screen starts a citation with the licence scan
 * (type 1) or with the vehicle step (type 2).
 */
public class PrinterDialogTypeCitationTest extends AppTestCase {

    /**
     * The scanned text is a JVM-wide system property, so it is cleared after each test to keep it
     * from reaching later tests.
     */
    @After
    public void takeAwayTheScannedText() {
        System.clearProperty("stub.scanner.text");
    }

    @Test
    public void offenderCitationStartsWithTheLicenceScan() {
        // The violator step of an earlier citation left its choices in the preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CitationViolatorDataFragment.COUNTRY, "United States")
                .putString(CitationViolatorDataFragment.STATE, "Puerto Rico")
                .putString(CitationViolatorDataFragment.COUNTY, "San Juan").putString("city", "Cupey").commit();
        // The dialog is tapped only after the preferences are committed, so the violator step can
        // read the saved country, state, county and city.
        MainActivity main = mainWithDialogTapped("Conductor");
        assertEquals(BarcodeScannerFragment.class, onScreen(main).getClass());

        // The text is set only once the scanner is up; the key press then triggers the read.
        waitForScanner();
        System.setProperty("stub.scanner.text", PR_LICENCE);
        pressScanKey(main);

        assertEquals(CitationViolatorDataFragment.class, onScreen(main).getClass());
        // The wizard hands the citation between steps as a serialized argument, and the copy on
        // screen is the one checked.
        Citation citation = (Citation) onScreen(main).getArguments().getSerializable("CITATION_IN_PROGRESS");
        // Tapping Conductor gives citation type id 1.
        assertEquals(1, citation.getCitationType().getCitationTypeId());
        assertEquals("7654321", citation.getOffenderDetails().getDriverLicenseNumber());
        assertEquals("CARMEN", text(main, R.id.violatorFirstName));
        assertEquals("RIVERA", text(main, R.id.violatorLastName));
        // The selected city matches the value saved in the preferences above.
        assertEquals("Cupey", ((Spinner) main.findViewById(R.id.SearchableCitySpinner)).getSelectedItem());
    }

    @Test
    public void licenceReadingSkippedOrAVehicleCitation() {
        MainActivity main = mainWithDialogTapped("Conductor");
        click(main, R.id.citation_skip_licence_reading);
        assertEquals(CitationViolatorDataFragment.class, onScreen(main).getClass());
        Citation citation = (Citation) onScreen(main).getArguments().getSerializable("CITATION_IN_PROGRESS");
        // Skipping leaves the offender details null, so the first-name field starts empty.
        assertNull(citation.getOffenderDetails());
        assertEquals("", text(main, R.id.violatorFirstName));

        // The same activity stays up, and a new dialog is shown on it to try the vehicle path.
        PrinterDialogTypeCitation dialog = showDialog(main);
        clickRow(dialog.findViewById(R.id.citation_type_list), "Vehicle");
        // A row tap dismisses the dialog, whichever type is chosen.
        assertFalse(dialog.isShowing());
        assertEquals(CitationVehicleDataFragment.class, onScreen(main).getClass());
    }

    /**
     * Logs in, opens the main screen, shows the dialog and taps the row whose text matches
     * typeName. It returns only after the dialog has closed.
     */
    private static MainActivity mainWithDialogTapped(String typeName) {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        PrinterDialogTypeCitation dialog = showDialog(main);
        RecyclerView types = dialog.findViewById(R.id.citation_type_list);
        clickRow(types, typeName);
        assertFalse(dialog.isShowing());
        return main;
    }

    /**
     * idle lets the dialog's list fill before any row is searched.
     */
    private static PrinterDialogTypeCitation showDialog(MainActivity main) {
        PrinterDialogTypeCitation dialog = new PrinterDialogTypeCitation(main);
        dialog.show();
        idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
