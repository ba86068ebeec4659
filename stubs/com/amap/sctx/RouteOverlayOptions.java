// Stand-in for the AMap trip-sharing overlay options: icons, line textures and refresh intervals.
package com.amap.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

/**
 * Most settings are only stored: PassengerRouteManager reads just the three point icons, the line
 * width and the refresh interval, while the way point icons, traffic textures, traffic refresh
 * interval, margins and zoom flags have no getter at all.
 */
public class RouteOverlayOptions implements Cloneable {
    private BitmapDescriptor startIcon, endIcon, carIcon, startWayPoint, endWayPoint, defaultRoute, walkRoute,
            smooth, slow, jam, veryJam, unknown;
    private AMap.InfoWindowAdapter infoWindowAdapter;
    private float routeLineWidth = 20;
    private int refreshDriverMs = 5000, uploadDriverMs = 10000, uploadVdcMs = 5000, refreshTrafficMs = 60000, marginLeft, marginRight, marginTop, marginBottom;
    private boolean drawPassedTrace, forceZoomToSpan, autoZoomToSpan = true, userLocationUpload, userLocationVisible;

    public RouteOverlayOptions startPointIcon(BitmapDescriptor d) {
        startIcon = d;
        return this;
    }

    public BitmapDescriptor getStartPointIcon() {
        return startIcon;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor d) {
        endIcon = d;
        return this;
    }

    public BitmapDescriptor getEndPointIcon() {
        return endIcon;
    }

    public RouteOverlayOptions carIcon(BitmapDescriptor d) {
        carIcon = d;
        return this;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public RouteOverlayOptions setStartWayPointDescriptor(BitmapDescriptor d) {
        startWayPoint = d;
        return this;
    }

    public RouteOverlayOptions setEndWayPointDescriptor(BitmapDescriptor d) {
        endWayPoint = d;
        return this;
    }

    public RouteOverlayOptions defaultRouteRes(BitmapDescriptor d) {
        defaultRoute = d;
        return this;
    }

    public RouteOverlayOptions walkRouteRes(BitmapDescriptor d) {
        walkRoute = d;
        return this;
    }

    public RouteOverlayOptions smoothTrafficRes(BitmapDescriptor d) {
        smooth = d;
        return this;
    }

    public RouteOverlayOptions slowTrafficRes(BitmapDescriptor d) {
        slow = d;
        return this;
    }

    public RouteOverlayOptions jamTrafficRes(BitmapDescriptor d) {
        jam = d;
        return this;
    }

    public RouteOverlayOptions veryJamTrafficRes(BitmapDescriptor d) {
        veryJam = d;
        return this;
    }

    public RouteOverlayOptions unknownTrafficRes(BitmapDescriptor d) {
        unknown = d;
        return this;
    }

    public RouteOverlayOptions infoWindowAdapter(AMap.InfoWindowAdapter a) {
        infoWindowAdapter = a;
        return this;
    }

    public AMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public RouteOverlayOptions routeLineWidth(float w) {
        routeLineWidth = w;
        return this;
    }

    public float getRouteLineWidth() {
        return routeLineWidth;
    }

    /** Seconds between driver position refreshes. */
    public RouteOverlayOptions intervalForRefreshDriverPosition(int seconds) {
        refreshDriverMs = Math.max(1, seconds) * 1000;
        return this;
    }

    public int getIntervalRefreshDriverPosition() {
        return refreshDriverMs / 1000;
    }

    public RouteOverlayOptions intervalForRefreshTrafficStatus(int seconds) {
        refreshTrafficMs = Math.max(1, seconds) * 1000;
        return this;
    }

    public RouteOverlayOptions margin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public RouteOverlayOptions drawPassedTrace(boolean b) {
        drawPassedTrace = b;
        return this;
    }

    public boolean isDrawPassedTrace() {
        return drawPassedTrace;
    }

    public RouteOverlayOptions forceZoomToSpanWhenRouteUpdate(boolean b) {
        forceZoomToSpan = b;
        return this;
    }

    public RouteOverlayOptions setAutoZoomToSpanEnable(boolean b) {
        autoZoomToSpan = b;
        return this;
    }

    public RouteOverlayOptions setUserLocationUploadEnable(boolean b) {
        userLocationUpload = b;
        return this;
    }

    public boolean isUserLocationUploadEnable() {
        return userLocationUpload;
    }

    public RouteOverlayOptions setUserLocationVisible(boolean b) {
        userLocationVisible = b;
        return this;
    }

    public boolean isUserLocationVisible() {
        return userLocationVisible;
    }

    /** Milliseconds between driver position uploads. */
    public RouteOverlayOptions intervalUploadDriverPosition(int ms) {
        uploadDriverMs = ms;
        return this;
    }

    public int getIntervalUploadDriverPosition() {
        return uploadDriverMs;
    }

    /** Milliseconds between driver location uploads to the vehicle data centre. */
    public int getIntervalUploadDriverPositionByVDC() {
        // No setter exists, so this stays at 5000 ms.
        return uploadVdcMs;
    }

    @Override
    public RouteOverlayOptions clone() {
        try {
            return (RouteOverlayOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void recycle() {
        startIcon = endIcon = carIcon = startWayPoint = endWayPoint = null;
        defaultRoute = walkRoute = smooth = slow = jam = veryJam = unknown = null;
    }
}
