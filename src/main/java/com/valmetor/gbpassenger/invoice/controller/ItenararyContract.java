/*
 * Declares a presenter and view for trips built on ItenararyResponse.OrderListBean: the presenter
 * takes a phone with orders or fetches trips, and the view fills lists, toggles bars and shows a
 * result dialog.
 */
package com.valmetor.gbpassenger.invoice.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.invoice.data.ItenararyResponse;

import java.util.List;

public interface ItenararyContract {
    /**
     * Members of an interface are implicitly public and static, so both nested types can be used
     * from outside without those modifiers.
     */
    interface Presenter {
        void pointElectroin(String phone, List<ItenararyResponse.OrderListBean> orders);
        void getElectroinTrip(boolean isFirst, String invoiceEmail, boolean isPager);
    }
    interface ItenararyView extends IBaseView {
        void showSelectedLL();
        void hideSelectedLL();
        void stopWidgetRefresh();
        void notifyElectrionData(boolean isAppend, List<ItenararyResponse.OrderListBean> orderListBeans);
        void stopLoadingLayout();
        void getTripList(List<ItenararyResponse.OrderListBean> list);
        void faildLoadingLayout();

        void showLoadAll();
        void hideLoadAll();
        void showPointDialog(boolean success, String msg);
    }
}
