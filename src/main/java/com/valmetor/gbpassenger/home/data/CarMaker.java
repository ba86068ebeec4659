/*
 * Draws one driver's car as a map marker and animates it as new positions arrive. attach loads the
 * car image with Glide and adds the marker only in the success callback. updateCarInfo then takes
 * positions for the same driver, derives a heading from the previous and new point, and runs a
 * rotation followed by a move, or the move alone. detach removes the marker and resets the state,
 * and updates are ignored until a marker exists.
 */
package com.valmetor.gbpassenger.home.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valmetor.gbpassenger.home.normal.utils.MarkerIcon;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.animate.RotateAnimation;
import com.xuhao.android.locationmap.map.impl.animate.TranslateAnimation;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

public class CarMaker {

    private IOkMarker mMarker;

    private OkMapView mOkMapView;

    private IOkCtrl mOkCtrl;

    private OkLocationInfo.LngLat mNewLL;

    private OkLocationInfo.LngLat mLastLL;

    private float mNewRotate;

    private float mLastRotate;

    private String mImageUrl;

    /**
     * Total time for the current update's animations; a rotation uses 200 ms of it before the move
     * starts.
     */
    private long mDuration;

    private int mDriverId = 0;

    /**
     * True from the start of the image load until it succeeds or fails, or until detach clears it.
     */
    private boolean isAttaching;

    /**
     * A null carInfo leaves driver id 0, no position and no image url.
     */
    public CarMaker(OkMapView okMapView, CarInfo carInfo) {
        mOkMapView = okMapView;
        mOkCtrl = mOkMapView.getMapController();
        if (carInfo != null) {
            mDriverId = carInfo.getDriverId();
            mNewLL = refillLngLatWithLocationPolicy(carInfo);
            carInfo.getBearing();
            mNewRotate = carInfo.getBearing();
            mImageUrl = carInfo.getImageUrl();
        }
    }

    /**
     * Ignores data for another driver and any update before the marker exists. The new position
     * and heading are stored before the closeness check, so a skipped update still becomes the
     * base for the next one.
     */
    public void updateCarInfo(CarInfo carInfo, long duration) {
        if (carInfo == null || carInfo.getDriverId() != mDriverId)
            return;
        if (isAttaching() || !isAttach())
            return;

        mLastLL = mNewLL;
        mLastRotate = mMarker.getRotate();

        mNewLL = refillLngLatWithLocationPolicy(carInfo);
        mNewRotate = calculateRotate();
        mDuration = duration;

        if (mNewLL.isSameLngLatInPrecision(mLastLL, 5)) {
            return;
        }
        // When the heading changes, rotation runs first and its end starts the move.
        if (mNewRotate != mLastRotate) {
            rotateAnimate();
        } else {
            moveAnimate();
        }
    }

    /**
     * Derives a heading in degrees from the latitude and longitude deltas. atan2 gives (-180,
     * 180], so 360 minus it lies in [180, 540), and one pass of the first loop brings it to at
     * most 360. Example: moving west with equal latitude gives atan2 -90, then 450, then 90. The
     * second loop lowers the result by 360 while it exceeds mLastRotate by more than 180. Moving
     * east gives 270, and with mLastRotate 0 this becomes -90.
     */
    private float calculateRotate() {
        double x1 = mLastLL.mLatitude;
        double x2 = mNewLL.mLatitude;
        double y1 = mLastLL.mLongitude;
        double y2 = mNewLL.mLongitude;

        float rotate = (float) (Math.atan2(y2 - y1, x2 - x1) / Math.PI * 180);
        rotate = 360 - rotate;
        while (rotate > 360) {
            rotate -= 360;
        }
        while (rotate - mLastRotate > 180) {
            rotate -= 360;
        }
        return rotate;
    }

