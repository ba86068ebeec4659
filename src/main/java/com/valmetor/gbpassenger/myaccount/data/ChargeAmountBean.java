/*
 * Response model for a recharge amount query. Its data gives the total, recharged and bonus
 * amounts as text, plus a payStatus string; CHARGE_SUCCESS and CHARGE_WAITING hold two status
 * strings.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class ChargeAmountBean implements NoProguard {

    //充值成功
    public static String CHARGE_SUCCESS =  "SUCCESS";
    //充值等待
    public static String CHARGE_WAITING =  "WAITING";

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements NoProguard{

        public String totalAmount;
        public String rechargeAmount;
        public String giftAmount;
        public String payStatus;
    }
}
