/*
 * Converts coordinates to screen or map points and screen points back to coordinates. It also
 * gives the bounds shown for a center and zoom, and turns a screen width into OpenGL units.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.graphics.Point;
import android.graphics.PointF;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;

/**
 * Converts between coordinates and screen points at the map's current camera.
 */
public interface IOkProjection {
    OkLocationInfo.LngLat fromScreenLocation(Point point);

    OkLngLatBounds getMapBounds(OkLocationInfo.LngLat center, float zoom);

    PointF toMapLocation(OkLocationInfo.LngLat lngLat);

    Point toScreenLocation(OkLocationInfo.LngLat lngLat);

    float toOpenGLWidth(int screenWidth);
}
