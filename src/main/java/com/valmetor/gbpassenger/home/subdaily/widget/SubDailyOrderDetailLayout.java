/*
 * Adds the daily-hire prepay calls to the shared order-detail settings layout by passing them on
 * to mExposedView, the view that embeds it. Each call does nothing when mExposedView is null or
 * isn't a DailyOrderDetailExposedView, so this layout never draws prepay details itself.
 */
package com.valmetor.gbpassenger.home.subdaily.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;

/**
 * Order detail settings of a scene's daily hire: the shared settings layout plus the prepay area,
 * which it forwards to the hosting screen (the exposed view).
 */
public class SubDailyOrderDetailLayout extends OrderDetailSettingLayout implements SubDailyOrderDetailContract.DailyOrderDetailView {

    public SubDailyOrderDetailLayout(Context context) {
        super(context);
    }

    public SubDailyOrderDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubDailyOrderDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showCarPrepay(String prepayFee, String prepayTip) {
        // The fee and tip strings are passed on unchanged; formatting them is up to the exposed
        // view.
        if (mExposedView instanceof SubDailyOrderDetailContract.DailyOrderDetailExposedView) {
            ((SubDailyOrderDetailContract.DailyOrderDetailExposedView) mExposedView).showCarPrepay(prepayFee, prepayTip);
        }
    }

    @Override
    public void hidePrepayLayout() {
        if (mExposedView instanceof SubDailyOrderDetailContract.DailyOrderDetailExposedView) {
            ((SubDailyOrderDetailContract.DailyOrderDetailExposedView) mExposedView).hidePrepayLayout();
        }
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        // Only delegates to the shared layout; nothing daily-specific is added here.
        super.isShowThirdParty(isShow);
    }
}
