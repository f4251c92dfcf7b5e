/*
 * Checks MainActivity, the menu screen: without a session it hands over to the login screen, with
 * one it shows its menu buttons, and the payment button follows a business configuration row. It
 * also checks that the fragment on top survives recreation, that a progress dialog shown and
 * hidden from a worker thread does not stay, and that a T4SSMainActivity with no toolbar id still
 * runs its main fragment. Where fragment commits or posted tasks must run before an assertion, the
 * tests drive the main looper by hand.
 */
package prileto.com.traffic_citation.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dmax.dialog.SpotsDialog;
import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.database.TrafficCitationDBHelper;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.fragment.test_printer.TestPrintFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void withNoSessionTheLauncherOpensTheLoginScreen() {
        MainActivity main = start(MainActivity.class);
        // With no logged user the activity finishes itself at once and starts LoginActivity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, nextStarted(main));
    }

    @Test
    public void withASessionTheMenuShowsItsButtons() {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(main.getLastFragment() instanceof ContentMenuFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_create_a_citation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_check_entry_exit_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_citation_payment_button).getVisibility());
    }

    @Test
    public void thePaymentButtonIsHiddenWhenTheConfigurationDisablesPayment() {
        logIn("jsample", "secret1");
        String paymentConfig = RuntimeEnvironment.getApplication().getString(R.string.config_name_payment);
        // The row is changed before the activity starts, so the menu reads the new value when it
        // is created.
        new TrafficCitationDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update business_configuration set business_config_value = '1' where business_config_name = ?",
                        new Object[]{paymentConfig});
        MainActivity main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.goto_citation_payment_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goto_create_a_citation).getVisibility());
    }

    /** After a rotation recreates the menu, the screen that was on it (J14's) is on top again, once. */
    @Test
    public void aRecreatedMenuKeepsTheScreenItShowed() {
        logIn("jsample", "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // runMyFragment puts the test print screen over the menu; idling the main looper lets that
        // fragment transaction complete before the recreation.
        controller.get().runMyFragment(new TestPrintFragment(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation does, and get returns the new
        // instance; the looper is idled again so the restored fragments settle.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof TestPrintFragment);
        // A larger count would mean the recreation pushed a fragment a second time.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        // Torn down by hand because this controller was built here rather than through start.
        controller.pause().stop().destroy();
    }

    /** The progress shown and then hidden from a worker thread is gone once the screen has run both. */
    @Test
    public void aProgressShownAndHiddenFromAWorkerDoesNotStay() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        Thread worker = new Thread(() -> {
            main.showProgressDialog("Loading");
            main.dismissProgressDialog();
        });
        worker.start();
        // join ensures both calls have run, so what the worker posted is queued before the looper
        // is stepped.
        worker.join();
        // The screen runs what the worker posted, the show and then the hide, one task at a
        // time: a progress left on screen animates without end.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The check fails if some other dialog was the latest one shown.
        assertTrue(progress instanceof SpotsDialog);
        assertFalse(progress.isShowing());
    }

    /** A screen with no toolbar, which T4SSMainActivity allows, still runs its first fragment. */
    @Test
    public void aScreenWithNoToolbarRunsItsFragment() {
        NoToolbarActivity screen = start(NoToolbarActivity.class);
        assertFalse(screen.isFinishing());
        assertTrue(screen.getLastFragment() instanceof TestPrintFragment);
    }

    /**
     * A minimal T4SSMainActivity for the last test: the main layout, no toolbar id and empty view
     * hooks.
     */
    public static class NoToolbarActivity extends T4SSMainActivity {
        /**
         * Created once per activity, so every getMainFragment call returns the same instance.
         */
        private final TestPrintFragment first = new TestPrintFragment();

        @Override
        protected T4SSMainFragment getMainFragment() {
            return first;
        }

        @Override
        protected Integer getMainLayout() {
            return R.layout.activity_main;
        }

        @Override
        protected Integer getMainToolbarId() {
            // null is the no-toolbar case under test.
            return null;
        }

        @Override
        protected void setViews() {
        }

        @Override
        protected void setViewsEvents() {
        }
    }
}
