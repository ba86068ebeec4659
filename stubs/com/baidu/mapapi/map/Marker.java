// Stand-in for the Baidu SDK marker held in its map's memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorX, anchorY, alpha, rotate;
    int period;
    boolean perspective, draggable, flat;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng p) {
        position = p;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setIcon(BitmapDescriptor d) {
        icon = d;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float r) {
        rotate = r;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int p) {
        period = p;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public void setPerspective(boolean p) {
        perspective = p;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean d) {
        draggable = d;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean f) {
        flat = f;
    }

    /** Draws this marker above the other overlays. */
    public void setToTop() {
        int top = zIndex;
        if (owner != null) {
            for (Overlay o : owner) {
                top = Math.max(top, o.zIndex);
            }
        }
        zIndex = top + 1;
    }
}
