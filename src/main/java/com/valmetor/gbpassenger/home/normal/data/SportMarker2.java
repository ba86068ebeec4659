/*
 * Places a sport location's name as a text label on the map, offset sideways from the location so
 * it sits to the right or left of the point. The constructor keeps the bean and the map
 * controller. attach inflates the label and adds it as a marker. updateMapScale and setRight
 * recompute the offset. detach removes the marker. getBound projects the marker to a screen
 * rectangle, which isIntersect and isRight(other) compare between labels. Equality and hash codes
 * follow the bean, so two wrappers around equal beans count as the same marker.
 */
package com.valmetor.gbpassenger.home.normal.data;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.normal.utils.HomeMakerIndex;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.StrokeTextView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

public class SportMarker2 {
    private View mMarkerView;
    private StrokeTextView mLeftTextView, mRightTextView;
    private OkMapView mOkMapView;
    private IOkCtrl mOkCtrl;
    private IOkMarker mTextMarker;

    //当前的Marker锚点是否在左侧
    private boolean isRight = true;
    private Rect mRectBound = null;

    private SportBean mSportBean;


    /**
     * With a null bean nothing is stored: the map view and controller stay null and attach returns
     * early, so the instance never shows anything.
     */
    public SportMarker2(OkMapView okMapView, SportBean sportBean) {
        if (sportBean != null) {
            mSportBean = sportBean;
            this.mOkMapView = okMapView;
            mOkCtrl = okMapView.getMapController();
        }
    }

    public void updateMapScale() {
        if (isAttach()) {
            OkLocationInfo.LngLat textLatlng = getTextPosition();
            mTextMarker.setPosition(textLatlng);
        }
    }

    /**
     * Must run after attach, because the marker and both text views are used here without a check.
     * The position is recomputed before the anchor changes so the offset matches the new side.
     */
    public void setRight(boolean right) {
        this.isRight = right;
        mTextMarker.setPosition(getTextPosition());
        if (isRight) {
            // An anchor x of 0 pins the label's left edge to the offset point, so the text extends
            // to the right. An anchor x of 1 pins its right edge, so the text extends to the left.
            mTextMarker.setAnchor(0f, 0.5f);
            mLeftTextView.setVisibility(View.GONE);
            mRightTextView.setVisibility(View.VISIBLE);
        } else {
            mTextMarker.setAnchor(1f, 0.5f);
            mLeftTextView.setVisibility(View.VISIBLE);
            mRightTextView.setVisibility(View.GONE);
        }
    }

