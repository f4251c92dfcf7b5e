/*
 * Drives the citation wizard through the real views of MainActivity under Robolectric, tapping and
 * typing as an officer would, then checks the Citation each step hands on. Each step fragment
 * carries the citation in its arguments under "CITATION_IN_PROGRESS", and onScreen reads the
 * activity's last fragment, so a test can read back what the step before it stored. The helpers
 * that tap idle the main looper afterwards, so fragment transactions, dialogs and toasts have
 * settled before the next check. The helpers are public and static, so other test classes can call
 * them as well.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.satsuware.usefulviews.LabelledSpinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.CheckEntryExitActivityTest;
import prileto.com.traffic_citation.activity.CitationSearchActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static prileto.com.traffic_citation.fragment.citation_wizard.CitationSummaryFragmentTest.rows;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data steps of the citation wizard, from the menu through the real fragments to the summary,
 * and a home-or-business citation on from there to its save.
 */
public class CitationWizardTest extends AppTestCase {

    /** The AAMVA text of the back of a Puerto Rico driver licence. */
    public static final String PR_LICENCE = "@\n\u001e\rANSI 604431080002DL00410230ZP02710007"
            + "DLDAQ7654321\nDCSRIVERA\nDACCARMEN\nDADLUZ\nDBB03151985\nDBA03152028\nDBD03152020\n"
            + "DBC2\nDAYBRO\nDAU064 in\nDAG12 CALLE LUNA\nDAISAN JUAN\nDAJPR\nDAK00901\nDCGUSA\nDCAD\r"
            + "ZPZPA1\r";

    /**
     * Runs after every test, so licence text set for one scan never reaches the scanner in a later
     * test.
     */
    @After
    public void takeAwayTheScannedText() {
        System.clearProperty("stub.scanner.text");
    }

    /**
     * Each step is first refused with its fields empty, then filled and passed, so one test covers
     * both the required-field messages and the values that reach the summary.
     */
    @Test
    public void offenderCitationTypedThroughToTheSummary() throws Exception {
        MainActivity main = openCitationType("Conductor");
        refusedNext(main, R.id.citation_violator_next_btn, "All fields are required");
        type(main, R.id.violatorFirstName, "LUIS");
        type(main, R.id.violatorLastName, "ORTIZ");
        type(main, R.id.dni, "1234567");
        // The phone id belongs to the input layout, not to the field, so the first EditText inside
        // that layout is the one that gets the text.
        findView(main.findViewById(R.id.phone_input_layout), EditText.class).setText("7875550123");
        click(main, R.id.radioM);
        type(main, R.id.street, "5 Calle Sol");
        pick(main, R.id.SearchableCitySpinner, "Santurce");
        click(main, R.id.citation_violator_next_btn);

        refusedNext(main, R.id.citation_vehicle_next_btn, "All fields are required");
        vehicleStep(main);

        refusedNext(main, R.id.citation_violations_next_btn, "Please select at least one violation");
        tickViolation(main, "Speeding", "45");
        click(main, R.id.citation_violations_next_btn);

        refusedNext(main, R.id.citation_media_next_btn, "Take at least one evidence photo");
        takePhoto(main);
        click(main, R.id.citation_media_next_btn);

        type(main, R.id.citation_location, "Calle Luna 12");
        type(main, R.id.citation_extra_details, "Stopped at the corner");
        click(main, R.id.extra_details_next_btn);

        sign(main);
        click(main, R.id.signature_fragment_next_button);

        // Asserts that the summary fragment is on screen before reading its citation, so a step
        // that stopped early fails here rather than at a field check.
        Citation citation = citationOnSummary(main);
        assertEquals("LUIS", citation.getOffenderDetails().getFirstName());
        assertEquals("M", citation.getOffenderDetails().getSex());
        // Ten digits are typed and the test expects them back with "+1" in front, and a state,
        // although only the city was picked.
        assertEquals("+17875550123", citation.getOffenderDetails().getPhoneNo());
        assertEquals("Puerto Rico", citation.getOffenderDetails().getState());
        assertEquals("Santurce", citation.getOffenderDetails().getCity());
        assertEquals("ABC1234", citation.getVehicleDetails().getTagNumber());
        assertEquals("Chevrolet", citation.getVehicleDetails().getBrand());
        assertEquals(1, citation.getViolationDetails().size());
        assertEquals("Speeding", citation.getViolationDetails().get(0).getName());
        assertEquals("45", citation.getViolationDetails().get(0).getViolationDataType().getValues());
        assertEquals(1, citation.getSceneEvidences().size());
        assertEquals("Stopped at the corner", citation.getExtra_details());
        assertNotNull(citation.getInfractorSignature());
    }

