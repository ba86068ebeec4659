/*
 * Holds a list of history invoice rows, each a flat set of string fields covering amounts, dates,
 * codes, email, route, title, type, way, status and taxpayer number.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqHistoryInvoicesBean implements NoProguard {
    public static class HqHistoryInvoiceListBean {
        public String amount;
        public String createDate;
        public String invoiceDate;
        public String invoiceDm;
        public String invoiceEmail;
        public String invoiceId;
        public String invoiceNo;
        public String invoiceNum;
        public String invoiceRoute;
        public String invoiceTitle;
        public String invoiceType;
        public String invoiceWay;
        public String status;
        public String statusName;
        public String taxpayerIdentificationNumber;
        public String theRestAmount;
    }
    /**
     * Left null until set, unlike the list in InvoiceContentResponse, which starts empty.
     */
    public List<HqHistoryInvoiceListBean> historyInvoiceList;
}
