/*
 * Declares the view and presenter interfaces for the day-charter detail screen.
 * DailyDetailActivity implements the view, and DailyDetailPresenter holds that view and calls back
 * into it after its network requests and local broadcasts.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;

import java.util.List;

public class DailyDetailContract {

    interface DailyDetaillView extends IBaseView{

        void showData(@NonNull DailyOrderInfoResponse aliasName);

        void showLoading();

        void closeLoading();

        void failLoading();

        void close();

        void doCancelReason(DailyCancelOrderResponse dailyCancelOrderResponse);

        void gotoCancelReason(String state, String mCharteredNo, String mOrderId);

        void updateOrderChange(String orderNo,int status);

        void updataEvaluation(String orderNo, boolean isAppraisal);

    }

    interface IDailyDetailPresenter {
        void fetchOrderInfo();
        void cancelOrder();
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

        void notifyCancelOrder();

        /**
         * Called after each status update. It broadcasts "daily_order_change" once the rows'
         * completed and cancelled counts cover the list.
         */
        void checkStatusIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> mList);

        /**
         * Mutates the list passed in, and returns the index of the changed row or -1, so the
         * caller refreshes only that row.
         */
        int updateChildOrder(List<DailyOrderInfoResponse.CharteredCarListEntity> mList,String orderNo, int orderStatus);

        int updateChildEvaluation(List<DailyOrderInfoResponse.CharteredCarListEntity> mList, String orderNo, boolean isAppraisal);

        /**
         * Called after each evaluation update. It broadcasts the main order as evaluated once
         * every row is marked evaluated.
         */
        void checkEvaluationIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> mList);
    }
}
