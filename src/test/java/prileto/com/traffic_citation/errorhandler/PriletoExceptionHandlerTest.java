/*
 * Throws from a fresh thread so the app's uncaught-exception handler runs. It then checks that an
 * event was stored for the logged-in user and the error screen was started. Finally, the error
 * screen's accept button must lead to login.
 */
package prileto.com.traffic_citation.errorhandler;

import org.junit.Test;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.database.EventsDAO;

import static org.junit.Assert.assertEquals;

public class PriletoExceptionHandlerTest extends AppTestCase {

    @Test
    public void anUncaughtExceptionIsStoredAndShowsTheErrorScreenWhoseAcceptGoesToLogin() throws Exception {
        logIn("jsample", "secret1");
        MainActivity main = start(MainActivity.class);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // Joining makes sure the handler has stored the event and started the activity before the
        // asserts read them.
        worker.join();

        // The first event row is expected to be this error, with type 6 and user 1.
        Event stored = EventsDAO.getInstance(main).getAllEventsInSystem().get(0);
        assertEquals(6, stored.getEventTypeId());
        assertEquals(1, stored.getUserId());
        assertEquals(BeautifulErrorActivity.class, nextStarted(main));

        BeautifulErrorActivity error = start(BeautifulErrorActivity.class);
        error.findViewById(R.id.acceptErrorButton).performClick();
        assertEquals(LoginActivity.class, nextStarted(error));
    }
}
