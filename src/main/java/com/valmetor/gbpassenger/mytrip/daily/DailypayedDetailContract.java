/*
 * Ties the screen to its presenter. The presenter loads, cancels and announces cancellation of a
 * daily order; the view shows loading states and data, and carries the cancellation dialogs
 * through to the reason screen.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;

public class DailypayedDetailContract {
    interface IDailypayedDetailPresenter {
        void fetchOrderInfo();
        void cancelOrder();
        void notifyCancelOrder();
    }

    interface DailypayedDetailView extends IBaseView {
        void showLoading();
        void closeLoading();
        void failLoading();
        void showData(@NonNull DailyOrderInfoResponse orderInfoResponse);
        void close();
        void doCancelReason(DailyCancelOrderResponse dailyCancelOrderResponse);
        /**
         * Unlike the presenter's constructor, this method takes the order id before the order
         * number.
         */
        void gotoCancelReason(String cancelType, String orderId, String orderNo);
    }
}
