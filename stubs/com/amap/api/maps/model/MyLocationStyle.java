// Stand-in for the AMap SDK my-location style.
package com.amap.api.maps.model;

/**
 * Stores each setting but has no getters, unlike AMap's MyLocationStyle, so nothing here reads
 * them back.
 */
public final class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0, LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_FOLLOW = 2,
            LOCATION_TYPE_MAP_ROTATE = 3, LOCATION_TYPE_LOCATION_ROTATE = 4;
    private BitmapDescriptor icon;
    private int type = LOCATION_TYPE_LOCATION_ROTATE, fillColor, strokeColor;
    private float strokeWidth;
    private long interval = 2000;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor d) {
        icon = d;
        return this;
    }

    public MyLocationStyle myLocationType(int t) {
        type = t;
        return this;
    }


    public MyLocationStyle radiusFillColor(int c) {
        fillColor = c;
        return this;
    }

    public MyLocationStyle strokeColor(int c) {
        strokeColor = c;
        return this;
    }

    public MyLocationStyle strokeWidth(float w) {
        strokeWidth = w;
        return this;
    }

    public MyLocationStyle interval(long ms) {
        interval = ms;
        return this;
    }


    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

}
