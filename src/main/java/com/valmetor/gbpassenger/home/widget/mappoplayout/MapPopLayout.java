/*
 * Shows a pin above a bubble that carries a time label and a description, inflated from
 * map_pop_layout into this LinearLayout. Every constructor runs initView, which caches the child
 * views and resets the pin to visible and the bubble to gone. A presenter drives it through the
 * view contract: showPopTime and hidePopTime decide whether the time label shows, while
 * showMapPopData fills the texts and decides whether the bubble shows.
 */
package com.valmetor.gbpassenger.home.widget.mappoplayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.data.MapPopData;
import com.valmetor.gbpassenger.home.widget.PinView;
import com.valmetor.gbpassenger.util.ResHelper;

public class MapPopLayout extends LinearLayout implements MapPopContract.IMapPopContView {


    private PinView mPinView;
    private View mMapPop;
    private TextView mMapPopTime;

    public MapPopLayout(Context context) {
        super(context);
        initView(context);
    }


    public MapPopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapPopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapPopLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private TextView mMapPopDesc;

    /**
     * Inflating with this as parent attaches the layout's children directly to this view, so the
     * lookups must follow inflation and come before resetUI, which uses the cached views.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.map_pop_layout, this);
        mPinView = (PinView) findViewById(R.id.home_normal_pin_label);
        mMapPop = (View) findViewById(R.id.home_map_pop);
        mMapPopTime = (TextView) findViewById(R.id.home_map_pop_time);
        mMapPopDesc = (TextView) findViewById(R.id.home_map_pop_desc);
        resetUI();
        initElevation();
    }

    private void initElevation() {
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {

    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return false;
    }

    @Override
    public void resetUI() {
        mPinView.setVisibility(VISIBLE);
        mMapPop.setVisibility(GONE);
    }

    @Override
    public void hidePop() {
        mMapPop.setVisibility(GONE);

    }

    @Override
    public void showPop() {
        mMapPop.setVisibility(VISIBLE);

    }

    @Override
    public void showPopTime() {

        mMapPopTime.setVisibility(VISIBLE);
    }

    @Override
    public void hidePopTime() {

        mMapPopTime.setVisibility(GONE);
    }

    @Override
    public void startPinViewHappyJumping() {
        mPinView.startHappyJumping();
    }

    @Override
    public void stopPinViewJumping() {
        mPinView.stopJumping();

    }

    /**
     * The message text is checked for this marker to decide whether the time is shown as a bare
     * number.
     */
    public static final String MINUTE_TEXT = "分钟";

    @Override
    public void showMapPopData(MapPopData mapPopData) {

        // Null data hides the whole bubble and leaves the texts as they were.
        if (mapPopData == null) {
            mMapPop.setVisibility(GONE);
        } else {

            // A time above zero forces the bubble visible, while the time label's own visibility
            // is left to showPopTime and hidePopTime.
            if (mapPopData.time > 0) {
                if (mMapPop.getVisibility() != VISIBLE) {
                    mMapPop.setVisibility(VISIBLE);
                }

                // For example, time 3 with a message containing MINUTE_TEXT sets "3", and
                // otherwise the home_minute string is formatted with 3.
                if (mapPopData.msg != null && mapPopData.msg.contains(MINUTE_TEXT)) {
                    mMapPopTime.setText("" + mapPopData.time);
                } else {
                    mMapPopTime.setText(ResHelper.getString(R.string.home_minute, mapPopData.time));
                }
            } else {
                // A time of zero or less hides only the time label, not the bubble.
                hidePopTime();
            }

            // The message has the last word: an empty or null msg hides the bubble even after a
            // positive time showed it.
            if (!TextUtils.isEmpty(mapPopData.msg)) {
                if (mMapPop.getVisibility() != VISIBLE) {
                    mMapPop.setVisibility(VISIBLE);
                }
                mMapPopDesc.setText(mapPopData.msg);
            } else {
                hidePop();
            }
        }
    }
}
