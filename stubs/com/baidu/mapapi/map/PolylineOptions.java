// Stand-in for the Baidu SDK polyline options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000, width = 5;
    private boolean dottedLine;
    private List<Integer> colors, textureIndex;
    private List<BitmapDescriptor> textures;

    /**
     * Only points, colour and width reach the Polyline; dottedLine, colorsValues, textureIndex and
     * customTextureList are kept but never drawn, unlike the Baidu SDK.
     */
    @Override
    Overlay create() {
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.color = color;
        p.width = width;
        return base(p);
    }

    public PolylineOptions points(List<LatLng> ps) {
        points = new ArrayList<>(ps);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions color(int c) {
        color = c;
        return this;
    }

    public int getColor() {
        return color;
    }

    public PolylineOptions colorsValues(List<Integer> cs) {
        colors = cs;
        return this;
    }

    public PolylineOptions width(int w) {
        width = w;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public PolylineOptions zIndex(int z) {
        zIndex = z;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public PolylineOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions dottedLine(boolean d) {
        dottedLine = d;
        return this;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public PolylineOptions textureIndex(List<Integer> idx) {
        textureIndex = idx;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> list) {
        textures = list;
        return this;
    }
}
