// Stand-in for the AMap navigation coordinate.
package com.amap.api.navi.model;

/**
 * The coordinates are fixed here, though AMap's NaviLatLng also has setters.
 */
public class NaviLatLng {
    private final double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) {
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
