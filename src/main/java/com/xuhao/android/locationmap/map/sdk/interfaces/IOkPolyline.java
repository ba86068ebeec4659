/*
 * Handle to a line drawn through a list of coordinates on the map, with getters and setters for
 * color, points, width, z-index and visibility.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

/**
 * Polyline handle returned by IOkCtrl.addPolyline.
 */
public interface IOkPolyline {
    int getColor();

    List<OkLocationInfo.LngLat> getPoints();

    float getWidth();

    float getZIndex();

    boolean isVisible();

    void remove();

    void setColor(int color);

    void setPoints(List<OkLocationInfo.LngLat> points);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);
}
