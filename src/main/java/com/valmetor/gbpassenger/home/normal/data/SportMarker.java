/*
 * Draws one nearby landmark as a dot over a larger background circle, with a bold stroked label
 * beside it. Unlike the recommend marker, it shows as soon as it is attached and has no animation.
 * Colors are picked in the constructors, and radii are held in pixels and scaled to map units.
 * getBound, isIntersect and isRight(SportMarker) let a caller compare label rectangles on screen.
 */
package com.valmetor.gbpassenger.home.normal.data;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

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
 * Marker for Sport  周边地标marker
 */
public class SportMarker {
    private int mRadius = 6;//圆点半径
    /**
     * Pixels; replaced by 6dp in the constructors, so this background circle rings the 4dp dot.
     */
    private int mRippleRadius = 8;
    private StrokeTextView mTextView;//地图文字
    private IOkMarker mTextMarker;//地图文字marker

    private IOkCircle mDotCircle;//圆点
    private IOkCircle mCircle; //背景圆点

    private IOkCtrl mOkCtrl;
    private OkMapView mOkMapView;
    private SportBean mSportBean;

    private boolean isRight = true;

    private Rect mRectBound = null;

    private int customerTextColor;
    private int customerDotColor;

    private int customerCircleColor;

    /**
     * Sets only the text color; the dot and circle colors stay 0, which Color reads as fully
     * transparent, so only the label shows.
     */
    public SportMarker(OkMapView okMapView, SportBean SportBean) {
        if (SportBean == null) {
            return;
        }
        customerTextColor = Color.argb(255, 34, 34, 34);
        mSportBean = SportBean;
        mOkMapView = okMapView;
        mOkCtrl = mOkMapView.getMapController();
        mRadius = ScreenHelper.dip2pixels(mOkMapView.getContext(), 4);
        mRippleRadius = ScreenHelper.dip2pixels(mOkMapView.getContext(), 6);
    }


    /**
     * isRedColor gives red text, dot and circle. Otherwise the marker gets a dark grey dot, a
     * translucent black circle and near-black text.
     */
    public SportMarker(OkMapView okMapView, SportBean SportBean, boolean isRedColor) {
        if (SportBean == null) {
            return;
        }
        if (isRedColor) {
            customerTextColor = Color.argb(255, 237, 98, 83);
            customerDotColor = Color.argb(255, 237, 98, 83);
            customerCircleColor = Color.argb(255, 237, 98, 83);
        } else {
            customerDotColor = Color.argb(255, 68, 68, 68);
            customerCircleColor = Color.argb(44, 0, 0, 0);
            customerTextColor = Color.argb(255, 34, 34, 34);
        }
        mSportBean = SportBean;
        mOkMapView = okMapView;
        mOkCtrl = mOkMapView.getMapController();
        mRadius = ScreenHelper.dip2pixels(mOkMapView.getContext(), 4);
        mRippleRadius = ScreenHelper.dip2pixels(mOkMapView.getContext(), 6);
    }

    /**
     * Rescales both circles and the label offset for the current zoom so they keep their pixel
     * size.
     */
    public void updateMapScale() {
        if (isAttach()) {

            mDotCircle.setRadius(mRadius * mOkCtrl.getScalePerPixel()); //圆点
            mCircle.setRadius(mRippleRadius * mOkCtrl.getScalePerPixel());//背景圆点
            mTextMarker.setPosition(getTextPosition());//地址文字的位置

        }
    }

