/*
 * Wraps an order list in code, msg and a data object. Each order carries order number, service
 * type, an int carpool flag, payment, addresses, finish date, rider phone and a selection flag.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;


public class ItenararyResponse implements NoProguard {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<OrderListBean> orderList;
    }

    public static class OrderListBean {
        public String orderNo;
        public String serviceTypeName;
        public int isCarpool;
        public String actualPay;
        public String startAddr;
        public String endAddr;
        public String finishedDate;
        public String riderPhone;
        public boolean isSelected;
    }
}
