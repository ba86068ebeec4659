/*
 * Holds the wallet reply: an outer code and message around a Data block with balance, points,
 * coupon, gift card, real-name, credit and insurance entries and their page links.
 */
package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * The wallet page: code 0 and data.returnCode "0" on success.
 */
public class MyWalletResponse implements NoProguard {
    public int code;
    public String msg;
    public Data data;

    public static class Data implements NoProguard {
        /**
         * Typed as String while the outer code is an int, so the two success checks compare
         * different types.
         */
        public String returnCode;
        public double amount;
        public String balanceName;
        public String integral;
        public String integralUrl;
        public String couponName;
        public int allCount;
        public String couponUrl;
        public String carGiftName;
        public String carGiftUrl;
        public String carGiftMoneyUrl;
        public int realStatus;
        public int switchStatus;
        public String realNameUrl;
        public String creditName;
        public String creditStatus;
        public String creditUrl;
        public String insureUrl;
        public String kindlyTips;
        public String superviseAmount;
    }
}
