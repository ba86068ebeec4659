/*
 * Implements the library's marker options builder on top of an AMap MarkerOptions created by the
 * constructor, writing each setter through to it and returning this for chaining. Where names
 * differ the calls are mapped: flat goes to setFlat, rotate to rotateAngle, and the anchor getters
 * read the U and V anchors. Positions are converted between LngLat and LatLng. Animation type and
 * extra info have no counterpart here, so their setters do nothing and their getters return fixed
 * values.
 */
package com.xuhao.android.locationmap.map.impl.markeroptions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

public class GaodeMarkerOptions extends AbsMarkerOptions<MarkerOptions> {

    public GaodeMarkerOptions() {
        super(new MarkerOptions());
    }

    @Override
    public IOkMarkerOptions icon(@DrawableRes int resId) {
        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(resId));
        return this;
    }

    @Override
    public IOkMarkerOptions animateType(MarkerAnimateType type) {
        //没有设置动画
        return this;
    }

    @Override
    public MarkerAnimateType getAnimateType() {
        // Always none, whatever was passed to animateType, since no type is stored.
        return MarkerAnimateType.none;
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
        // AMap's LatLng also takes latitude first; position must be non-null or reading its fields
        // throws NullPointerException.
        mMarkerOptions.position(new LatLng(position.mLatitude, position.mLongitude));
        return this;
    }

    @Override
    public OkLocationInfo.LngLat getPosition() {
        LatLng latLng = mMarkerOptions.getPosition();
        // Swapped back into LngLat's longitude-first order, so LatLng(31.2, 121.5) becomes
        // LngLat(121.5, 31.2).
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
        // AMap names this setter setFlat, while its getter isFlat matches the library name.
        mMarkerOptions.setFlat(flat);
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
        // The library's X and Y anchor correspond to AMap's U and V anchor, the values passed as
        // anchorX and anchorY to anchor.
        return mMarkerOptions.getAnchorU();
    }

    @Override
    public float getAnchorY() {
        return mMarkerOptions.getAnchorV();
    }

    @Override
    public IOkMarkerOptions rotate(float rotate) {
        // Rotation is stored as AMap's rotate angle and read back by getRotate.
        mMarkerOptions.rotateAngle(rotate);
        return this;
    }

    @Override
    public float getRotate() {
        return mMarkerOptions.getRotateAngle();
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
        mMarkerOptions.snippet(snippet);
        return this;
    }

    @Override
    public String getSnippet() {
        return mMarkerOptions.getSnippet();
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
        // The cast drops any fractional part of the z-index AMap keeps; values set through
        // zIndex(int) come back unchanged.
        return (int) mMarkerOptions.getZIndex();
    }

    @Override
    public IOkMarkerOptions extraInfo(Bundle bundle) {
        //没有对应的设置
        return this;
    }

    /**
     * Always returns null, since a bundle passed to extraInfo is not kept; callers must handle
     * null.
     */
    @Override
    public Bundle getExtraInfo() {
        //没有对应的设置
        return null;
    }

    @Override
    public IOkMarkerOptions belowMaskLayer(boolean isBelow) {
        // Passed straight to AMap, whereas the Baidu counterpart ignores this flag.
        mMarkerOptions.belowMaskLayer(isBelow);
        return this;
    }

    @Override
    public IOkMarkerOptions icon(Bitmap bitmap) {
        mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return this;
    }

    @Override
    public IOkMarkerOptions icon(View view) {
        mMarkerOptions.icon(BitmapDescriptorFactory.fromView(view));
        return this;
    }
}