    /**
     * Needs attach first, since mTextMarker is used without a check.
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
     * Overlays are created visible here; does nothing while already attached or when built with a
     * null bean.
     */
    public void attach() {
        if (isAttach() || mSportBean == null) {
            return;
        }

        IOkCircleOptions circleOptions = mOkCtrl.getCircleOptions().center(mSportBean.getLocation())
                .radius(mRippleRadius * mOkCtrl.getScalePerPixel()).strokeWidth(0).visible(true)
                .fillColor(customerCircleColor).zIndex(400);

        IOkCircleOptions dot = mOkCtrl.getCircleOptions().center(mSportBean.getLocation())
                .radius(mRadius * mOkCtrl.getScalePerPixel()).strokeWidth(0).visible(true)
                .fillColor(customerDotColor).zIndex(400);

        mTextView = new StrokeTextView(mOkMapView.getContext());
        mTextView.setText(mSportBean.getName());
        int padding = ScreenHelper.dip2pixels(mOkMapView.getContext(), 3);
        mTextView.setPadding(padding, 0, padding, 0);

        mTextView.setMaxEms(8);//最多显示字符数
        // Long names wrap over at most three lines of about eight ems each, with middle
        // ellipsizing requested.
        mTextView.setMaxLines(3);
        mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextView.setStrokeColor(Color.parseColor("#ffffff"));
        mTextView.setStrokeWidth(ScreenHelper.dip2pixels(mTextView.getContext(), 1));
        mTextView.setTextColor(customerTextColor);
        mTextView.setTextSize(12);


        IOkMarkerOptions options = mOkCtrl
                .getMarkerOptions()
                .icon(mTextView)
                .zIndex(1500)
                .visible(true)
                .position(getTextPosition());
        mTextMarker = mOkCtrl.addMarker(options);
        // Replaces the 1500 from the options, putting the label on the circles' z level.
        mTextMarker.zIndex(400);
        mDotCircle = mOkCtrl.addCircle(dot);
        mCircle = mOkCtrl.addCircle(circleOptions);
        if (isRight) {
            mTextMarker.setAnchor(0, 0.5f);
        } else {
            mTextMarker.setAnchor(1, 0.5f);
        }
    }


    /**
     * Moves the label east or west of the dot by 0.00012 times the scale per pixel in longitude,
     * keeping latitude; a scale of 2 gives 0.00024.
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
     * Clearing mSportBean blocks a later attach and moves equals and hashCode to the null-bean
     * case.
     */
    public void detach() {
        if (isAttach()) {
            mDotCircle.remove();
            mCircle.remove();
            mTextMarker.remove();
            mTextMarker.destroy();
            mDotCircle = null;
            mTextMarker = null;
            mCircle = null;
            mSportBean = null;
        }
    }

    public void setVisible(boolean isVisible) {
        if (isAttach()) {
            mTextMarker.setVisible(isVisible);
            mDotCircle.setVisible(isVisible);
            mCircle.setVisible(isVisible);
        }
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isVisible() {
        return isAttach() && mTextMarker.isVisible() && mDotCircle.isVisible();
    }

    /**
     * mCircle is not checked; it is created and cleared together with the other two.
     */
    public boolean isAttach() {
        return mDotCircle != null && mTextMarker != null;
    }

    public SportBean getSportBean() {
        return mSportBean;
    }

    /**
     * Screen rectangle of dot plus label. With the label at (100, 200), mRadius 12 and an 80×30
     * label, the right side gives x 88 to 180 and y 185 to 215; the left side gives x 8 to 112.
     * Returns the same cached Rect on every call, or an empty one before attach.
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
     * Rect.intersect shrinks this marker's cached bound to the overlap when they meet; getBound
     * recomputes it next time.
     */
    public boolean isIntersect(SportMarker marker) {
        Rect rect1 = getBound();
        Rect rect2 = marker.getBound();
        return rect1.intersect(rect2);
    }

    /**
     * True only when this bound starts strictly right of the other's right edge, meaning this
     * label lies wholly to the right with no horizontal overlap.
     */
    public boolean isRight(SportMarker marker) {

        Rect rect1 = getBound();
        Rect rect2 = marker.getBound();
        return rect1.left > rect2.right;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SportMarker)) return false;

        SportMarker recommendSportMarker = (SportMarker) obj;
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

}
