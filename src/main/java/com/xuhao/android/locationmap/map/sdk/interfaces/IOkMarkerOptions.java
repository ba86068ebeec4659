/*
 * Builder-style options for creating a marker. Each setter returns IOkMarkerOptions so calls can
 * be chained, and the getters read the configured values back. Being an IOkOverlayOptions, the
 * object is what IOkCtrl.addMarker accepts. The setters return the raw type, so a chain loses the
 * type argument E.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public interface IOkMarkerOptions<E> extends IOkOverlayOptions<E> {

    /**
     * Selects the entry effect reported by getAnimateType.
     */
    public static enum MarkerAnimateType {
        /**
         * 无动画效果
         */
        none,
        /**
         * marker下落效果
         */
        drop,
        /**
         * 动画特效从 0到1逐渐变大
         */
        grow
    }

    IOkMarkerOptions position(OkLocationInfo.LngLat position);

    IOkMarkerOptions title(String title);

    IOkMarkerOptions snippet(String snippet);

    IOkMarkerOptions icon(Bitmap icon);

    /**
     * The icon can come from a Bitmap, a View or a drawable resource id, one overload each.
     */
    IOkMarkerOptions icon(View view);

    IOkMarkerOptions icon(@DrawableRes int resId);

    IOkMarkerOptions period(int period);

    OkLocationInfo.LngLat getPosition();

    String getTitle();

    String getSnippet();

    int getPeriod();

    /**
     * Takes the anchor as an x/y pair, read back through getAnchorX and getAnchorY.
     */
    IOkMarkerOptions anchor(float anchorX, float anchorY);

    float getAnchorX();

    float getAnchorY();

    IOkMarkerOptions belowMaskLayer(boolean belowMaskLayer);

    IOkMarkerOptions draggable(boolean draggable);

    IOkMarkerOptions perspective(boolean perspective);

    boolean isPerspective();

    IOkMarkerOptions rotate(float rotate);

    float getRotate();

    IOkMarkerOptions flat(boolean flat);

    boolean isDraggable();

    IOkMarkerOptions visible(boolean visible);

    IOkMarkerOptions alpha(float alpha);

    float getAlpha();

    IOkMarkerOptions animateType(IOkMarkerOptions.MarkerAnimateType animateType);

    IOkMarkerOptions.MarkerAnimateType getAnimateType();

    IOkMarkerOptions zIndex(int zIndex);

    int getZIndex();

    /**
     * Attaches an arbitrary Bundle of caller data, returned as is by getExtraInfo.
     */
    IOkMarkerOptions extraInfo(Bundle extraInfo);

    Bundle getExtraInfo();

    boolean isFlat();

    boolean isVisible();
}
