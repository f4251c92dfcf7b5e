/*
 * Checks fingerprint logout from the menu. A finger is enrolled, and the reader is set to report
 * it before MainActivity starts. The activity must then finish, open login, clear the logged-in
 * state and record an event of type 2 as the latest.
 */
package prileto.com.traffic_citation.fragment;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.activity.FingerprintLoaderActivityTest;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.database.EventsDAO;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J4's fingerprint logout: the menu's reader logs the user out with an enrolled finger.
 */
public class ContentMenuFragmentFingerprintTest extends AppTestCase {

    @After
    public void liftTheFinger() {
        // The touched finger is static state shared through FingerprintLoaderActivityTest, so it
        // is reset to null after the test.
        FingerprintLoaderActivityTest.touch(null);
    }

    @Test
    public void theEnrolledFingerLogsTheUserOut() {
        logIn("jsample", "secret1");
        FingerprintLoaderActivityTest.enrol("jsample left index");

        // The touch is set before start, so the menu's reader sees it as soon as it begins
        // listening.
        FingerprintLoaderActivityTest.touch("jsample left index");
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> main.isFinishing());

        assertEquals(LoginActivity.class, nextStarted(main));
        assertFalse(MyUtil.isALoggedUser(main));
        List<Event> events = EventsDAO.getInstance(main).getAllEventsInSystem();
        assertEquals(2, events.get(events.size() - 1).getEventTypeId());
    }
}
