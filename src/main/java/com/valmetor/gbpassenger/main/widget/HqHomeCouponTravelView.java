/*
 * Builds a vertical card in code: a bold title, a subtitle and a non-scrolling RecyclerView of
 * coupons fed by one adapter. setTravelCouponData is the only entry point. It passes the listener
 * on to the adapter and hides the card when there is no data. Otherwise it fills the texts and
 * hands the adapter a fresh copy of the coupon list.
 */
package com.valmetor.gbpassenger.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.homenew.adapter.HomeTemplateCallBackListener;
import com.valmetor.gbpassenger.homenew.adapter.HomeTravelCouponAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.homenew.data.HqHomeTravelCouponBean;

import java.util.ArrayList;

/**
 * Home row of travel coupons: title, subtitle and the coupons, each opening its scene through the listener.
 */
public class HqHomeCouponTravelView extends LinearLayout {
    private final TextView mTitleTv;
    private final TextView mSubTitleTv;
    private final HomeTravelCouponAdapter mAdapter;

    public HqHomeCouponTravelView(Context context) {
        this(context, null);
    }

    public HqHomeCouponTravelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, used on left, top and right; the bottom padding is 0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, 0);
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        addView(mTitleTv);
        mSubTitleTv = new TextView(context);
        mSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mSubTitleTv);
        RecyclerView list = new RecyclerView(context);
        // Nested scrolling is turned off so the list takes no part in the nested scrolls of the
        // page around it.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HomeTravelCouponAdapter(context, null);
        list.setAdapter(mAdapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTravelCouponData(HqHomeTravelCouponBean bean, HomeTemplateCallBackListener listener) {
        // Set before the null check, so the listener is updated even when the card is hidden.
        mAdapter.setHomeTemplateCallBackListener(listener);
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTitleTv.setText(bean.title);
        mSubTitleTv.setText(bean.subTitle);
        // An empty subtitle collapses so it leaves no blank line.
        mSubTitleTv.setVisibility(TextUtils.isEmpty(bean.subTitle) ? GONE : VISIBLE);
        // Always hands the adapter a new non-null list: a copy of travelList, or an empty list
        // when travelList is null.
        mAdapter.setData(bean.travelList == null ? new ArrayList<HomeUseCarCouponBean>() : new ArrayList<>(bean.travelList));
    }
}
