/*
 * Drives LoginActivity against the test server for password login, PIN login and logout. A
 * successful login is checked through the next activity started, the welcome toast, the session
 * values in SharedPreferenceUtil and the reference tables the login fills, each read back through
 * its DAO. Empty or wrong input must leave the screen open with no session. The logout test also
 * logs a second user in on the same device, to show that the stored synchronization date moves
 * forward.
 */
package prileto.com.traffic_citation.activity;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.bean.StoreLocations;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.controller.LogOutController;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.EventsDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.StoreLocationsDAO;
import prileto.com.traffic_citation.database.SynchronizeProcessDAO;
import prileto.com.traffic_citation.database.VehicleTypeDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void logsInWithUserAndPassword() {
        // The values checked below (user 1, "John Sample", device 22) are what the test server
        // answers for jsample.
        LoginActivity login = logIn("jsample", "secret1");

        assertEquals(MainActivity.class, nextStarted(login));
        assertEquals("Welcome John Sample", lastToast());
        SharedPreferenceUtil session = SharedPreferenceUtil.getInstance(login);
        assertEquals(1, session.getInt("USER_ID_IN_SESSION"));
        assertEquals("John Sample", session.getString("USER_FULL_NAME_IN_SESSION"));
        // The session id begins with the user id and the device id: for jsample, user 1 on device
        // 22, that gives "1_22_".
        assertTrue(session.getString("SESSION_ID").startsWith("1_22_"));

        // The reference tables, read back the way the later screens read them.
        assertEquals(DEVICE_SERIAL, DeviceInfoDAO.getInstance(login).getDeviceInfo().getSerial());
        StorePrimaryInfo store = StoreInfoDAO.getIntance(login).getStoreInfo();
        assertEquals(15, store.getStoreId());
        // The logo is fetched from the URL the server gives and kept as the PNG's bytes.
        assertEquals("PNG", new String(store.getLogoBitmapString(), 1, 3, StandardCharsets.US_ASCII));
        List<String> violations = new ArrayList<>();
        for (Violation v : ViolationsDAO.getIntance(login).getAllViolationsInSystem()) {
            // Each entry joins the code, the violation type name and the input type of the data
            // type, so the list below pins the order and both related lookups.
            violations.add(v.getCode() + " " + v.getViolationType().getViolationTypeName() + " " + v.getViolationDataType().getInputType());
        }
        assertEquals("[PRK-001 Illegal parking none, PRK-002 Illegal parking none, PRK-003 Illegal parking text,"
                + " MOV-001 Traffic penalties text, MOV-002 Traffic penalties none, MOV-003 Traffic penalties none]", violations.toString());
        List<String> types = new ArrayList<>();
        for (CitationType t : CitationTypeDAO.getInstance(login).getAllCitationTypes()) {
            types.add(t.getCitationTypeId() + " " + t.getCitationName());
        }
        assertEquals("[1 Conductor, 2 Vehicle, 3 Infractor]", types.toString());
        // getAll(null) returns all six vehicle types; passed "vehicle_type_id", it returns Car
        // first.
        assertEquals(6, VehicleTypeDAO.getInstance(login).getAll(null).size());
        assertEquals("Car", VehicleTypeDAO.getInstance(login).getAll("vehicle_type_id").get(0).getVehicleTypeName());
        BusinessConfigurationDAO configuration = BusinessConfigurationDAO.getIntance(login);
        assertEquals("1", configuration.getConfigurationByConfigName("THRESHOLD_WARNING").getConfigValue());
        assertEquals("0", configuration.getConfigurationByConfigName("DEFAULT_ADDRESS_SET").getConfigValue());
        // The payment setting is looked up by a name taken from the string resources;
        // MainActivityTest rewrites the same row to hide the payment button.
        assertEquals("true", configuration.getConfigurationByConfigName(login.getString(R.string.config_name_payment)).getConfigValue());
        List<String> locations = new ArrayList<>();
        for (StoreLocations l : StoreLocationsDAO.getIntance(login).getAllStoreLocations()) {
            locations.add(l.getName());
        }
        assertEquals("[Plaza Central, Terminal de Guaguas]", locations.toString());
        // The next login sends the server's synchronization date back.
        assertEquals(DEVICE_SERIAL, SynchronizeProcessDAO.getInstance(login).getLastSynchronizeProcess().getDeviceSerial());
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_input)).setText("jsample");
        // With the password still empty the click is refused at once, so the toast is checked
        // without waiting.
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.error_login_pass), lastToast());

        ((EditText) login.findViewById(R.id.password_input)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        // The wrong password does go out; the toast changing away from the empty-field message
        // shows that the answer came back.
        waitUntil(() -> !login.getString(R.string.error_login_pass).equals(lastToast()));

        assertEquals("Invalid username or password", lastToast());
        // No dialog may stay showing after a refused login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertFalse(MyUtil.isALoggedUser(login));
    }

    @Test
    public void logsInWithThePinKeypad() {
        LoginActivity login = start(LoginActivity.class);
        // The PIN keypad appears only after this click, so the test waits for its layout before
        // tapping.
        login.findViewById(R.id.login_with_pincode_button).performClick();
        waitUntil(() -> login.findViewById(R.id.pincodeKeysLayout) != null);
        // The Backspace removes the 9, so the PIN sent is 5678, which logs in Maria Doe, user 2.
        tapKeys(login, "5", "6", "9", "Backspace", "7", "8");
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class, nextStarted(login));
        assertEquals("Welcome Maria Doe", lastToast());
        assertEquals(2, SharedPreferenceUtil.getInstance(login).getInt("USER_ID_IN_SESSION"));
        assertEquals("Maria Doe", SharedPreferenceUtil.getInstance(login).getString("USER_FULL_NAME_IN_SESSION"));
        assertEquals(22, DeviceInfoDAO.getInstance(login).getDeviceInfo().getDeviceId());
        // A PIN login fills the same reference tables as a password login.
        assertEquals(6, ViolationsDAO.getIntance(login).getAllViolationsInSystem().size());
    }

    @Test
    public void anEmptyPinAsksForThePin() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_with_pincode_button).performClick();
        waitUntil(() -> login.findViewById(R.id.pincodeKeysLayout) != null);
        // The first Backspace empties the entry and the second is pressed on an empty PIN, which
        // must not fail; the PIN left is empty.
        tapKeys(login, "1", "Backspace", "Backspace");
        login.findViewById(R.id.button_login).performClick();

        // The empty PIN is rejected locally: the toast is checked without waiting and no screen
        // follows.
        assertEquals(login.getString(R.string.error_login_pin), lastToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void logOutStoresAnEventClearsTheSessionAndOpensLogin() {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);

        new LogOutController(main, null).logOut();

        assertEquals(LoginActivity.class, nextStarted(main));
        assertFalse(MyUtil.isALoggedUser(main));
        assertNull(MyUtil.getSessionId(main));
        List<Event> events = EventsDAO.getInstance(main).getAllEventsInSystem();
        // The logout is the last event stored: type 2, with the user id, full name and device
        // serial of the user who left.
        Event logout = events.get(events.size() - 1);
        assertEquals(2, logout.getEventTypeId());
        assertEquals(1, logout.getUserId());
        assertEquals("John Sample", logout.getUserInfo());
        assertEquals(DEVICE_SERIAL, logout.getDeviceImei());

        // The next officer logs in on the same device; the login sends the stored sync date.
        String firstSync = SynchronizeProcessDAO.getInstance(main).getLastSynchronizeProcess().getLastSynchronizeDate();
        // mdoe logs in on the same device and becomes user 2.
        logIn("mdoe", "secret2");
        assertEquals(2, SharedPreferenceUtil.getInstance(main).getInt("USER_ID_IN_SESSION"));
        // The dates are compared as strings, so this check needs the stored format to sort in time
        // order; the second login must have stored a later date than the first.
        assertTrue(SynchronizeProcessDAO.getInstance(main).getLastSynchronizeProcess().getLastSynchronizeDate().compareTo(firstSync) > 0);
    }

    /** Taps the keypad keys by their tags, "pincode" + key. */
    private static void tapKeys(LoginActivity login, String... keys) {
        // The keypad is looked up once and each key is found inside it by its tag; an unknown key
        // makes findViewWithTag return null and the click throw.
        View keypad = login.findViewById(R.id.pincodeKeysLayout);
        for (String key : keys) {
            keypad.findViewWithTag("pincode" + key).performClick();
        }
    }
}
