/*
 * Defines the MVP pair for the finished daily order screen: the view receives loaded data, loading
 * state changes and per-child evaluation updates, while the presenter fetches the order and tracks
 * child evaluations.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;

import java.util.List;

/**
 * 定制日结束行程的view和presenter基于MVP
 */

public class DailyCompleteContract {
    interface DailyCompleteView extends IBaseView {
        void showData(@NonNull DailyOrderInfoResponse tripResponse);

        void showLoading();

        void closeLoading();

        void failLoading();

        void updateOrderChange(String orderNo, boolean evaluation);

    }

    interface IDailyCompletePresenter {
        void fetchOrderInfo();

        /**
         * Returns the index of the first row with the given order number, or -1.
         */
        int updateChildOrder(List<DailyOrderInfoResponse.CharteredCarListEntity> list, String orderNo, boolean
                evaluation);

        void checkEvaluationIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> list);
    }
}
