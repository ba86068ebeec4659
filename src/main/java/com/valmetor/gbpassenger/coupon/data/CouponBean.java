/*
 * Holds a coupon-list response: a total count, a return code and message, and the coupon entries.
 * It also defines int constants for coupon status and for the two coupon kinds.
 */
package com.valmetor.gbpassenger.coupon.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CouponBean implements NoProguard {
    public static final int COUNPON_USED = 1;//已使用
    //可使用
    public static final int COUNPON_UNUSED = 2;
    //已过期
    public static final int COUNPON_EXPIRED = 3;
    //可选优惠券
    public static final int COUNPON_SELECTED = 4;

    //优惠券|券码
    public static final int COUNPON = 1;
    /**
     * COUNPON and DISCOUPON reuse the values 1 and 2 of the status constants, so the meaning of a
     * value depends on which field it is compared with.
     */
    public static final int DISCOUPON = 2;


    public int allCount;
    public String returnCode;
    public String returnMsg;
    public List<ListBean> list;

    public static class ListBean implements NoProguard {
        public int couponsId;
        public int amount;
        public String activateDate;
        public String expiresDate;
        public int status;
        public String remarks;
        public int amountLimit;
        public int orderByAmount;
        public int couponsType;
        public String sourceName;
        public List<String> remarkArray;
    }
}
