/*
 * Declares the MVP pair for the daily-rental ordering screen: the view callbacks the presenter
 * drives and the three requests the view triggers.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;

/**
 * 日租下单页
 */

public class DailyOrderingContract {
    /**
     * Callbacks for loading state, order display, cancel confirmation and navigation after
     * payment.
     */
    interface DailyOrderingView extends IBaseView {
        void showLoading();
        void closeLoading();
        void failLoading();

        void showDailyOrderingData(DailyOrderInfoResponse response);
        void doCancelReason(DailyCancelOrderResponse dailyCancelOrder, String cancelType);

        void close();
        void showPayFailDialog(int status);
        void gotoDailypayedDetail();

        void gotoCompletionCreditCard();
    }

    /**
     * Each call sends one network request for the order given at construction.
     */
    interface IDailyOrderingPresenter {
        void fetchOrderInfo();
        void payAdvance();
        void cancelOrder(String cancelType);
    }
}
