// Stand-in for the Baidu SDK marker options.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {
        none, drop, grow
    }

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float anchorX = 0.5f, anchorY = 1f, alpha = 1f, rotate;
    private int period = 20;
    private boolean perspective, draggable, flat;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    @Override
    Overlay create() {
        Marker m = new Marker();
        m.position = position;
        m.title = title;
        m.icon = icon;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.alpha = alpha;
        m.rotate = rotate;
        m.period = period;
        m.perspective = perspective;
        m.draggable = draggable;
        m.flat = flat;
        return base(m);
    }

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String t) {
        title = t;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        icon = d;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public MarkerOptions alpha(float a) {
        alpha = a;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions rotate(float r) {
        rotate = r;
        return this;
    }

    public float getRotate() {
        return rotate;
    }

    public MarkerOptions period(int p) {
        period = p;
        return this;
    }

    public int getPeriod() {
        return period;
    }

    public MarkerOptions perspective(boolean p) {
        perspective = p;
        return this;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public MarkerOptions draggable(boolean d) {
        draggable = d;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions flat(boolean f) {
        flat = f;
        return this;
    }

    public boolean isFlat() {
        return flat;
    }

    public MarkerOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions zIndex(int z) {
        zIndex = z;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public MarkerOptions extraInfo(Bundle b) {
        extraInfo = b;
        return this;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /**
     * Kept only: create never passes the type to the Marker, so no drop or grow animation plays,
     * unlike the Baidu SDK, which animates the marker as it is added.
     */
    public MarkerOptions animateType(MarkerAnimateType t) {
        animateType = t;
        return this;
    }

    public MarkerAnimateType getAnimateType() {
        return animateType;
    }
}
