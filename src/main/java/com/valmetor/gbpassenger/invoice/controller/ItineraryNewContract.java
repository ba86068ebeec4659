/*
 * Pairs a view and presenter for choosing trips to invoice. The presenter receives the adapter on
 * check-all and item-click calls. The view redraws its bottom bar from an all-selected flag, an
 * enabled flag, a count and an amount.
 */
package com.valmetor.gbpassenger.invoice.controller;

import android.content.Context;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.invoice.data.HqInvoiceOrderListBean;

import java.util.List;

public class ItineraryNewContract {
    public interface ItineraryNewView extends IBaseView{
        void stopLoading();
        void adapterData(List<HqInvoiceOrderListBean.HqTripListBean> list, boolean isFirst);
        /**
         * Count and amount arrive already computed; amount is a double here, while HqTripListBean
         * keeps its amounts as strings.
         */
        void refreshBottomUI(boolean allSelected, boolean enableSelected, int count, double amount);
        void hideSelectedLL();
        void showSelectedLL();
        void showInvoiceAmount(String amount);
        void failLoading();
        void noMoreData();
        void notifyDataChange();
    }

    public interface ItineraryNewPresenter {
        void notifyCheckAll(BaseQuickAdapter adapter, boolean isChecked);
        void getInvoiceOrderListData(boolean isFristData);
        void onTripItemClick(BaseQuickAdapter adapter, int position);
        void startWebViewActivity(Context context);
        void getInvoiceAmount();
    }
}
