/*
 * Chained options for a route overlay built from drawable resources. They set line textures for
 * each traffic level and for walking, the line width, the car, start and end icons, and the
 * waypoint descriptors. They also set refresh intervals for driver position and traffic, an info
 * window adapter, and margins on all four sides.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import androidx.annotation.DrawableRes;

public interface IOkRouteOverlayOptions<T> extends IOkOverlayOptions<T> {
    IOkRouteOverlayOptions defaultRouteRes(@DrawableRes int resId);

    IOkRouteOverlayOptions unknownTrafficRes(@DrawableRes int resId);

    IOkRouteOverlayOptions smoothTrafficRes(@DrawableRes int resId);

    IOkRouteOverlayOptions slowTrafficRes(@DrawableRes int resId);

    IOkRouteOverlayOptions jamTrafficRes(@DrawableRes int resId);

    IOkRouteOverlayOptions veryJamTrafficRes(@DrawableRes int resId);

    IOkRouteOverlayOptions walkRouteRes(@DrawableRes int resId);

    IOkRouteOverlayOptions routeLineWidth(float width);

    IOkRouteOverlayOptions setCarIcon(@DrawableRes int resId);

    IOkRouteOverlayOptions setEndPointIcon(@DrawableRes int resId);

    IOkRouteOverlayOptions setStartPointIcon(@DrawableRes int resId);

    IOkRouteOverlayOptions setStartWayPointDescriptor(@DrawableRes int resId);

    IOkRouteOverlayOptions setEndWayPointDescriptor(@DrawableRes int resId);

    /**
     * Sets the driver-position refresh interval, separate from the traffic refresh interval below.
     */
    IOkRouteOverlayOptions intervalForRefreshDriverPosition(int interval);

    IOkRouteOverlayOptions intervalForRefreshTrifficStatus(int interval);

    IOkRouteOverlayOptions infoWindowAdapter(IOkInfoWindowAdapter infoWindowAdapter);
    /**
     * Margins are given in left, top, right, bottom order.
     */
    IOkRouteOverlayOptions margin(int left, int top, int right, int bottom);
}
