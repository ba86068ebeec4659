/*
 * Adapts a Gaode (AMap) map circle to the shared circle interface by forwarding every getter and
 * setter, plus contains and remove, straight to the wrapped Circle. Unlike the Baidu wrapper,
 * values keep their types: radius stays a double, stroke width and z-index stay floats, and stroke
 * width and color are set independently. The only conversion is between the library's LngLat and
 * AMap's LatLng.
 */
package com.xuhao.android.locationmap.map.impl.circle;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class GaodeCircle extends AbsCircle<Circle> {

    public GaodeCircle(Circle originCircle) {
        super(originCircle);
    }

    @Override
    public String getId() {
        return mOriginCircle.getId();
    }

    @Override
    public OkLocationInfo.LngLat getCenter() {
        LatLng l = mOriginCircle.getCenter();
        // LngLat is built longitude first from AMap's fields, while setCenter and contains build
        // LatLng latitude first.
        return new OkLocationInfo.LngLat(l.longitude, l.latitude);
    }

    @Override
    public double getRadius() {
        return mOriginCircle.getRadius();
    }

    @Override
    public float getStrokeWidth() {
        return mOriginCircle.getStrokeWidth();
    }

    @Override
    public int getStrokeColor() {
        return mOriginCircle.getStrokeColor();
    }

    @Override
    public int getFillColor() {
        return mOriginCircle.getFillColor();
    }

    @Override
    public float getZIndex() {
        return mOriginCircle.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return mOriginCircle.isVisible();
    }

    @Override
    public boolean contains(OkLocationInfo.LngLat point) {
        // The point test is left to AMap's Circle.contains after the point is converted to a
        // LatLng.
        return mOriginCircle.contains(new LatLng(point.mLatitude, point.mLongitude));
    }

    @Override
    public void setCenter(OkLocationInfo.LngLat center) {
        mOriginCircle.setCenter(new LatLng(center.mLatitude, center.mLongitude));
    }

    @Override
    public void setRadius(double radius) {
        mOriginCircle.setRadius(radius);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        mOriginCircle.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mOriginCircle.setStrokeColor(strokeColor);
    }

    @Override
    public void setFillColor(int fillColor) {
        mOriginCircle.setFillColor(fillColor);
    }

    @Override
    public void setZIndex(float zIndex) {
        mOriginCircle.setZIndex(zIndex);
    }

    @Override
    public void setVisible(boolean visible) {
        mOriginCircle.setVisible(visible);
    }

    @Override
    public void remove() {
        mOriginCircle.remove();
    }
}
