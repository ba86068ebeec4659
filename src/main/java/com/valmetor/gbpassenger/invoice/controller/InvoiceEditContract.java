/*
 * Pairs a view and presenter for the invoice editing form, close to InvoiceContract but with its
 * own calls. Field edits come in through per-field notify methods. The view receives values
 * through setters, plus button state, focus and selection calls, submit alerts and finishPage.
 * Loading takes an int type, and submit takes a channel id and a type instead of no arguments.
 */
package com.valmetor.gbpassenger.invoice.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;

public class InvoiceEditContract {
    public interface View extends IBaseView {
        void setInvoiceTitle(String title);
        void setName(String str);
        void changeBtnState(boolean canClick);
        void setManyInvoiceEditAmount(CharSequence charSequence);
        void setManyInvoiceEditCount(String count);
        void setBuyerCount(String text);
        void setBuyerCountColor(int color);
        void setAddress(String text);
        void setAreaAddress(String text);
        void setPostCode(String text);
        void setPhone(String text);
        void setPayerNumber(String text);
        void setElectronicPhone(String text);
        void setElectronicEmail(String text);
        void setFocusCount();
        void setEditSelectionMany(int index);
        void showAlertSubmit(String str);
        void showAlertSubmit(String str, InvoiceRequestBean invoiceRequestBean);
        void showInvoicePrompt(String str);
        void showAlertSubmitResult(String str);
        void finishPage();
    }

    public interface Presenter {
        void getLoadRemoteData(int type);
        void showPointMsg();
        /**
         * Province, city and district each arrive in a separate call here, unlike the single
         * three-argument notifyProvince in InvoiceContract.
         */
        void notifyProvince(String province);
        void notifyCity(String city);
        void notifyDistrict(String district);
        void notifyAreaAddress(String str);
        /**
         * Takes no argument, so its answer comes from state held by the implementing presenter.
         */
        boolean isMoreInvoice();
        void getInvoiceMsg(String url);
        void getRequestInvoice(InvoiceRequestBean requestBean);
        void  getBuyerInfo(InvoiceBuyerBean buyerBean);
        InvoiceBuyerBean getBuyerBean();
        void submit(String channelId, int type);
        void notifyTitle(String str);
        void notifyPhone(String str);
        void notifyEmail(String str);
        void notifyAddress(String str);
        void notifyCount(String str);
        void notifyPostCode(String str);
        void notifyElectronicPhone(String str);
        void notifyAmount(String str);
        void notifyPayNumber(String str);
        void notifyContent(String str);
        void notifyName(String str);
        void dealEditDecimalMany(CharSequence charSeq);
    }
}
