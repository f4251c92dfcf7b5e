/*
 * Checks the upload of stored officer location points. Two rows go into the local table through
 * the DAO, and the controller uploads them. The test then waits for the sent rows to be deleted
 * locally. A third row written right after the upload starts must survive, so the controller is
 * expected to remove only what it sent rather than empty the table. The fake server's
 * officer-activity list is read before and after, so the count check holds whatever earlier tests
 * left there.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.bean.UsersActivityLocation;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.UsersLocationActivityDAO;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UsersLocationActivityControllerTest extends AppTestCase {

    @Test
    public void uploadsTheOfficerActivityThenClearsIt() {
        logIn("jsample", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        UsersLocationActivityDAO dao = UsersLocationActivityDAO.getInstance(app);
        List<UsersActivityLocation> rows = new ArrayList<>();
        rows.add(point(app, "2026-03-02 08:00:00", "18.4655", "-66.1057"));
        rows.add(point(app, "2026-03-02 08:05:00", "18.4660", "-66.1040"));
        assertEquals(2, dao.insertMany(rows));
        // Counted before uploading, so the later check measures growth by exactly two rather than
        // an absolute size.
        int before = server.getOfficerActivity().size();

        new UsersLocationActivityController(app, null).uploadTheUsersLocationsActivity();
        // a point stored while the request is on its way stays for the next upload
        dao.insertOne(point(app, "2026-03-02 08:10:00", "18.4671", "-66.1022"));
        // The upload completes asynchronously. Polling until fewer than three rows remain is how
        // the test learns the sent rows were removed.
        waitUntil(() -> dao.getAllUserLocationActivity().size() < 3);
        assertEquals(1, dao.getAllUserLocationActivity().size());
        assertEquals("2026-03-02 08:10:00", dao.getAllUserLocationActivity().get(0).getActivityDate());

        List<JsonObject> stored = server.getOfficerActivity();
        assertEquals(before + 2, stored.size());
        // The newest server record is expected to be the later of the two points sent.
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals("2026-03-02 08:05:00", last.get("activity_date").getAsString());
        assertEquals("18.4660", last.get("latitude").getAsString());
        assertEquals(22, last.get("device_id").getAsInt());
        // Only the suffix of local_id is checked: an underscore followed by the point's activity
        // date. Its prefix is left open.
        assertTrue(last.get("local_id").getAsString().endsWith("_2026-03-02 08:05:00"));
    }

    /**
     * Builds a point tied to the stored device and the logged-in user, so logIn must have run
     * first. The provider is always gps.
     */
    private static UsersActivityLocation point(Context app, String date, String latitude, String longitude) {
        UsersActivityLocation point = new UsersActivityLocation();
        point.setDeviceId(DeviceInfoDAO.getInstance(app).getDeviceInfo().getDeviceId());
        point.setUserId(MyUtil.getUserIdConnected(app));
        point.setActivityDate(date);
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        point.setLocationProvider("gps");
        return point;
    }
}
