// Stand-in for the AMap SDK polyline options.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000, dottedLineType;
    private float width = 10, zIndex;
    private boolean visible = true, dottedLine;
    private List<Integer> colorValues, customTextureIndex;
    private List<BitmapDescriptor> customTextureList;

    public PolylineOptions add(LatLng... ps) {
        for (LatLng p : ps) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) {
            points.add(p);
        }
        return this;
    }

    public void setPoints(List<LatLng> ps) {
        points.clear();
        if (ps != null) {
            points.addAll(ps);
        }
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

    /**
     * The colour values, dotted line type and texture lists are only stored here, while AMap uses
     * them to colour or texture the line's segments.
     */
    public PolylineOptions colorValues(List<Integer> cs) {
        colorValues = cs;
        return this;
    }


    public PolylineOptions width(float w) {
        width = w;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public PolylineOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolylineOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions setDottedLine(boolean d) {
        dottedLine = d;
        return this;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public PolylineOptions setDottedLineType(int t) {
        dottedLineType = t;
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> idx) {
        customTextureIndex = idx;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> list) {
        customTextureList = list;
        return this;
    }


}
