/*
 * Adapts a Baidu map circle to the shared circle interface by forwarding each getter and setter to
 * the wrapped Circle and converting between the library's LngLat and Baidu's LatLng. Baidu keeps
 * stroke width and color together in one Stroke object, so each of the two stroke setters rebuilds
 * the Stroke and takes the other value from the current one. Radius, stroke width and z-index are
 * narrowed to int before being passed on.
 */
package com.xuhao.android.locationmap.map.impl.circle;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class BaiduCircle extends AbsCircle<Circle> {

    public BaiduCircle(Circle originCircle) {
        super(originCircle);
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public OkLocationInfo.LngLat getCenter() {
        LatLng l = mOriginCircle.getCenter();
        // LngLat takes longitude first and LatLng takes latitude first, so the fields are swapped
        // here and again in setCenter.
        return new OkLocationInfo.LngLat(l.longitude, l.latitude);
    }

    @Override
    public double getRadius() {
        return mOriginCircle.getRadius();
    }

    @Override
    public float getStrokeWidth() {
        return mOriginCircle.getStroke().strokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return mOriginCircle.getStroke().color;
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
        return false;
    }

    @Override
    public void setCenter(OkLocationInfo.LngLat center) {
        mOriginCircle.setCenter(new LatLng(center.mLatitude, center.mLongitude));
    }

    @Override
    public void setRadius(double radius) {
        // The cast truncates toward zero, so a radius of 12.7 becomes 12.
        mOriginCircle.setRadius((int) radius);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Keeps the current color while replacing the width, and a width of 2.9 is truncated to 2.
        mOriginCircle.setStroke(new Stroke((int) strokeWidth, getStrokeColor()));
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mOriginCircle.setStroke(new Stroke((int) getStrokeWidth(), strokeColor));
    }

    @Override
    public void setFillColor(int fillColor) {
        mOriginCircle.setFillColor(fillColor);
    }

    @Override
    public void setZIndex(float zIndex) {
        mOriginCircle.setZIndex((int) zIndex);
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
