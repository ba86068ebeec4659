/*
 * Holds a list of trips for invoicing plus a limiTimeStart string. Each trip carries addresses,
 * time, amounts and order ids as strings, plus two booleans.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqInvoiceOrderListBean implements NoProguard {
    public static class HqTripListBean {
        public String bookingEndAddr;
        public String bookingStartAddr;
        public String bookingTime;
        public String orderAmount;
        public String invoiceAmount;
        public String monthDate;
        public String orderId;
        public String orderNo;
        public boolean isSelected;
        public boolean isShowMonthDate;

        /**
         * Returns an empty string for a null amount, so callers can use the text without a null
         * check; getInvoiceAmount does the same for its field.
         */
        public String getOrderAmount() {
            return orderAmount == null ? "" : orderAmount;
        }

        public String getInvoiceAmount() {
            return invoiceAmount == null ? "" : invoiceAmount;
        }
    }
    public List<HqTripListBean> tripList;
    public String limiTimeStart;
}
