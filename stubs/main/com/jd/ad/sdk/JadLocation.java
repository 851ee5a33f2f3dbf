/* Stand-in for the JD ad SDK's JadLocation (a location the app may hand to the SDK) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk;

public class JadLocation {
    private final double latitude;
    private final double longitude;

    public JadLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
