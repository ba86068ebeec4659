/*
 * Handle to a marker already on the map. It reads and changes the marker's visibility, title and
 * snippet, alpha, anchor, position, icon, rotation, flat and perspective modes, z order and info
 * window. An IOkAnimation is attached and later run by a separate call.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public interface IOkMarker {
    void remove();
    void destroy();

    void setVisible(boolean visible);
    void setToTop();

    boolean isVisible();
    void setTitle(String title);
    String getTitle();

    void setSnippet(String snippet);
    String getSnippet();

    void setAlpha(float alpha);
    float getAlpha();

    /**
     * The u and v values are read back separately through getAnchorX and getAnchorY.
     */
    void setAnchor(float u, float v);
    float getAnchorX();

    float getAnchorY();

    void setClickable(boolean clickable);

    void setDraggable(boolean draggable);

    OkLocationInfo.LngLat getPosition();

    void setPosition(OkLocationInfo.LngLat position);

    void setIcon(Bitmap icon);

    void setIcon(@DrawableRes int resId);

    void setPeriod(int period);

    int getPeriod();

    boolean isDraggable();

    boolean isFlat();

    void setFlat(boolean flat);

    void showInfoWindow();

    void hideInfoWindow();

    float getRotate();

    void setRotate(float rotate);

    /**
     * Only stores the animation. startAnimation is the separate call that runs it.
     */
    void setAnimation(IOkAnimation animation);
    void setPerspective(boolean perspective);

    boolean isPerspective();

    /**
     * Setter paired with getZIndex, although it lacks the set prefix.
     */
    void zIndex(int ZIndex);

    void startAnimation();

    int getZIndex();
}
