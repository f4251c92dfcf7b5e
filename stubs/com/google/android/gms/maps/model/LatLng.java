package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLng value, for builds without Play services: a latitude and
 * longitude pair in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stores both values as given, unlike the Maps LatLng, which clamps latitude to ±90 and
        // wraps longitude into [-180, 180).
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
