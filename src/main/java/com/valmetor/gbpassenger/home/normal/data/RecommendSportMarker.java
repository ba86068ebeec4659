/*
 * Draws one landmark on the map as a red dot with a stroked text label beside it, plus a second
 * circle that carries the breathing or one-shot ripple animation. Radii are held in screen pixels
 * and multiplied by the controller's scale per pixel, so sizes only follow the zoom when
 * updateMapScale runs. The lifecycle is construct, attach (overlays created hidden), setVisible,
 * animate, then detach. getBound and isIntersect compare label rectangles on screen, and compareTo
 * orders markers by distance.
 */
package com.valmetor.gbpassenger.home.normal.data;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.StrokeTextView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircle;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircleOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

/**
 * Marker for Recommends  热门地点绘制的Marker
 */
public class RecommendSportMarker implements Comparable<RecommendSportMarker> {
    /**
     * Pixels; the constructor replaces the default with 4dp, and every drawing call converts it to
     * map units through getScalePerPixel.
     */
    private int mRadius = 6;
    private StrokeTextView mTextView;
    private IOkMarker mTextMarker;

    private IOkCircle mDotCircle;//圆点
    private IOkCircle mAnimateCircle;//圆形播放动画

    private IOkCtrl mOkCtrl;
    private OkMapView mOkMapView;
    private SportBean mSportBean;

    /**
     * Side of the dot the label sits on; drives both the longitude offset in getTextPosition and
     * the anchor.
     */
    private boolean isRight = true;
    /**
     * Shared by breath and ripple; each one cancels the previous animator before replacing it, so
     * only one drives mAnimateCircle.
     */
    private ValueAnimator mAnimator;

    /**
     * Reused by getBound, so every call returns the same Rect overwritten with the latest values.
     */
    private Rect mRectBound = null;

    public RecommendSportMarker(OkMapView okMapView, SportBean SportBean) {
        // With a null bean every field stays null, and attach then returns early because
        // mSportBean is null.
        if(SportBean == null){
            return;
        }
        mSportBean = SportBean;
        mOkMapView = okMapView;
        mOkCtrl = mOkMapView.getMapController();
        mRadius = ScreenHelper.dip2pixels(mOkMapView.getContext(), 4);
    }

    /**
     * Re-applies the pixel radius and label offset at the current scale after a zoom; the
     * animation circle is resized by its own update listener instead.
     */
    public void updateMapScale() {
        if (isAttach()) {
            mDotCircle.setRadius(mRadius * mOkCtrl.getScalePerPixel());
            mTextMarker.setPosition(getTextPosition());
        }
    }

    /**
     * Needs attach first, since mTextMarker is used unchecked. Anchor x 0 pins the label's left
     * edge to its position so the text runs right of the dot; 1 pins its right edge.
     */
    public void setRight(boolean right) {
        isRight = right;
        mTextMarker.setPosition(getTextPosition());
        if (isRight) {
            mTextMarker.setAnchor(0, 0.5f);
        } else {
            mTextMarker.setAnchor(1, 0.5f);
        }
    }

    /**
     * Builds both circles and the label hidden, so nothing appears until setVisible(true); a
     * second call while attached does nothing.
     */
    public void attach() {
        if (isAttach() || mSportBean == null) {
            return;
        }

        IOkCircleOptions animate = mOkCtrl.getCircleOptions().center(mSportBean.getLocation())
                .radius(mRadius * mOkCtrl.getScalePerPixel()).strokeWidth(0).visible(false)
                .fillColor(Color.argb(255, 237, 98, 83)).zIndex(300);

        IOkCircleOptions dot = mOkCtrl.getCircleOptions().center(mSportBean.getLocation())
                .radius(mRadius * mOkCtrl.getScalePerPixel()).strokeWidth(0).visible(false)
                .fillColor(Color.argb(255, 237, 98, 83)).zIndex(300);

        mTextView = new StrokeTextView(mOkMapView.getContext());
        mTextView.setText(mSportBean.getName());
        int padding = ScreenHelper.dip2pixels(mOkMapView.getContext(), 3);
        mTextView.setPadding(padding, 0, padding, 0);
        mTextView.setMaxEms(8);//最多显示字符数
        mTextView.setTextColor(Color.argb(255, 237, 98, 83));
        mTextView.setStrokeColor(Color.parseColor("#ffffff"));
        mTextView.setStrokeWidth(ScreenHelper.dip2pixels(mTextView.getContext(), 1));
        mTextView.setTextSize(12);


        IOkMarkerOptions options = mOkCtrl
                .getMarkerOptions()
                .icon(mTextView)
                .zIndex(1500)
                .visible(false)
                .position(getTextPosition());
        mTextMarker = mOkCtrl.addMarker(options);
        // Replaces the 1500 given in the options, putting the label on the same z level as the
        // circles.
        mTextMarker.zIndex(300);
        mDotCircle = mOkCtrl.addCircle(dot);
        mAnimateCircle = mOkCtrl.addCircle(animate);

        if (isRight) {
            mTextMarker.setAnchor(0, 0.5f);
        } else {
            mTextMarker.setAnchor(1, 0.5f);
        }
    }

