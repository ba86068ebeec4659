/*
 * Builds an AMap CircleOptions behind the shared circle-options interface. The constructor creates
 * an empty CircleOptions, each chainable setter writes straight into it and returns this, and each
 * getter reads back from it, so the wrapper keeps no state of its own. Radius, stroke width and
 * z-index keep their double and float values, and stroke width and color are independent calls,
 * unlike in the Baidu builder.
 */
package com.xuhao.android.locationmap.map.impl.circleoptions;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircleOptions;

public class GaodeCircleOptions extends AbsCircleOptions<CircleOptions> {

    public GaodeCircleOptions() {
        super(new CircleOptions());
    }

    @Override
    public OkLocationInfo.LngLat getCenter() {
        LatLng l = mOriginOptions.getCenter();
        // Points cross between the library's LngLat, built longitude first, and AMap's LatLng,
        // built latitude first as in center below.
        return new OkLocationInfo.LngLat(l.longitude, l.latitude);
    }

    @Override
    public double getRadius() {
        return mOriginOptions.getRadius();
    }

    @Override
    public float getStrokeWidth() {
        return mOriginOptions.getStrokeWidth();
    }

    @Override
    public int getStrokeColor() {
        return mOriginOptions.getStrokeColor();
    }

    @Override
    public int getFillColor() {
        return mOriginOptions.getFillColor();
    }

    @Override
    public float getZIndex() {
        return mOriginOptions.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return mOriginOptions.isVisible();
    }

    @Override
    public IOkCircleOptions center(OkLocationInfo.LngLat point) {
        mOriginOptions.center(new LatLng(point.mLatitude, point.mLongitude));
        return this;

    }

    @Override
    public IOkCircleOptions radius(double radius) {
        // The radius goes through as a double, so 12.7 stays 12.7 here, while the Baidu builder
        // would store 12.
        mOriginOptions.radius(radius);
        return this;
    }

    @Override
    public IOkCircleOptions strokeWidth(float strokeWidth) {
        mOriginOptions.strokeWidth(strokeWidth);
        return this;
    }

    @Override
    public IOkCircleOptions strokeColor(int strokeColor) {
        mOriginOptions.strokeColor(strokeColor);
        return this;
    }

    @Override
    public IOkCircleOptions fillColor(int fillColor) {
        mOriginOptions.fillColor(fillColor);
        return this;
    }

    @Override
    public IOkCircleOptions visible(boolean visible) {
        mOriginOptions.visible(visible);
        return this;
    }

    @Override
    public IOkCircleOptions zIndex(float zIndex) {
        mOriginOptions.zIndex(zIndex);
        return this;
    }
}
