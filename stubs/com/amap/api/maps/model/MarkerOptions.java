// Stand-in for the AMap SDK marker options.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f, alpha = 1f, rotateAngle, zIndex;
    private int period = 20;
    private boolean visible = true, draggable, flat, perspective, belowMaskLayer;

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

    public MarkerOptions snippet(String s) {
        snippet = s;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        icon = d;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions alpha(float a) {
        alpha = a;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions period(int p) {
        period = Math.max(1, p);
        return this;
    }

    public int getPeriod() {
        return period;
    }

    public MarkerOptions rotateAngle(float r) {
        rotateAngle = r;
        return this;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public MarkerOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MarkerOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions draggable(boolean d) {
        draggable = d;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions setFlat(boolean f) {
        flat = f;
        return this;
    }

    public boolean isFlat() {
        return flat;
    }

    public MarkerOptions perspective(boolean p) {
        perspective = p;
        return this;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public MarkerOptions belowMaskLayer(boolean b) {
        belowMaskLayer = b;
        return this;
    }

}
