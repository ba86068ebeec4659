// Stand-in for the Baidu SDK circle options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius, fillColor = 0xFF000000;
    private Stroke stroke = new Stroke(5, 0xFF000000);

    @Override
    Overlay create() {
        Circle c = new Circle();
        c.center = center;
        c.radius = radius;
        c.fillColor = fillColor;
        c.stroke = stroke;
        return base(c);
    }

    public CircleOptions center(LatLng c) {
        center = c;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions radius(int r) {
        radius = r;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public CircleOptions stroke(Stroke s) {
        stroke = s;
        return this;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public CircleOptions fillColor(int c) {
        fillColor = c;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public CircleOptions zIndex(int z) {
        zIndex = z;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }
}
