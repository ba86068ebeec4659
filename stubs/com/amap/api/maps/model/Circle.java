// Stand-in for the AMap SDK circle overlay held in its map's memory.
package com.amap.api.maps.model;

import com.autonavi.amap.mapcore.StandIn;

import java.util.List;

/**
 * Setters here only store values; AMap's Circle also redraws the overlay on its map.
 */
public final class Circle {
    private static int sNextId;
    private final String id = "Circle" + (sNextId++);
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private float strokeWidth, zIndex;
    private int strokeColor, fillColor;
    private boolean visible;

    public Circle(List<Circle> owner, CircleOptions o) {
        this.owner = owner;
        center = o.getCenter();
        radius = o.getRadius();
        strokeWidth = o.getStrokeWidth();
        strokeColor = o.getStrokeColor();
        fillColor = o.getFillColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng c) {
        center = c;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double r) {
        radius = r;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float w) {
        strokeWidth = w;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int c) {
        strokeColor = c;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int c) {
        fillColor = c;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float z) {
        zIndex = z;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    /** True when the point lies within radius metres of the centre. */
    public boolean contains(LatLng p) {
        return p != null && center != null
                && StandIn.distance(center.latitude, center.longitude, p.latitude, p.longitude) <= radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
