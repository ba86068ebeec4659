/*
 * Defines the two sides of a trip-list screen. The view side receives loading state, current and
 * history section lists, and per-order status, evaluation, cancel, payment and delete results. The
 * presenter side loads both lists, finds sections by order number and handles taps on item
 * children. A presenter calls these view methods once its network and push results arrive.
 */
package com.valmetor.gbpassenger.mytrip;

import android.view.View;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;

import java.util.List;

public interface AbsTripContract {

    interface TripView extends IBaseView {

        void startLoading();

        void stopLoading();

        void failLoading();

        void showCurrentData(List<MyTripSection> data);

        void showHistoryData(List<MyTripSection> data);

        void showHistoryLoadMoreData(boolean moreData, List<MyTripSection> data);

        void updateNormalOrderStatus(String orderNo, int orderStatus);

        void updateSeveralDaysOrderStatus(String orderNo, int orderCompleteCount);

        /**
         * Overload of the count variant: the presenter calls this one when the several-days order
         * is complete and the count variant otherwise.
         */
        void updateSeveralDaysOrderStatus(String orderNo, boolean noMoreOrder);

        void updateDailyOrderStatus(String orderNo);

        void updateOrderEvaluation(String orderNo,boolean evaluation);

        void updateOrderCancel();

        void onPostPaySuccess();

        void deleteOrderSuccess(int position);

        void deleteOrderFail();

        void updateCurrentList(MyTripSection myTripSection);
    }

    interface TripPresenter {

        void loadHistoryTripData(String type,boolean refresh);

        void loadCurrentTripData(String type);

        MyTripSection findOrderInCuurent(boolean severalDays,String orderNo);

        MyTripSection findOrderInHistory(String orderNo);

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
