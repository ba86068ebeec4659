/*
 * Order setting layout for the daily service that passes the prepay calls on to the exposed view
 * held by the base layout.
 */
package com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;

public class DailyOrderDetailLayout extends OrderDetailSettingLayout implements DailyOrderDetailContract.DailyOrderDetailView {

    public DailyOrderDetailLayout(Context context) {
        super(context);
    }

    public DailyOrderDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyOrderDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DailyOrderDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showCarPrepay(String prepayFee, String prepayTip) {
        // Calls are dropped while no exposed view is set; the cast needs that view to implement
        // DailyOrderDetailExposedView, or it throws ClassCastException.
        if(mExposedView != null) {
            ((DailyOrderDetailContract.DailyOrderDetailExposedView) mExposedView).showCarPrepay(prepayFee, prepayTip);
        }
    }

    @Override
    public void hidePrepayLayout() {
        if(mExposedView != null) {
            ((DailyOrderDetailContract.DailyOrderDetailExposedView) mExposedView).hidePrepayLayout();
        }
    }

    /**
     * Forwards unchanged to the base layout, so third-party visibility behaves as in the general
     * order setting layout.
     */
    @Override
    public void isShowThirdParty(boolean isShow) {
        super.isShowThirdParty(isShow);
    }
}