    /**
     * Endless pulse: every 2 seconds the circle grows from mRadius to four times it while alpha
     * fades from 125 to 0, then restarts; e.g. 12 px grows to 48 px. Skipped when detached or
     * hidden.
     */
    public void breath() {
        if (!isAttach() || !isVisible()) {
            return;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = new ValueAnimator();
        mAnimator.setValues(
                PropertyValuesHolder.ofFloat("radius", mRadius, mRadius * 4),
                PropertyValuesHolder.ofInt("alpha", 125, 0));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The radius is converted every frame, so the pulse keeps its pixel size even if
                // the zoom changes mid-animation.
                float radius = (float) animation.getAnimatedValue("radius")
                        * mOkCtrl.getScalePerPixel();
                int alpha = (int) animation.getAnimatedValue("alpha");

                if (null != mAnimateCircle) {
                    mAnimateCircle.setFillColor(Color.argb(alpha, 237, 98, 83));
                    mAnimateCircle.setRadius(radius);
                }
            }
        });
        mAnimateCircle.setVisible(true);
        mAnimator.start();
    }

    public boolean isAnimatting() {
        return isAttach() && mAnimator != null ? mAnimator.isRunning() : false;
    }

    /**
     * Hides the animation circle but keeps mAnimator, so a later setVisible(true) starts the last
     * animation again.
     */
    public void stopAnimate() {
        if (!isAttach() ) {
            return;
        }

        if(mAnimator != null){
            mAnimator.cancel();
        }
        mAnimateCircle.setVisible(false);
    }

    /**
     * Moves the label along longitude by 0.00012 times the scale per pixel, east when on the right
     * and west when on the left, with latitude unchanged; a scale of 2 gives 0.00024.
     */
    private OkLocationInfo.LngLat getTextPosition() {
        OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat();
        double pixel = 0.00012f * mOkCtrl.getScalePerPixel();
        if (!isRight) {
            pixel = -pixel;
        }
        lngLat.mLatitude = mSportBean.getLocation().mLatitude;
        lngLat.mLongitude = mSportBean.getLocation().mLongitude + pixel;
        return lngLat;
    }

    /**
     * One-shot ripple: over 1.5 seconds the circle grows to six times mRadius while alpha fades
     * from 125 to 0. Afterwards the circle stays visible at alpha 0 until stopAnimate or
     * setVisible(false).
     */
    public void ripple() {
        if (!isAttach() || !isVisible()) {
            return;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = new ValueAnimator();
        mAnimator.setValues(
                PropertyValuesHolder.ofFloat("radius", mRadius, mRadius * 6),
                PropertyValuesHolder.ofInt("alpha", 125, 0));
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float radius = (float) animation.getAnimatedValue("radius")
                        * mOkCtrl.getScalePerPixel();
                int alpha = (int) animation.getAnimatedValue("alpha");

                if (null != mAnimateCircle) {
                    mAnimateCircle.setFillColor(Color.argb(alpha, 237, 98, 83));
                    mAnimateCircle.setRadius(radius);
                }
            }
        });
        mAnimateCircle.setVisible(true);
        mAnimator.start();
    }

    /**
     * Clearing mSportBean means attach cannot run again, and equals and hashCode fall back to the
     * null-bean case; compareTo needs the bean and cannot be used afterwards.
     */
    public void detach() {
        if (isAttach() ) {
            if(mAnimator != null){
                mAnimator.cancel();
            }
            mDotCircle.remove();
            mAnimateCircle.remove();
            mTextMarker.remove();
            mTextMarker.destroy();

            mDotCircle = null;
            mAnimateCircle = null;
            mTextMarker = null;
            mSportBean = null;
        }
    }

    /**
     * Also shows or hides the animation circle, and starts or cancels the stored animator to
     * match.
     */
    public void setVisible(boolean isVisible) {
        if (isAttach()) {
            mTextMarker.setVisible(isVisible);
            mDotCircle.setVisible(isVisible);
            mAnimateCircle.setVisible(isVisible);

            if (mAnimator != null) {
                if (isVisible) {
                    mAnimator.start();
                } else {
                    mAnimator.cancel();
                }
            }
        }
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isVisible() {
        return isAttach() && mTextMarker.isVisible() && mDotCircle.isVisible();
    }

    public boolean isAttach() {
        return mDotCircle != null && mTextMarker != null && mAnimateCircle != null;
    }

    public SportBean getSportBean() {
        return mSportBean;
    }

    /**
     * Screen rectangle of dot plus label. With the label position at (100, 200), mRadius 12 and an
     * 80×30 label on the right: left 88, right 180, top 185, bottom 215. On the left side left is
     * 100−80−12=8 and right is 112. Before attach an empty Rect is returned.
     */
    public Rect getBound() {
        if (!isAttach()) {
            return new Rect();
        }
        //文字标记在屏幕上的占用区域
        Point point = mOkCtrl.getProjection().toScreenLocation(mTextMarker.getPosition());
        int left = point.x - mRadius;
        int right = mRadius + left + mTextView.getWidth();

        int top = point.y - mTextView.getHeight() / 2;
        int bottom = top + mTextView.getHeight();

        if (!isRight) {
            left = point.x - mTextView.getWidth() - mRadius;
            right = point.x + mRadius;
        }

        if (mRectBound == null) {
            mRectBound = new Rect(left, top, right, bottom);
        } else {
            mRectBound.left = left;
            mRectBound.right = right;
            mRectBound.bottom = bottom;
            mRectBound.top = top;
        }

        return mRectBound;
    }

    /**
     * Rect.intersect also shrinks this marker's cached bound to the overlap when they meet; the
     * next getBound call recomputes it.
     */
    public boolean isIntersect(RecommendSportMarker marker) {
        Rect rect1 = getBound();
        Rect rect2 = marker.getBound();
        return rect1.intersect(rect2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecommendSportMarker)) return false;

        RecommendSportMarker recommendSportMarker = (RecommendSportMarker) obj;
        if (mSportBean != null) {
            return mSportBean.equals(recommendSportMarker.mSportBean);
        }

        if (recommendSportMarker.mSportBean != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (mSportBean != null) {
            return mSportBean.hashCode();
        }
        return 0;
    }


    @Override
    public int compareTo(@NonNull RecommendSportMarker another) {
        int diff = this.mSportBean.getDistance() - another.mSportBean.getDistance();
        return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
    }
}
