/*
 * Checks fingerprint login on the login screen: a finger enrolled for jsample logs that user in,
 * even after the screen paused and resumed, while an unknown finger leaves nobody logged in. Each
 * test presents a finger through FingerprintLoaderActivityTest.touch and then waits on the
 * activity finishing or on a toast. liftTheFinger passes null afterwards so no finger stays
 * presented into the next test.
 */
package prileto.com.traffic_citation.activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.controller.LogOutController;
import prileto.com.traffic_citation.database.EventsDAO;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * J3: the login screen's reader logs in the owner of the enrolled finger.
 */
public class LoginActivityFingerprintTest extends AppTestCase {

    @After
    public void liftTheFinger() {
        FingerprintLoaderActivityTest.touch(null);
    }

    @Test
    public void theEnrolledFingerLogsItsOwnerInAfterTheScreenWentOffAndOn() throws Exception {
        logIn("jsample", "secret1");
        // Logging out through what enrol returns ends the password session, so only the finger can
        // log jsample in again.
        new LogOutController(FingerprintLoaderActivityTest.enrol("jsample right index"), null).logOut();

        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        try {
            // The pause, the one-second sleep and the resume stand for the screen going off and
            // on; the finger is only presented 1.5 s after the resume.
            screen.pause();
            Thread.sleep(1000);
            screen.resume();
            long touchAt = System.currentTimeMillis() + 1500;
            waitUntil(() -> System.currentTimeMillis() > touchAt);
            FingerprintLoaderActivityTest.touch("jsample right index");
            waitUntil(() -> login.isFinishing());
        } finally {
            // Runs even when a wait fails, so the activity is always torn down.
            screen.pause().stop().destroy();
        }

        assertEquals(MainActivity.class, nextStarted(login));
        assertEquals(1, MyUtil.getUserIdConnected(login));
        List<Event> events = EventsDAO.getInstance(login).getAllEventsInSystem();
        Event last = events.get(events.size() - 1);
        // Type 1 is the login event, and user 1 is jsample, the owner of the enrolled finger.
        assertEquals(1, last.getEventTypeId());
        assertEquals(1, last.getUserId());
    }

    @Test
    public void anUnknownFingerLogsNobodyIn() {
        // The stranger's finger is presented before the screen exists, so the reader sees it as
        // soon as the screen starts.
        FingerprintLoaderActivityTest.touch("a stranger's thumb");
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> "Invalid Credentials".equals(lastToast()));

        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertFalse(MyUtil.isALoggedUser(login));
    }
}
