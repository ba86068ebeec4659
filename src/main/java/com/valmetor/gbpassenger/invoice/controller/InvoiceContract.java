/*
 * Pairs a view and presenter for the invoice request form. On the presenter side, field edits come
 * in through one notify method per field, and the form ends with submit. The view side has setters
 * for the form fields, a button-state toggle, separate layouts for electronic and paper invoices,
 * a loading layout and submit alerts. Buyer data travels as an InvoiceBuyerBean and a request as
 * an InvoiceRequestBean.
 */
package com.valmetor.gbpassenger.invoice.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;

public class InvoiceContract {
    public interface View extends IBaseView {
        void showEInvoice();
        void showPagerInvoice();
        void changeBtnState(boolean canClick);
        void setInvoiceTitle(String title);
        void setInvoiceContent(String text);
        void setPayerNumber(String text);
        void setManyInvoiceEditAmount(CharSequence charSequence);
        void setBuyerCount(String text);
        void setBuyerCountColor(int color);
        void setAddress(String text);
        void setAreaAddress(String text);
        void setName(String text);
        void setPhone(String text);
        void setPostCode(String text);
        void setElectronicPhone(String text);
        void setElectronicEmail(String text);
        void setEditSelectionMany(int index);
        void showInvoiceAmount(String text);
        void startLoadingLayout();
        void stopLoadingLayout();
        void failLoadingLayout();
        void showAlertSubmit(String text);
        /**
         * Same alert as the one-argument form, but it also receives an InvoiceRequestBean along
         * with the text.
         */
        void showAlertSubmit(String text, InvoiceRequestBean invoiceRequestBean);
        void showInvoicePrompt(String msg);
        void showAlertSubmitResult(String text);
    }

    public interface Presenter {
        void getLoadRemoteDate();
        void getInvoiceMsg(String url);
        void getRequestInvoice(InvoiceRequestBean requestBean);
        void getHistoryInvoice(); //历史发票
        void switchInvoiceType();
        int getInvoiceType();
        void  getBuyerInfo(InvoiceBuyerBean buyerBean);
        InvoiceBuyerBean getBuyerBean();
        void notifyTitle(String str);
        void notifyContent(String str);
        void notifyPayNumber(String str);
        void notifyAmount(String str);
        /**
         * Takes the raw CharSequence rather than a String, matching the view's
         * setManyInvoiceEditAmount(CharSequence) and setEditSelectionMany(int).
         */
        void dealEditDecimalMany(CharSequence charSeq);
        void notifyCount(String str);
        /**
         * Province, city and district arrive together in one call.
         */
        void notifyProvince(String pro, String city, String dis);
        void notifyAreaAddress(String str);
        void notifyAddress(String str);
        void notifyName(String str);
        void notifyPhone(String str);
        void notifyPostCode(String str);
        void notifyEmail(String str);
        void submit();
        void showPointMsg();
    }
}
