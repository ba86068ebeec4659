/*
 * Implements the library's marker options builder on top of a Baidu MarkerOptions created by the
 * constructor. Each setter writes through to that object and returns this so calls can be chained,
 * and each getter reads the value back from it. Positions are converted between the library's
 * LngLat and Baidu's LatLng, and animation types are mapped between the two enums by ordinal.
 * Snippet and belowMaskLayer calls are accepted for the interface but change nothing.
 */
package com.xuhao.android.locationmap.map.impl.markeroptions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

public class BaiduMarkerOptions extends AbsMarkerOptions<MarkerOptions> {

    public BaiduMarkerOptions() {
        super(new MarkerOptions());
    }

    @Override
    public IOkMarkerOptions icon(@DrawableRes int resId) {
        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(resId));
        return this;
    }

    @Override
    public IOkMarkerOptions animateType(MarkerAnimateType type) {
        // The library enum is translated by position, so both enums must declare their constants
        // in the same order; a library constant whose ordinal is past Baidu's last constant throws
        // ArrayIndexOutOfBoundsException.
        mMarkerOptions.animateType(MarkerOptions.MarkerAnimateType.values()[type.ordinal()]);
        return this;
    }

    @Override
    public MarkerAnimateType getAnimateType() {
        // Reverse of animateType: Baidu's current type is looked up by its ordinal in the library
        // enum, so Baidu's second constant comes back as the library's second constant.
        return MarkerAnimateType.values()[mMarkerOptions.getAnimateType().ordinal()];
    }

    @Override
    public IOkMarkerOptions alpha(float alpha) {
        mMarkerOptions.alpha(alpha);
        return this;
    }

    @Override
    public float getAlpha() {
        return mMarkerOptions.getAlpha();
    }

    @Override
    public IOkMarkerOptions period(int period) {
        mMarkerOptions.period(period);
        return this;
    }

    @Override
    public int getPeriod() {
        return mMarkerOptions.getPeriod();
    }

    @Override
    public IOkMarkerOptions position(OkLocationInfo.LngLat position) {
        // Baidu's LatLng takes latitude first, so the fields are passed in that order; position
        // must be non-null or reading its fields throws NullPointerException.
        mMarkerOptions.position(new LatLng(position.mLatitude, position.mLongitude));
        return this;
    }

    @Override
    public OkLocationInfo.LngLat getPosition() {
        LatLng latLng = mMarkerOptions.getPosition();
        // LngLat's constructor takes longitude first, so the pair is reversed back: LatLng(39.9,
        // 116.4) becomes LngLat(116.4, 39.9).
        return new OkLocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public IOkMarkerOptions perspective(boolean perspective) {
        mMarkerOptions.perspective(perspective);
        return this;
    }

    @Override
    public boolean isPerspective() {
        return mMarkerOptions.isPerspective();
    }

    @Override
    public IOkMarkerOptions draggable(boolean draggable) {
        mMarkerOptions.draggable(draggable);
        return this;
    }

    @Override
    public boolean isFlat() {
        return mMarkerOptions.isFlat();
    }

    @Override
    public IOkMarkerOptions flat(boolean flat) {
        mMarkerOptions.flat(flat);
        return this;
    }

    @Override
    public boolean isDraggable() {
        return mMarkerOptions.isDraggable();
    }

    @Override
    public IOkMarkerOptions anchor(float anchorX, float anchorY) {
        mMarkerOptions.anchor(anchorX, anchorY);
        return this;
    }

    @Override
    public float getAnchorX() {
        return mMarkerOptions.getAnchorX();
    }

    @Override
    public float getAnchorY() {
        return mMarkerOptions.getAnchorY();
    }

    @Override
    public IOkMarkerOptions rotate(float rotate) {
        mMarkerOptions.rotate(rotate);
        return this;
    }

    @Override
    public float getRotate() {
        return mMarkerOptions.getRotate();
    }

    @Override
    public IOkMarkerOptions title(String title) {
        mMarkerOptions.title(title);
        return this;
    }

    @Override
    public String getTitle() {
        return mMarkerOptions.getTitle();
    }

    @Override
    public IOkMarkerOptions snippet(String snippet) {
        // The snippet is discarded; no Baidu option is written.
        return this;
    }

    @Override
    public String getSnippet() {
        // Returns an empty string whatever snippet was passed earlier.
        return "";
    }

    @Override
    public IOkMarkerOptions visible(boolean visible) {
        mMarkerOptions.visible(visible);
        return this;
    }

    @Override
    public boolean isVisible() {
        return mMarkerOptions.isVisible();
    }

    @Override
    public IOkMarkerOptions zIndex(int zIndex) {
        mMarkerOptions.zIndex(zIndex);
        return this;
    }

    @Override
    public int getZIndex() {
        return mMarkerOptions.getZIndex();
    }

    @Override
    public IOkMarkerOptions extraInfo(Bundle bundle) {
        mMarkerOptions.extraInfo(bundle);
        return this;
    }

    @Override
    public Bundle getExtraInfo() {
        return mMarkerOptions.getExtraInfo();
    }

    @Override
    public IOkMarkerOptions belowMaskLayer(boolean isBelow) {
        // Has no effect on the Baidu options; the flag is dropped.
        return this;
    }

    @Override
    public IOkMarkerOptions icon(Bitmap bitmap) {
        // Turns the bitmap into a Baidu BitmapDescriptor; all three icon overloads write the same
        // icon option of the wrapped object.
        mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return this;
    }

    @Override
    public IOkMarkerOptions icon(View view) {
        mMarkerOptions.icon(BitmapDescriptorFactory.fromView(view));
        return this;
    }
}
