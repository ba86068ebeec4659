// Stand-in for the AMap SDK marker: its state lives in memory and is listed by its map.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.StandIn;

import java.util.List;

public class Marker extends BasePointOverlay {
    private static int sNextId;
    private final String id = "Marker" + (sNextId++);
    private final AMap map;
    private final List<Marker> owner;
    private LatLng position;
    private String title, snippet;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, alpha, rotateAngle, zIndex;
    private int period;
    private boolean visible, draggable, flat, perspective, clickable = true, infoWindowShown;
    private Animation animation;

    public Marker(AMap map, List<Marker> owner, MarkerOptions o) {
        this.map = map;
        this.owner = owner;
        position = o.getPosition();
        title = o.getTitle();
        snippet = o.getSnippet();
        icon = o.getIcon();
        anchorU = o.getAnchorU();
        anchorV = o.getAnchorV();
        alpha = o.getAlpha();
        rotateAngle = o.getRotateAngle();
        zIndex = o.getZIndex();
        period = o.getPeriod();
        visible = o.isVisible();
        draggable = o.isDraggable();
        flat = o.isFlat();
        perspective = o.isPerspective();
    }

    public String getId() {
        return id;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    /** Places the marker at a screen point of its map. */
    public void setPositionByPixels(int x, int y) {
        position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public void setTitle(String t) {
        title = t;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String s) {
        snippet = s;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor d) {
        icon = d;
    }


    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setRotateAngle(float r) {
        rotateAngle = r;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setZIndex(float z) {
        zIndex = z;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setPeriod(int p) {
        period = p;
    }

    public int getPeriod() {
        return period;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDraggable(boolean d) {
        draggable = d;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setFlat(boolean f) {
        flat = f;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setPerspective(boolean p) {
        perspective = p;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public void setClickable(boolean c) {
        clickable = c;
    }




    /** Draws this marker above the others. */
    public void setToTop() {
        float top = zIndex;
        for (Marker m : owner) {
            top = Math.max(top, m.zIndex);
        }
        zIndex = top + 1;
    }

    @Override
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    @Override
    public void hideInfoWindow() {
        infoWindowShown = false;
    }


    public void setAnimation(Animation a) {
        animation = a;
    }

    /** Starts the set animation; its end state is applied and reported after its duration. */
    public boolean startAnimation() {
        final Animation a = animation;
        if (a == null) {
            return false;
        }
        if (a.getListener() != null) {
            a.getListener().onAnimationStart();
        }
        // Unlike AMap, which plays the animation frame by frame, this stub jumps straight to the
        // end state once the duration has passed. The interpolator is never used.
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                a.applyEnd(Marker.this);
                if (a.getListener() != null) {
                    a.getListener().onAnimationEnd();
                }
            }
        }, a.getDuration());
        return true;
    }

    @Override
    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }

    public void destroy() {
        remove();
        animation = null;
    }
}
