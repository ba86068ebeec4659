/*
 * Pairs a view that receives lists of HqHistoryInvoiceListBean rows, with stop, no-more-data and
 * failure signals, and a presenter whose list query takes an isFirst flag.
 */
package com.valmetor.gbpassenger.invoice.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.invoice.data.HqHistoryInvoicesBean;

import java.util.List;

public class InvoiceListContract {
    public interface View extends IBaseView {
        void stopLoading();
        void adapterData(List<HqHistoryInvoicesBean.HqHistoryInvoiceListBean> list, boolean isRefresh);
        void noMoreData();
        void failLoading();
    }
    public interface Presenter {
        void getQueryInvoiceList(boolean isFirst);
    }
}
