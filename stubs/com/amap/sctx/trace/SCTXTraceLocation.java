// Stand-in for the AMap trip-sharing trace point.
package com.amap.sctx.trace;

public class SCTXTraceLocation {
    private final double latitude, longitude;
    private final long time;

    public SCTXTraceLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
