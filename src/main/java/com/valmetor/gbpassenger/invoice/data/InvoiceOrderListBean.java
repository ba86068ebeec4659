/*
 * Holds a list of orders, each just an order number and an invoice amount string.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class InvoiceOrderListBean implements NoProguard {
    public static class OrderListBean {
        public String orderNo;
        public String invoiceAmount;
    }

    public List<OrderListBean> orderList;
}
