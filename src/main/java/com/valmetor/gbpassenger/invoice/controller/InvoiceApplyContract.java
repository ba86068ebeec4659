/*
 * Pairs a view and presenter for invoice details: the view moves a loading layout through start,
 * stop and fail, shows an InvoiceApplyBean and reports a submit result, while the presenter
 * fetches the invoice message and submits a bean.
 */
package com.valmetor.gbpassenger.invoice.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.invoice.data.InvoiceApplyBean;

/**
 * @desc 发票详情
 */
public class InvoiceApplyContract {
    public interface View extends IBaseView {
        void failLoadingLayout();
        void stopLoadingLayout();
        void startLoadingLayout();
        void showInvoiceContent(InvoiceApplyBean applyBean);
        void submitResult();
    }

    public interface Presenter {
        void getInvoiceMsg();
        void submit(InvoiceApplyBean invoiceApplyBean);
    }
}
