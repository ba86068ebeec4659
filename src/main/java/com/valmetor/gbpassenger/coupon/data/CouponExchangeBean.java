/*
 * Holds the result of exchanging a coupon code: a return code and the coupons granted. Unlike the
 * int fields of the same name in CouponBean.ListBean, amountLimit and orderByAmount are typed as
 * Object here.
 */
package com.valmetor.gbpassenger.coupon.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CouponExchangeBean implements NoProguard{


    public String returnCode;
    public List<CouponsBean> coupons;

    public static class CouponsBean implements NoProguard{
        public int couponsId;
        public int amount;
        public String activateDate;
        public String expiresDate;
        public int status;
        public String remarks;
        public Object amountLimit;
        public Object orderByAmount;
        public int couponsType;
        public String sourceName;
        public List<String> remarkArray;
    }
}
