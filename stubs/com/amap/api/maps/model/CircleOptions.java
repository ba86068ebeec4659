// Stand-in for the AMap SDK circle options.
package com.amap.api.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10, zIndex;
    private int strokeColor = 0xFF000000, fillColor;
    private boolean visible = true;

    public CircleOptions center(LatLng c) {
        center = c;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions radius(double r) {
        radius = r;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public CircleOptions strokeWidth(float w) {
        strokeWidth = w;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public CircleOptions strokeColor(int c) {
        strokeColor = c;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleOptions fillColor(int c) {
        fillColor = c;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public CircleOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
