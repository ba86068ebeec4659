/*
 * Builds a Baidu CircleOptions behind the shared circle-options interface. The constructor creates
 * an empty CircleOptions, the chainable setters write into it and return this, and the getters
 * read back from it with no separate state. Points are converted between the library's LngLat and
 * Baidu's LatLng, and radius, stroke width and z-index are narrowed to int. Stroke width and color
 * share one Stroke object, so each stroke setter reads the other value back first.
 */
package com.xuhao.android.locationmap.map.impl.circleoptions;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircleOptions;

public class BaiduCircleOptions extends AbsCircleOptions<CircleOptions> {

    public BaiduCircleOptions() {
        super(new CircleOptions());
    }

    @Override
    public OkLocationInfo.LngLat getCenter() {
        LatLng l = mOriginOptions.getCenter();
        return new OkLocationInfo.LngLat(l.longitude, l.latitude);
    }

    @Override
    public double getRadius() {
        return mOriginOptions.getRadius();
    }

    @Override
    public float getStrokeWidth() {
        return mOriginOptions.getStroke().strokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return mOriginOptions.getStroke().color;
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
        // LatLng takes latitude first, so the LngLat fields are passed in the reverse of the order
        // getCenter uses to build LngLat.
        mOriginOptions.center(new LatLng(point.mLatitude, point.mLongitude));
        return this;
    }

    @Override
    public IOkCircleOptions radius(double radius) {
        mOriginOptions.radius((int) radius);
        return this;
    }

    @Override
    public IOkCircleOptions strokeWidth(float strokeWidth) {
        // Reading the current color before replacing the Stroke means
        // strokeWidth(3.8).strokeColor(c) keeps both values, with the width stored as 3.
        mOriginOptions.stroke(new Stroke((int) strokeWidth, getStrokeColor()));
        return this;
    }

    @Override
    public IOkCircleOptions strokeColor(int strokeColor) {
        mOriginOptions.stroke(new Stroke((int) getStrokeWidth(), strokeColor));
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
        mOriginOptions.zIndex((int) zIndex);
        return this;
    }
}