    @Test
    public void offenderDataFilledFromAScannedLicence() {
        MainActivity main = openCitationType("Conductor");
        // The scanner opens while a progress dialog shows, once the step is on screen, so the key
        // press has to wait for that dialog to close.
        waitForScanner();
        // The licence text goes into the system property before the key press, so it is in place
        // when the scan reads it.
        System.setProperty("stub.scanner.text", PR_LICENCE);
        pressScanKey(main);
        assertEquals("CARMEN", text(main, R.id.violatorFirstName));
        assertEquals("RIVERA", text(main, R.id.violatorLastName));
        assertEquals("7654321", text(main, R.id.dni));
        assertEquals("12 CALLE LUNA", text(main, R.id.street));
        // The expiry date is expected in day/month/year form in the field.
        assertEquals("15/03/2028", text(main, R.id.licenceVTO));
        assertTrue(((CompoundButton) main.findViewById(R.id.radioF)).isChecked());

        // The scan leaves the city empty, so it is picked by hand before next; otherwise the step
        // would refuse to move on.
        pick(main, R.id.SearchableCitySpinner, "Santurce");
        click(main, R.id.citation_violator_next_btn);
        assertEquals(CitationVehicleDataFragment.class, onScreen(main).getClass());
        // The vehicle step received the citation built from the scanned fields, which shows the
        // scan filled the model and not only the views.
        Citation citation = (Citation) onScreen(main).getArguments().getSerializable("CITATION_IN_PROGRESS");
        assertEquals("RIVERA", citation.getOffenderDetails().getLastName());
        assertEquals("7654321", citation.getOffenderDetails().getDriverLicenseNumber());
    }

    @Test
    public void vehicleCitationOffersOnlyIllegalParking() throws Exception {
        MainActivity main = openCitationType("Vehicle");
        vehicleStep(main);

        RecyclerView groups = main.findViewById(R.id.violationsLayout);
        // The group adapter holds a single item, so this citation type offers no group except
        // illegal parking.
        assertEquals(1, groups.getAdapter().getItemCount());
        assertNotNull(findText(groups, "Illegal parking"));
        Citation citation = violationToTheSummary(main, "Expired parking meter", "M-204");
        // The test expects the "Vehicle" type to be stored as citation type id 2.
        assertEquals(2, citation.getCitationType().getCitationTypeId());
        assertEquals("M-204", citation.getViolationDetails().get(0).getViolationDataType().getValues());
        assertNotNull(citation.getInfractorSignature());
    }

