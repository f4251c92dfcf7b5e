/*
 * Drives the printer selection dialog through Robolectric's Bluetooth shadows. With the adapter
 * on, showing the dialog starts discovery. The test feeds ACTION_FOUND broadcasts and lets the
 * ten-second scan run out. It then expects only the device whose class carries the printer bit to
 * be listed and, once tapped, saved in preferences under CONFIGURED_PRINTER. With the adapter off,
 * no dialog appears; an enable request is started for result instead, and a RESULT_OK fed back
 * through MainActivity must then show the dialog and start scanning.
 */
package prileto.com.traffic_citation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationViolationsFragment;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: choosing the Bluetooth printer, and asking for Bluetooth first when it is off.
 */
public class ConfigureThePrinterDialogTest extends AppTestCase {

    /** Major class imaging with the printer bit: 0x0600 | 0x0080. */
    private static final int PRINTER_CLASS = 0x0680;
    /** Major class phone, smartphone. */
    private static final int PHONE_CLASS = 0x020C;

    /**
     * Set fresh by openTheMenu before each test; both tests share this activity and the default
     * adapter.
     */
    private MainActivity main;
    private BluetoothAdapter adapter;

    @Before
    public void openTheMenu() {
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
        // The default adapter is the shadowed one, so setEnabled on its shadow controls what the
        // dialog sees.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Test
    public void listsTheFoundPrinterAndStoresTheTappedOne() throws Exception {
        shadowOf(adapter).setEnabled(true);
        MyUtil.showThePrinterConfigurationDialog(main);
        // The broadcasts below must land while discovery is still running, so the looper is
        // stepped only until it starts.
        runUntil(adapter::isDiscovering);
        Dialog dialog = printerDialogOnScreen();

        // two devices in range answer the scan, which ends after ten seconds
        found(device("00:11:22:33:44:55", "SPP-R310", PRINTER_CLASS));
        found(device("00:11:22:33:44:77", "Phone", PHONE_CLASS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After that idle the scan's timeout has fired, so discovery must report stopped.
        assertFalse(adapter.isDiscovering());

        RecyclerView list = dialog.findViewById(R.id.bluetooth_devices_list);
        // Two devices answered but only one row exists: the phone's class lacks the printer bit,
        // so the dialog filters it out.
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates its child views only after measure and layout; without these
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        // Each row shows the name, then the address, each followed by a line break.
        assertEquals("SPP-R310\n00:11:22:33:44:55\n", screenText(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.container).performClick();

        // The tap must save a BluetoothObject with both address and name under the same key that
        // configurePrinter in CitationSummaryFragmentTest writes.
        BluetoothObject configured = (BluetoothObject) MyUtil.getMyPreferences(main).readObject(main, "CONFIGURED_PRINTER");
        assertEquals("00:11:22:33:44:55", configured.getAddress());
        assertEquals("SPP-R310", configured.getName());

        // once the dialog is closed, a printer found later is no longer listed
        dialog.findViewById(R.id.printer_dialog_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        found(device("00:11:22:33:44:88", "SPP-R200", PRINTER_CLASS));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one, so a closed dialog must no longer handle found broadcasts.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void withBluetoothOffAsksToTurnItOnAndScansOnceItIsOn() {
        shadowOf(adapter).setEnabled(false);
        // a wizard step on screen, which gets the result MainActivity forwards
        Citation citation = new Citation();
        citation.setCitationType(CitationTypeDAO.getInstance(main).getAllCitationTypes().get(0));
        Bundle args = new Bundle();
        args.putSerializable("CITATION_IN_PROGRESS", citation);
        main.runMyFragment(new CitationViolationsFragment(), args);
        shadowOf(Looper.getMainLooper()).idle();

        MyUtil.showThePrinterConfigurationDialog(main);
        shadowOf(Looper.getMainLooper()).idle();

        // With Bluetooth off, no dialog appears; an enable request is started for result with
        // request code 101 instead.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(101, request.requestCode);
        assertNull(printerDialogOnScreen());

        // The adapter is turned on before the result arrives, so the scan started in response can
        // actually begin.
        shadowOf(adapter).setEnabled(true);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        runUntil(adapter::isDiscovering);
        assertNotNull(printerDialogOnScreen());
    }

    /**
     * Returns the last shown instance that is still on screen, or null. Dialogs shown and
     * dismissed earlier in the run are skipped.
     */
    private static ConfigureThePrinterDialog printerDialogOnScreen() {
        ConfigureThePrinterDialog onScreen = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfigureThePrinterDialog && dialog.isShowing()) {
                onScreen = (ConfigureThePrinterDialog) dialog;
            }
        }
        return onScreen;
    }

    /**
     * The BluetoothClass is built by reflection from the raw class value, so the dialog's class
     * filter sees PRINTER_CLASS or PHONE_CLASS.
     */
    private static BluetoothDevice device(String address, String name, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    /** The discovery broadcast for a device in range. */
    private void found(BluetoothDevice device) {
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // The RSSI value is never asserted.
        intent.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
        main.sendBroadcast(intent);
    }

    /**
     * Runs the main looper's tasks one by one until the condition holds. idle() would go on
     * playing the scanning dialog's animation, frame by frame, until the scan's ten seconds end.
     */
    private static void runUntil(BooleanSupplier condition) {
        // Capped at 200 tasks, so a condition that never holds fails the assertion below instead
        // of hanging the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }
}
