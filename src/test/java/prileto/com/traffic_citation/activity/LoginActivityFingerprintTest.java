package prileto.com.traffic_citation.activity;

import org.junit.After;
import org.junit.Test;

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
    public void theEnrolledFingerLogsItsOwnerIn() {
        logIn("jsample", "secret1");
        new LogOutController(FingerprintLoaderActivityTest.enrol("jsample right index"), null).logOut();

        FingerprintLoaderActivityTest.touch("jsample right index");
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> login.isFinishing());

        assertEquals(MainActivity.class, nextStarted(login));
        assertEquals(1, MyUtil.getUserIdConnected(login));
        List<Event> events = EventsDAO.getInstance(login).getAllEventsInSystem();
        Event last = events.get(events.size() - 1);
        assertEquals(1, last.getEventTypeId());
        assertEquals(1, last.getUserId());
    }

    @Test
    public void anUnknownFingerLogsNobodyIn() {
        FingerprintLoaderActivityTest.touch("a stranger's thumb");
        LoginActivity login = start(LoginActivity.class);
        waitUntil(() -> "Invalid Credentials".equals(lastToast()));

        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertFalse(MyUtil.isALoggedUser(login));
    }
}