    /**
     * Rotates over a fixed 200 ms. On end it sets the marker to mNewRotate, takes 200 ms from
     * mDuration and starts the move. A 3000 ms update gives 200 ms of turning and 2800 ms of
     * moving.
     */
    private void rotateAnimate() {
        if (!isAttach() || mNewRotate == mLastRotate)
            return;

        RotateAnimation rotateAnimation = new RotateAnimation(mLastRotate, mNewRotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(200);
        rotateAnimation.setListener(new IOkAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                mDuration -= 200;
                mMarker.setRotate(mNewRotate);
                moveAnimate();
            }
        });
        mMarker.setAnimation(rotateAnimation);
        mMarker.startAnimation();
    }

    private void moveAnimate() {
        if (!isAttach() || mNewLL.isSameLngLatInPrecision(mLastLL, 5))
            return;
        TranslateAnimation mMoveAnimator = new TranslateAnimation(mNewLL);
        mMoveAnimator.setInterpolator(new LinearInterpolator());
        mMoveAnimator.setDuration(mDuration);
        mMarker.setAnimation(mMoveAnimator);
        mMarker.startAnimation();
    }

    public void attach() {
        attach(null, false);
    }

    /**
     * The flag set below blocks a second attach while the asynchronous bitmap load is running.
     */
    public void attach(AddMarkerCallBack callBack, boolean addMarkerClickAble) {
        if (isAttach() || isAttaching())
            return;
        if (!PaxAppUtils.isRunning(mOkMapView.getContext())) {
            return;
        }
        isAttaching = true;
        GlideApp.with(mOkMapView.getContext())
                .asBitmap()
                .load(mImageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A detach during the load clears isAttaching, so a late result is dropped
                        // instead of adding a marker.
                        if (isAttach() || !isAttaching())
                            return;
                        // The marker starts at mNewLL with mNewRotate. Title and snippet carry the
                        // driver id, so driver 42 gives CarMarker42.
                        IOkMarkerOptions okMapOptions = mOkCtrl.getMarkerOptions().position(mNewLL)
                                .rotate(mNewRotate)
                                .icon(MarkerIcon.smallBitmap(mOkMapView.getContext(), resource, 0.5f))
                                .belowMaskLayer(true)
                                .title("CarMarker" + mDriverId)
                                .snippet("CarMarker" + mDriverId)
                                .zIndex(100)
                                .anchor(0.5f, 0.5f);
                        mMarker = mOkCtrl.addMarker(okMapOptions);
                        mMarker.zIndex(100);
                        mMarker.setClickable(addMarkerClickAble);
                        isAttaching = false;
                        if (null != callBack) {
                            callBack.onMarkerAdd();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Clearing the flag lets a later attach try the load again.
                        isAttaching = false;
                    }
                });
    }

    /**
     * Clears isAttaching even when no marker exists yet, which voids a pending load. With a
     * marker, it removes the marker and resets the driver id to 0, so later updates for the old
     * driver are ignored.
     */
    public void detach() {
        isAttaching = false;
        if (isAttach()) {
            mMarker.setAnimation(null);
            mMarker.remove();
            mMarker = null;
            mDriverId = 0;
            mNewLL = null;
            mLastLL = null;
            mLastRotate = 0;
            mNewRotate = 0;
            mImageUrl = "";
        }
    }

    /**
     * Picks the pair for the current policy: lat/lon for BAIDU, the gaode_ pair for GAODE, and
     * null for any other policy. LngLat takes longitude first.
     */
    private OkLocationInfo.LngLat refillLngLatWithLocationPolicy(CarInfo carInfo) {
        OkLocationInfo.LngLat lngLat = null;
        switch (OkLocation.getCurrentLocationPolicy()) {
            case BAIDU:
                lngLat = new OkLocationInfo.LngLat(carInfo.getLon(), carInfo.getLat());
                break;
            case GAODE:
                lngLat = new OkLocationInfo.LngLat(carInfo.getGaode_lon(), carInfo.getGaode_lat());
                break;
        }
        return lngLat;
    }

    public boolean isAttach() {
        return mMarker != null;
    }

    public boolean isAttaching() {
        return isAttaching;
    }

    public int getDriverId() {
        return mDriverId;
    }

    public IOkMarker getMarker() {
        return mMarker;
    }

    public interface AddMarkerCallBack {
        void onMarkerAdd();
    }
}
