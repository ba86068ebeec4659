// Stand-in for the Baidu SDK polyline held in its map's memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points = new ArrayList<>();
    int color, width;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> ps) {
        points = new ArrayList<>(ps);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int c) {
        color = c;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int w) {
        width = w;
    }
}
