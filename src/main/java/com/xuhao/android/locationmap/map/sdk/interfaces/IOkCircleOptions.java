/*
 * Circle settings gathered before the circle is added; getOriginOverlayOptions gives the map SDK's
 * own options object. Each setter returns the raw IOkCircleOptions, so T is lost along a chain.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * Circle options obtained from IOkCtrl.getCircleOptions; setters return the raw type for chaining.
 */
public interface IOkCircleOptions<T> extends IOkOverlayOptions<T> {
    IOkCircleOptions center(OkLocationInfo.LngLat point);

    IOkCircleOptions radius(double radius);

    IOkCircleOptions strokeWidth(float strokeWidth);

    IOkCircleOptions strokeColor(int strokeColor);

    IOkCircleOptions fillColor(int fillColor);

    IOkCircleOptions visible(boolean visible);

    IOkCircleOptions zIndex(float zIndex);

    OkLocationInfo.LngLat getCenter();

    double getRadius();

    float getStrokeWidth();

    int getStrokeColor();

    int getFillColor();

    float getZIndex();

    boolean isVisible();
}
