/*
 * Adapts a Baidu Marker to the IOkMarker interface, mostly by forwarding each call to the wrapped
 * marker. Positions are converted between the project's LngLat and Baidu's LatLng. Info windows
 * are not drawn by the marker itself: the view and vertical offset come from the adapter
 * registered with the BaiduCtrl, and that controller shows and hides the window.
 */
package com.xuhao.android.locationmap.map.impl.marker;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.ctrl.BaiduCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;

public class BaiduMarker extends AbsMarker<Marker> {

    /**
     * Gives this marker the info-window adapter and the controller's show and hide calls.
     */
    private BaiduCtrl mBaiduCtrl;

    public BaiduMarker(Marker marker, BaiduCtrl baiduCtrl) {
        super(marker);
        mBaiduCtrl = baiduCtrl;
    }

    @Override
    public void setIcon(@DrawableRes int resId) {
        mOriginMarker.setIcon(BitmapDescriptorFactory.fromResource(resId));
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mOriginMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void setPeriod(int period) {
        mOriginMarker.setPeriod(period);
    }

    @Override
    public int getPeriod() {
        return mOriginMarker.getPeriod();
    }

    @Override
    public void setAlpha(float alpha) {
        mOriginMarker.setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return mOriginMarker.getAlpha();
    }

    @Override
    public void setToTop() {
        mOriginMarker.setToTop();
    }

    @Override
    public void setPosition(OkLocationInfo.LngLat lngLat) {
        // LatLng takes latitude first: a LngLat with mLatitude 39.9 and mLongitude 116.4 becomes
        // LatLng(39.9, 116.4).
        mOriginMarker.setPosition(new LatLng(lngLat.mLatitude, lngLat.mLongitude));
    }

    @Override
    public OkLocationInfo.LngLat getPosition() {
        LatLng latLng = mOriginMarker.getPosition();

        // LngLat is built longitude first, the reverse of LatLng, so LatLng(39.9, 116.4) comes
        // back as a LngLat constructed with (116.4, 39.9).
        return new OkLocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public void setPerspective(boolean isPerspective) {
        mOriginMarker.setPerspective(isPerspective);
    }

    @Override
    public boolean isPerspective() {
        return mOriginMarker.isPerspective();
    }

    @Override
    public void setDraggable(boolean isDraggable) {
        mOriginMarker.setDraggable(isDraggable);
    }

    @Override
    public boolean isDraggable() {
        return mOriginMarker.isDraggable();
    }

    @Override
    public boolean isFlat() {
        return mOriginMarker.isFlat();
    }

    @Override
    public void setFlat(boolean isFlat) {
        mOriginMarker.setFlat(false);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        mOriginMarker.setAnchor(anchorU, anchorV);
    }

    @Override
    public float getAnchorX() {
        return mOriginMarker.getAnchorX();
    }

    @Override
    public float getAnchorY() {
        return mOriginMarker.getAnchorY();
    }

    @Override
    public void setRotate(float rotate) {
        mOriginMarker.setRotate(rotate);
    }

    @Override
    public float getRotate() {
        return mOriginMarker.getRotate();
    }

    @Override
    public void setTitle(String title) {
        mOriginMarker.setTitle(title);
    }

    @Override
    public String getTitle() {
        return mOriginMarker.getTitle();
    }

    @Override
    public void setSnippet(String snippet) {

    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public void remove() {
        mOriginMarker.remove();
    }

    @Override
    public void zIndex(int zIndex) {
        mOriginMarker.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        return mOriginMarker.getZIndex();
    }

    @Override
    public void setAnimation(IOkAnimation animation) {

    }

    @Override
    public void startAnimation() {

    }

    /**
     * Does nothing when no adapter is registered on the controller. Otherwise it builds a Baidu
     * InfoWindow from the adapter's view for this marker, anchors it at the marker's current
     * position and shifts it by the adapter's vertical offset. It then hands the window to the
     * controller to display.
     */
    @Override
    public void showInfoWindow() {
        IOkInfoWindowAdapter adapter = mBaiduCtrl.getInfoWindowAdapter();
        if (adapter != null) {
            // The position is read back through getPosition and converted again to a
            // latitude-first LatLng, so the window sits where the native marker is now.
            OkLocationInfo.LngLat lngLat = getPosition();
            LatLng latLng = new LatLng(lngLat.mLatitude, lngLat.mLongitude);
            View view = adapter.getInfoWindow(this);
            int yOffset = adapter.getWindowOffsetY(this);

            InfoWindow infoWindow = new InfoWindow(view, latLng, yOffset);

            mBaiduCtrl.showInfoWindow(infoWindow);
        }
    }

    /**
     * Passes no reference to this marker; which window gets hidden is left to the controller.
     */
    @Override
    public void hideInfoWindow() {
        mBaiduCtrl.hideInfoWindow();
    }

    @Override
    public void setClickable(boolean isClickable) {

    }

    @Override
    public void setVisible(boolean isVisible) {
        mOriginMarker.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() {
        return mOriginMarker.isVisible();
    }

    /**
     * Has the same effect as remove(): the native marker is taken off the map.
     */
    @Override
    public void destroy() {
        mOriginMarker.remove();
    }
}
