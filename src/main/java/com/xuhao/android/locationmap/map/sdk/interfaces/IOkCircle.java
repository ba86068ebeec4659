/*
 * Handle to a circle on the map, returned by IOkCtrl.addCircle, with getters and setters for
 * center, radius, stroke, fill, z-index and visibility.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * Circle handle returned by IOkCtrl.addCircle.
 */
public interface IOkCircle {
    String getId();

    OkLocationInfo.LngLat getCenter();

    double getRadius();

    float getStrokeWidth();

    int getStrokeColor();

    int getFillColor();

    float getZIndex();

    boolean isVisible();

    /**
     * Tells whether the given point lies inside this circle.
     */
    boolean contains(OkLocationInfo.LngLat point);

    void setCenter(OkLocationInfo.LngLat center);

    void setRadius(double radius);

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    void setFillColor(int fillColor);

    void setZIndex(float zIndex);

    void setVisible(boolean visible);

    void remove();
}
