// Stand-in for the Baidu SDK circle held in its map's memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius, fillColor;
    Stroke stroke;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng c) {
        center = c;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int r) {
        radius = r;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke s) {
        stroke = s;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int c) {
        fillColor = c;
    }
}
