/*
 * Checks that events stored on the device are uploaded and then deleted, and that they are kept
 * when the upload fails. recordEvents logs in and records a fingerprint login, a logout and an
 * error, so each test starts with three stored events. The upload runs in the background, so the
 * tests wait on the local row count or on the error toast.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.LoginActivity;
import prileto.com.traffic_citation.bean.Event;
import prileto.com.traffic_citation.database.EventsDAO;
import prileto.com.traffic_citation.errorhandler.PriletoErrorReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventsControllerTest extends AppTestCase {

    /** A login by fingerprint, a logout and an error, each recorded by the app as it happens. */
    private static Context recordEvents() {
        LoginActivity login = logIn("jsample", "secret1");
        // Called directly on the login screen's controller for user 1; it records a login event
        // without any finger.
        login.getLoginController().loginWithFingerprintLocal(1);
        Context app = RuntimeEnvironment.getApplication();
        new LogOutController(app, null).logOut();
        PriletoErrorReporter.reportAnError(app, new IllegalStateException("printer not found"));
        // Exactly three rows must wait for upload, one for each call above.
        assertEquals(3, EventsDAO.getInstance(app).getAllEventsInSystem().size());
        return app;
    }

    @Test
    public void uploadsLoginLogoutAndErrorEventsThenClearsThem() {
        Context app = recordEvents();
        // Counted first so the checks below look only at the events this upload sends.
        int before = server.getEvents().size();

        new EventsController(app, null).uploadTheEventRegisteredInSystem();
        // an error while the request is on its way: its event stays for the next upload
        PriletoErrorReporter.reportAnError(app, new IllegalStateException("paper out"));
        // After the second error four rows exist; once the upload deletes its three, one is left
        // and the wait ends.
        waitUntil(() -> EventsDAO.getInstance(app).getAllEventsInSystem().size() < 4);
        List<Event> left = EventsDAO.getInstance(app).getAllEventsInSystem();
        assertEquals(1, left.size());
        assertEquals("paper out", left.get(0).getErrorMessage());

        List<JsonObject> events = server.getEvents();
        // Three reached the server, not four: the event recorded during the upload was not part of
        // it.
        assertEquals(before + 3, events.size());
        List<Integer> types = new ArrayList<>();
        for (JsonObject event : events.subList(before, events.size())) {
            types.add(event.get("event_type_id").getAsInt());
            assertEquals(DEVICE_SERIAL, event.get("device_imei").getAsString());
            // Type 6 is the error event and carries the exception's message.
            if (event.get("event_type_id").getAsInt() == 6) {
                assertEquals("printer not found", event.get("error_message").getAsString());
            }
        }
        assertTrue(types.toString(), types.contains(1) && types.contains(2) && types.contains(6));
    }

    @Test
    public void aFailedUploadKeepsTheEvents() throws Exception {
        Context app = recordEvents();
        String eventsBase = System.getProperty("traffic_citation.events_url");
        // Port 0 gives a free loopback port; the socket is closed before the upload, so nothing
        // listens there and the connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("traffic_citation.events_url", "http://127.0.0.1:" + socket.getLocalPort() + "/reactive_events/");
        }
        try {
            new EventsController(app, null).uploadTheEventRegisteredInSystem();
            waitUntil(() -> app.getString(R.string.simple_exception_message).equals(lastToast()));
        } finally {
            // Restored even if the wait fails, because other tests read the same system property.
            System.setProperty("traffic_citation.events_url", eventsBase);
        }
        // All three events are kept after the failed upload.
        assertEquals(3, EventsDAO.getInstance(app).getAllEventsInSystem().size());
    }
}
