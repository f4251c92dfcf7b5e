/*
 * Reads a best-available last known position from the system location service, trying the network
 * provider first and the GPS provider only when the network gave nothing. It registers itself for
 * updates on each enabled provider, but its callbacks are empty and the finally block removes the
 * registrations before returning, so the result is only a cached fix or null.
 */
package prileto.com.traffic_citation.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationUtil implements LocationListener {

    /**
     * Passed as the minimum distance for every update request, alongside MIN_TIME_BW_UPDATES as
     * the minimum interval in milliseconds.
     */
    public static final float MIN_DISTANCE_BW_UPDATES = 5;

    private static final long MIN_TIME_BW_UPDATES = 2000; //2 seconds

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Returns null when neither provider is enabled, when no cached fix exists, or when any
     * exception is thrown, since errors are only logged. With both providers enabled and a network
     * fix cached, the GPS cache is not read.
     */
    public Location getLocationService(Context context) {

        // Only set once all provider calls have completed without error
        Location location = null;
        Location lastKnownLocation = null;
        LocationManager mLocationManager = null;
        try {
            mLocationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            Boolean isGPSEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            Boolean isNetworkEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                if (isNetworkEnabled) {
                    lastKnownLocation = mLocationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    // The minimum distance between updates is in metres.
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_BW_UPDATES, this);
                }

                if (isGPSEnabled) {
                    // Falls back to the GPS cache only when the network step was skipped or
                    // returned null.
                    if (lastKnownLocation == null) {
                        lastKnownLocation = mLocationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_BW_UPDATES, this);
                }

                if (lastKnownLocation != null) {
                    Log.i("", "lastKnownLocation: Latitude: "
                            + lastKnownLocation.getLatitude()
                            + "  Longitude: "
                            + lastKnownLocation.getLongitude());
                } else {
                    Log.i("", "Unknown Last location");
                }
                location = lastKnownLocation;
            }

        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
        } finally {
            // The manager stays null if the service lookup threw, so this guard avoids a second
            // exception; otherwise it undoes both registrations made above.
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(this);
            }
        }
        return location;
    }
}
