// Stand-in for the AMap core location fix used by the trip-sharing engine.
package com.autonavi.amap.mapcore;

import android.location.Location;

public class Inner_3dMap_location extends Location {
    /** GPS fix. */
    public static final int LOCATION_TYPE_GPS = 1;
    private int errorCode, locationType = LOCATION_TYPE_GPS;

    public Inner_3dMap_location(String provider) {
        super(provider);
    }

    /** A fix at the set position (system property standin.location). */
    public static Inner_3dMap_location current() {
        double[] p = StandIn.position();
        Inner_3dMap_location l = new Inner_3dMap_location("gps");
        l.setLatitude(p[0]);
        l.setLongitude(p[1]);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }
}