    @Test
    public void stepsShownAgainKeepWhatWasEntered() throws Exception {
        MainActivity main = openCitationType("Vehicle");
        // The model list depends on the maker, so the model is set only after idle() has let the
        // maker's selection refill it.
        spinner(main, R.id.labelled_vehicle_maker_spinner).setSelection(2);
        idle();
        spinner(main, R.id.labelled_vehicle_model_spinner).setSelection(1);
        idle();
        vehicleStep(main);
        // onBackPressed pops the violations fragment, so the vehicle step is shown again from its
        // saved state.
        main.onBackPressed(); // from the violations, back to the vehicle
        idle();
        assertEquals("Honda", spinner(main, R.id.labelled_vehicle_maker_spinner).getSelectedItem());
        assertEquals("Civic", spinner(main, R.id.labelled_vehicle_model_spinner).getSelectedItem());
        click(main, R.id.citation_vehicle_next_btn);

        tickViolation(main, "Expired parking meter", "M-204");
        click(main, R.id.citation_violations_next_btn);
        main.onBackPressed(); // from the photos, back to the violations
        idle();
        ViewGroup item = (ViewGroup) findText(main.findViewById(R.id.violationsLayout), "Expired parking meter").getParent();
        // The value field of a ticked violation is expected to show again when the list is rebuilt
        // after going back.
        assertEquals(View.VISIBLE, item.findViewById(R.id.violationTextTypeContainer).getVisibility());
        // its row reused for another violation and then for it again, as a recycling list does
        RecyclerView group = (RecyclerView) item.getParent();
        // Rebinding the same holder to position 0 and then back to its own position does what
        // scrolling does to a row. This checks that the tick and the typed value come from the
        // data and not from the row's old view.
        RecyclerView.ViewHolder row = group.getChildViewHolder(item);
        int at = row.getAdapterPosition();
        group.getAdapter().bindViewHolder(row, 0);
        group.getAdapter().bindViewHolder(row, at);
        click(main, R.id.citation_violations_next_btn);
        Citation citation = (Citation) onScreen(main).getArguments().getSerializable("CITATION_IN_PROGRESS");
        // One violation, not two, so ticking, going back and rebinding never added the same
        // violation twice.
        assertEquals(1, citation.getViolationDetails().size());

        // two photos, the newest (the first tile) deleted: the first photo stays the evidence
        takePhoto(main);
        takePhoto(main);
        // The reference is taken after both photos, so assertSame below proves that the older
        // photo object survived the delete.
        ImagesCitationInfo first = citation.getSceneEvidences().get(0);
        RecyclerView tiles = main.findViewById(R.id.cameraCaptureRecyclerView);
        // Child 0 is the newest photo's tile, and the add tile stays last, as takePhoto relies on.
        tiles.getChildAt(0).findViewById(R.id.delete_photo).performClick();
        idle();
        assertEquals(1, citation.getSceneEvidences().size());
        assertSame(first, citation.getSceneEvidences().get(0));

        // the storage refuses the app's pictures folder (a dead link holds its name): a message
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                CitationMediaFragment.IMAGE_DIRECTORY_NAME);
        // The folder is emptied first, because Files.delete refuses a directory that still holds
        // files.
        for (File photo : folder.listFiles()) {
            photo.delete();
        }
        Files.delete(folder.toPath());
        // A symbolic link to a path that does not exist now holds the folder's name, so the app
        // cannot create or write into its pictures folder.
        Files.createSymbolicLink(folder.toPath(), Paths.get("gone"));
        // A tap on the add tile (the last child) then has to end in the "image not captured" toast
        // instead of opening the camera.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        assertEquals(main.getString(R.string.sorry_image_not_captured), lastToast());
    }

    @Test
    public void aCityOfAStateWithoutCountiesIsTakenFromTheTopOfItsList() {
        MainActivity main = openCitationType("Conductor");
        type(main, R.id.violatorFirstName, "JOHN");
        type(main, R.id.violatorLastName, "SMITH");
        // Country first, so that the city list offered is the one for that country.
        pick(main, R.id.SearchableCountrySpinner, "United Kingdom");
        pick(main, R.id.SearchableCitySpinner, "London");
        click(main, R.id.citation_violator_next_btn);
        assertEquals(CitationVehicleDataFragment.class, onScreen(main).getClass());
    }

    private static Spinner spinner(MainActivity main, int id) {
        // The LabelledSpinner wraps a plain Spinner, and selection and the selected item are read
        // on that inner Spinner.
        return ((LabelledSpinner) main.findViewById(id)).getSpinner();
    }

    @Test
    public void homeOrBusinessCitationThroughToTheSummary() throws Exception {
        // type 3: the seed names it "Infractor", a name the violations step offers every group for
        MainActivity main = openCitationType("Infractor");
        // This type opens the home or business step instead of the offender step, and that step
        // checks its own required fields.
        assertEquals(CitationBusinessDataFragment.class, onScreen(main).getClass());
        refusedNext(main, R.id.citation_business_next_btn, "All fields are required");
        Citation citation = homeOrBusinessSteps(main, "27", "Panaderia La Esquina");
        assertEquals("Panaderia La Esquina", citation.getBusinessOrHouseInfo().getOwnerName());
        // Position 1 is picked in the kind spinner by homeOrBusinessSteps, and the citation is
        // expected to hold property type 2.
        assertEquals(Integer.valueOf(2), citation.getBusinessOrHouseInfo().getTypeOfProperty());
        assertEquals("Parking on a sidewalk", citation.getViolationDetails().get(0).getName());
        assertNotNull(citation.getInfractorSignature());

        // Printed, and saved when the print is confirmed; the home gets its first warning.
        CitationSummaryFragmentTest.configurePrinter(main);
        click(main, R.id.print_button);
        CitationSummaryFragmentTest.waitForDialog(R.string.print_success_full_message)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Counts rows with this number, home number and owner. Exactly one means the print saved
        // once and wrote the home's fields into the citation row.
        assertEquals(1, rows("citations_info WHERE citation_type_id = 3 AND home_or_business_number = '27'"
                + " AND home_or_business_owner_name = 'Panaderia La Esquina' AND citation_number = '" + citation.getCitationNumber() + "'"));
        // The first citation for a new home is counted as a warning on its own home_or_business
        // row.
        assertEquals(1, rows("home_or_business WHERE number = '27' AND owner_name = 'Panaderia La Esquina' AND warning_count = 1"));

        // Another home, just saved: stored as saved, and listed with the saved citations.
        click(main, R.id.goto_create_a_citation);
        clickRow(main.findViewById(R.id.citation_type_list), "Infractor");
        String saved = homeOrBusinessSteps(main, "45", "Farmacia Luz").getCitationNumber();
        click(main, R.id.just_save);
        assertEquals(1, rows("citations_info WHERE citationSaved = 'YES' AND citation_number = '" + saved + "'"));
        ListView list = start(CitationSearchActivity.class).findViewById(R.id.citation_search_list);
        // Robolectric's ListView builds its item views only when populateItems is called, so
        // without it screenText would find no rows.
        shadowOf(list).populateItems();
        assertTrue(screenText(list).contains(saved));

        // That home, written on the device with no server id, picked from the suggestions: its
        // warning makes this citation a penalty, counted on its own row.
        click(main, R.id.goto_create_a_citation);
        clickRow(main.findViewById(R.id.citation_type_list), "Infractor");
        // Typing "4" makes the home saved as "45" a suggestion, and picking it fills the step from
        // that stored row.
        CheckEntryExitActivityTest.pickSuggestion(main, R.id.homeOrBusinessNumber, "4");
        Citation again = stepsAfterTheHomeOrBusiness(main);
        assertEquals("Farmacia Luz", again.getBusinessOrHouseInfo().getOwnerName());
        // Because the home already has a warning, this citation's severity is expected to be 2.
        assertEquals(2, again.getCitationSeverityID());
        click(main, R.id.just_save);
        // The home is updated on the same row, not inserted again, so a row written with no server
        // id is still matched by its number.
        assertEquals(1, rows("home_or_business WHERE number = '45'"));
        assertEquals(1, rows("home_or_business WHERE number = '45' AND warning_count = 1 AND penalty_count = 1"));
    }

    /** The home or business step and the ones after it, up to the summary. */
    private static Citation homeOrBusinessSteps(MainActivity main, String number, String owner) throws Exception {
        // Number, owner, address and kind are the fields the business step needs before next lets
        // it through.
        type(main, R.id.homeOrBusinessNumber, number);
        type(main, R.id.owner_name, owner);
        type(main, R.id.businessAddress, "Calle Sol");
        Spinner kind = main.findViewById(R.id.home_or_business_type);
        kind.setSelection(1);
        // idle() lets the spinner's selection listener run before next is tapped.
        idle();
        return stepsAfterTheHomeOrBusiness(main);
    }

    private static Citation stepsAfterTheHomeOrBusiness(MainActivity main) throws Exception {
        click(main, R.id.citation_business_next_btn);
        // A null value means nothing is typed into the violation's data field.
        return violationToTheSummary(main, "Parking on a sidewalk", null);
    }

    /** Ticks the violation, then a photo, the extra details and a signature, up to the summary. */
    private static Citation violationToTheSummary(MainActivity main, String violation, String value) throws Exception {
        // Violations, photos, extra details and signature, in that order; the extra details may
        // stay empty, as the third click shows.
        tickViolation(main, violation, value);
        click(main, R.id.citation_violations_next_btn);
        takePhoto(main);
        click(main, R.id.citation_media_next_btn);
        click(main, R.id.extra_details_next_btn);
        sign(main);
        click(main, R.id.signature_fragment_next_button);
        return citationOnSummary(main);
    }

    // ---- the steps, as the officer does them ----

    /** Logs in, opens the menu, taps "create a citation" and the citation type named. */
    public static MainActivity openCitationType(String typeName) {
        // The wizard needs a logged-in user, so every test that calls this starts from a fresh
        // login before MainActivity is started.
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.goto_create_a_citation);
        RecyclerView types = main.findViewById(R.id.citation_type_list);
        // The menu's type list is matched on the row's visible text, so typeName has to be exactly
        // the name the list shows.
        clickRow(types, typeName);
        return main;
    }

    /** Next with a required field empty: the step's message, and the step stays on screen. */
    public static void refusedNext(MainActivity main, int next, String message) {
        // The fragment is captured before the click, so the check after it proves the same
        // instance is still on screen and no step was pushed.
        T4SSMainFragment step = onScreen(main);
        click(main, next);
        assertEquals(message, lastToast());
        assertEquals(step, onScreen(main));
    }

    public static Citation citationOnSummary(MainActivity main) {
        T4SSMainFragment summary = onScreen(main);
        assertEquals(CitationSummaryFragment.class, summary.getClass());
        // The citation is read from the summary's arguments, the same object the step before it
        // passed on.
        return (Citation) summary.getArguments().getSerializable("CITATION_IN_PROGRESS");
    }

    public static void vehicleStep(MainActivity main) {
        assertEquals(CitationVehicleDataFragment.class, onScreen(main).getClass());
        type(main, R.id.vehiclePlate, "ABC1234");
        type(main, R.id.vehicleVIN, "1HGCM82633A004352");
        type(main, R.id.vehicleOwnerName, "Carmen Rivera");
        click(main, R.id.colorSelectedFrame);
        // The latest dialog is the palette that the tap on the colour frame just opened.
        Dialog palette = ShadowDialog.getLatestDialog();
        palette.findViewById(R.id.palette_color_red).performClick();
        idle();
        click(main, R.id.citation_vehicle_next_btn);
    }

    /**
     * Finds the violation by its label, ticks its checkbox and, when value is not null, types the
     * value into that row's data field.
     */
    public static void tickViolation(MainActivity main, String name, String value) {
        RecyclerView list = main.findViewById(R.id.violationsLayout);
        View row = findText(list, name);
        // scrolled down to it, as the officer does
        for (int i = 0; row == null && i < 20; i++) {
            list.scrollBy(0, 100);
            idle();
            row = findText(list, name);
        }
        assertNotNull("no violation " + name + " in the list", row);
        ((CheckBox) row).performClick();
        idle();
        if (value != null) {
            // The data field sits in the same item as the checkbox, so it is looked up from the
            // checkbox's parent.
            ViewGroup item = (ViewGroup) row.getParent();
            EditText data = item.findViewById(R.id.violationTextTypeValue);
            data.setText(value);
        }
        idle();
    }

    /** Taps the add tile, and answers the camera with a small photo written where the app asked. */
    public static void takePhoto(MainActivity main) throws Exception {
        RecyclerView tiles = main.findViewById(R.id.cameraCaptureRecyclerView);
        // The add tile is always the last child of the photo list.
        View addTile = tiles.getChildAt(tiles.getChildCount() - 1);
        addTile.performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the file the app named in EXTRA_OUTPUT, because the app reads
        // the picture from there and not from the result intent.
        File photo = new File(output.getPath());
        // A 64 by 48 pixel solid-colour bitmap saved as PNG is enough for the app to load a
        // picture.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data, as a camera returns once it has written to EXTRA_OUTPUT, is
        // delivered to the request that was just started.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    public static void sign(MainActivity main) {
        ViewGroup pad = main.findViewById(R.id.signature_container);
        // The drawing view is the last child of the signature container.
        View drawing = pad.getChildAt(pad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // One stroke, a down, two moves and an up over 30 ms, is what leaves a signature behind.
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 20, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 80, 20, 0));
        idle();
    }

    /** Waits until the scanner's opening, started when the step came on screen, is over. */
    public static void waitForScanner() {
        // Also true when no dialog was ever shown, so the wait ends at once if the scanner opened
        // with no progress dialog.
        waitUntil(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });
    }

    public static void pressScanKey(MainActivity main) {
        // Key code 139 is passed both as the keyCode argument and inside the event, and onKeyDown
        // is called directly, not dispatched.
        main.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        idle();
    }

    // ---- view helpers ----

    public static T4SSMainFragment onScreen(MainActivity main) {
        // The activity's last fragment is taken as the step on screen.
        return main.getLastFragment();
    }

    public static void idle() {
        // Runs every task queued on the main looper, so posted fragment transactions and adapter
        // updates finish before the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The message names the missing view's resource entry, so a layout without the view fails
        // with that name.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the searchable spinner, filters by the text and taps the first item shown. */
    public static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // The click opens the searchable dialog, and the latest dialog is taken as that one.
        spinner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findView(dialog.getWindow().getDecorView(), ListView.class);
        EditText filter = findView(dialog.getWindow().getDecorView(), EditText.class);
        filter.setText(item);
        // The tap goes to position 0 of the filtered list, and the assert below fails if the
        // filter ranked another item first.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(item, spinner.getSelectedItem().toString());
    }

    public static void clickRow(RecyclerView list, String text) {
        View row = findText(list, text);
        // Climbs from the matched text view to the list's direct child, the row that holds the
        // click listener.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    public static View findText(View root, String text) {
        // Depth first, so the first view in child order whose whole text equals the text wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Only a root with no parent, such as the top of the search, can throw here; inner calls
        // always have a parent and return null to their caller.
        if (root instanceof ViewGroup && root.getParent() == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + screenText(root));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, Class<T> type) {
        // Depth first and the root itself included, so the first view of the type in child order
        // is returned, or null when there is none.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
