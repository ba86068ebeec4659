/*
 * Adapts an AMap Marker to the IOkMarker interface, forwarding most calls to the wrapped marker
 * and renaming where the two APIs differ. Positions are converted between LngLat and LatLng. The
 * project's rotate and translate animations are rebuilt as AMap animations whose callbacks relay
 * to the project's listener. Animation takes two steps: setAnimation installs an animation, and
 * startAnimation plays whatever is installed.
 */
package com.xuhao.android.locationmap.map.impl.marker;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.animate.RotateAnimation;
import com.xuhao.android.locationmap.map.impl.animate.TranslateAnimation;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;

public class GaodeMarker extends AbsMarker<Marker> {


    public GaodeMarker(Marker marker) {
        super(marker);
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
        // LatLng takes latitude first: mLatitude 31.2 and mLongitude 121.5 give LatLng(31.2,
        // 121.5).
        mOriginMarker.setPosition(new LatLng(lngLat.mLatitude, lngLat.mLongitude));
    }

    @Override
    public OkLocationInfo.LngLat getPosition() {
        LatLng latLng = mOriginMarker.getPosition();

        // The arguments go longitude first into LngLat, so LatLng(31.2, 121.5) comes back as a
        // LngLat built with (121.5, 31.2).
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
        mOriginMarker.setFlat(isFlat);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        mOriginMarker.setAnchor(anchorU, anchorV);
    }

    @Override
    public float getAnchorX() {
        // AMap names the anchor coordinates U and V; X maps to U and Y maps to V.
        return mOriginMarker.getAnchorU();
    }

    @Override
    public float getAnchorY() {
        return mOriginMarker.getAnchorV();
    }

    @Override
    public void setRotate(float rotate) {
        mOriginMarker.setRotateAngle(rotate);
    }

    @Override
    public float getRotate() {
        return mOriginMarker.getRotateAngle();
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
        mOriginMarker.setSnippet(snippet);
    }

    @Override
    public String getSnippet() {
        return mOriginMarker.getSnippet();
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
        // The native z-index is narrowed to int by the cast, so a fractional value such as 2.5
        // reads back as 2.
        return (int) mOriginMarker.getZIndex();
    }


    /**
     * Only this project's RotateAnimation and TranslateAnimation are recognised. Each is copied
     * into the matching AMap animation along with its duration and interpolator. Any other type,
     * null included, clears the marker's animation. Nothing moves until startAnimation is called.
     */
    @Override
    public void setAnimation(final IOkAnimation animation) {
        if (animation instanceof RotateAnimation) {
            com.amap.api.maps.model.animation.RotateAnimation rotateAnimation
                    = new com.amap.api.maps.model.animation.RotateAnimation(((RotateAnimation) animation).getFromRotate(), ((RotateAnimation) animation).getToRotate());
            rotateAnimation.setDuration(((RotateAnimation) animation).getDuration());
            rotateAnimation.setInterpolator(((RotateAnimation) animation).getInterpolator());
            // The listener is looked up on the project animation each time a callback fires rather
            // than captured here. A listener attached or replaced after setAnimation is therefore
            // the one notified, and a null listener is simply skipped.
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    IOkAnimation.AnimationListener listener = ((RotateAnimation) animation).getListener();
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    IOkAnimation.AnimationListener listener = ((RotateAnimation) animation).getListener();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            mOriginMarker.setAnimation(rotateAnimation);
        } else if (animation instanceof TranslateAnimation) {
            // Only the target position is taken from the project animation, converted to a
            // latitude-first LatLng.
            OkLocationInfo.LngLat lngLat = ((TranslateAnimation) animation).getTargetPosition();
            LatLng latLng = new LatLng(lngLat.mLatitude, lngLat.mLongitude);
            com.amap.api.maps.model.animation.TranslateAnimation translateAnimation
                    = new com.amap.api.maps.model.animation.TranslateAnimation(latLng);
            translateAnimation.setInterpolator(((TranslateAnimation) animation).getInterpolator());
            translateAnimation.setDuration(((TranslateAnimation) animation).getDuration());

            // Uses the same late lookup of the listener as the rotate branch.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    IOkAnimation.AnimationListener listener = ((TranslateAnimation) animation).getListener();
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    IOkAnimation.AnimationListener listener = ((TranslateAnimation) animation).getListener();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            mOriginMarker.setAnimation(translateAnimation);
        } else {
            // Clears any animation installed earlier, so an unrecognised type does not leave the
            // previous one to be played by startAnimation.
            mOriginMarker.setAnimation(null);
        }

    }

    @Override
    public void startAnimation() {
        // Plays the animation last installed on the native marker by setAnimation.
        mOriginMarker.startAnimation();
    }

    @Override
    public void showInfoWindow() {
        mOriginMarker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        mOriginMarker.hideInfoWindow();
    }

    @Override
    public void setClickable(boolean isClickable) {
        mOriginMarker.setClickable(isClickable);
    }

    @Override
    public void setVisible(boolean isVisible) {
        mOriginMarker.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() {
        return mOriginMarker.isVisible();
    }

    @Override
    public void destroy() {
        // Calls the native destroy, while remove() calls the native remove.
        mOriginMarker.destroy();
    }
}