    public void attach() {
        if (!isAttach()) {
            if (mSportBean == null) {
                return;
            }
            mMarkerView = LayoutInflater.from(mOkMapView.getContext()).inflate(R.layout.sport_marker_layout, null);
            mLeftTextView = mMarkerView.findViewById(R.id.tv_sport_marker_left);
            mRightTextView = mMarkerView.findViewById(R.id.tv_sport_marker_right);

            // Both text views get the same name and a 1dp white stroke, so switching sides only
            // toggles their visibility.
            mLeftTextView.setText(mSportBean.getName());
            mLeftTextView.setStrokeColor(Color.parseColor("#ffffff"));
            mLeftTextView.setStrokeWidth(ScreenHelper.dip2pixels(mOkMapView.getContext(), 1f));

            mRightTextView.setText(mSportBean.getName());
            mRightTextView.setStrokeColor(Color.parseColor("#ffffff"));
            mRightTextView.setStrokeWidth(ScreenHelper.dip2pixels(mOkMapView.getContext(), 1f));

            IOkMarkerOptions textOption = mOkCtrl.getMarkerOptions()
                    .icon(mMarkerView)
                    .zIndex(HomeMakerIndex.CAR + 1400)
                    .visible(true)
                    .position(getTextPosition());
            mTextMarker = mOkCtrl.addMarker(textOption);
            // The marker ends up at z-index POINT (400), set after creation, which replaces the
            // 1500 (CAR 100 + 1400) given in the options.
            mTextMarker.zIndex(HomeMakerIndex.POINT);
            if (isRight) {
                mTextMarker.setAnchor(0f, 0.5f);
                mLeftTextView.setVisibility(View.GONE);
                mRightTextView.setVisibility(View.VISIBLE);
            } else {
                mTextMarker.setAnchor(1f, 0.5f);
                mLeftTextView.setVisibility(View.VISIBLE);
                mRightTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the bean's latitude and shifts the longitude by 0.00012 times the controller's scale
     * per pixel, so the gap tracks the zoom. The float literal is widened to double, so it is not
     * exactly 0.00012. Example: a scale per pixel of 50 gives about +0.006 on the right side and
     * −0.006 on the left.
     */
    private OkLocationInfo.LngLat getTextPosition() {
        OkLocationInfo.LngLat textLatlng = new OkLocationInfo.LngLat();
        double dis = 0.00012f * mOkCtrl.getScalePerPixel();
        if (!isRight) {
            dis = -dis;
        }
        textLatlng.mLatitude = mSportBean.getLocation().mLatitude;
        textLatlng.mLongitude = mSportBean.getLocation().mLongitude + dis;
        return textLatlng;
    }


    /**
     * Clears the bean as well, so a later attach returns early and the instance cannot be shown
     * again. hashCode and equals then change, so take the marker out of any hash-based collection
     * before detaching.
     */
    public void detach() {
        if (isAttach()) {
            mTextMarker.remove();
            mTextMarker.destroy();
            mTextMarker = null;
            mSportBean = null;
        }
    }

    public void setVisible(boolean isVisible) {
        if (isAttach()) {
            mTextMarker.setVisible(isVisible);
        }
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isVisible() {
        return isAttach() ? mTextMarker.isVisible() : false;
    }

    public boolean isAttach() {
        return mTextMarker != null;
    }

    public SportBean getSportBean() {
        return mSportBean;
    }

    /**
     * Returns an empty Rect when not attached. Otherwise the rectangle is centred vertically on
     * the projected point, matching the 0.5 anchor. Example: point (100,200) with an 80×40 view
     * gives (100,180,180,220) on the right side and (20,180,100,220) on the left. The same Rect
     * instance is reused, so an earlier result changes on the next call.
     */
    public Rect getBound() {
        if (!isAttach()) {
            return new Rect();
        }
        Point textPoint = mOkCtrl.getProjection().toScreenLocation(mTextMarker.getPosition());
        int left, textLeft, textTop, textBottom;
        textLeft = textPoint.x;
        textTop = textPoint.y - mMarkerView.getHeight() / 2;
        textBottom = textTop + mMarkerView.getHeight();
        left = textLeft + mMarkerView.getWidth();
        if (!isRight) {
            textLeft = textPoint.x - mMarkerView.getWidth();
            left = textPoint.x;
        }
        if (mRectBound == null) {
            mRectBound = new Rect(textLeft, textTop, left, textBottom);
        } else {
            mRectBound.left = textLeft;
            mRectBound.right = left;
            mRectBound.bottom = textBottom;
            mRectBound.top = textTop;
        }
        return mRectBound;
    }

    /**
     * When the rectangles overlap, Rect.intersect also shrinks this marker's cached bound to the
     * overlap. The next getBound recomputes it.
     */
    public boolean isIntersect(SportMarker2 other) {
        Rect rect1 = getBound();
        Rect rect2 = other.getBound();
        return rect1.intersect(rect2);
    }

    /**
     * True only when this label lies wholly right of the other label's right edge. Touching or
     * overlapping labels give false.
     */
    public boolean isRight(SportMarker2 other) {
        Rect rect1 = getBound();
        Rect rect2 = other.getBound();
        return rect1.left > rect2.right;
    }

    /**
     * Markers are equal when their beans are equal or both beans are null, as they are after
     * detach.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SportMarker2)) {
            return false;
        }
        SportMarker2 other = (SportMarker2) obj;
        if (this.mSportBean != null) {
            return this.mSportBean.equals(other.mSportBean);
        } else if (other.mSportBean != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return mSportBean != null ? mSportBean.hashCode() : 0;
    }
}
