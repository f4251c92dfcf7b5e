/*
 * Sends the device's position to the server. A GPS fix is planted in Robolectric's LocationManager
 * shadow, read back through LocationUtil, and copied into a DeviceLocation together with the
 * logged device, the user and the current date. DeviceLocationController then sends it, and the
 * test waits until the server holds the position under device 22.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.bean.DeviceLocation;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.util.LocationUtil;
import prileto.com.traffic_citation.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeviceLocationControllerTest extends AppTestCase {

    @Test
    public void theServerHoldsTheDevicePosition() {
        logIn("jsample", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix; that is the fix LocationUtil
        // returns below.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.4655);
        fix.setLongitude(-66.1057);
        fix.setAccuracy(5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Location location = new LocationUtil().getLocationService(app);
        DeviceLocation position = new DeviceLocation();
        position.setDeviceId(DeviceInfoDAO.getInstance(app).getDeviceInfo().getDeviceId());
        position.setUserId(MyUtil.getUserIdConnected(app));
        position.setActivityDate(MyUtil.getDateToMysql(new Date()));
        // Coordinates travel as strings: 18.4655 becomes "18.4655", which the server hands back
        // unchanged.
        position.setLatitude(String.valueOf(location.getLatitude()));
        position.setLongitude(String.valueOf(location.getLongitude()));
        position.setLocationProvider(location.getProvider());
        position.setLocationAccuracy(String.valueOf(location.getAccuracy()));

        new DeviceLocationController(app, null).notifyDeviceLocation(position);
        // The server keys positions by the device id as a string; 22 is the device the login
        // registered.
        waitUntil(() -> server.getDevicePositions().containsKey("22"));

        JsonObject held = server.getDevicePositions().get("22");
        assertEquals("18.4655", held.get("latitude").getAsString());
        assertEquals("-66.1057", held.get("longitude").getAsString());
        // User 1 is jsample, the user logged in on the device.
        assertEquals(1, held.get("user_id").getAsInt());
    }
}
