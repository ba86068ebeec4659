/*
 * Holds the amounts and trip figures for a post-pay order, with every amount kept as a string. It
 * also carries an integer returnCode and a list of pay-info entries.
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
  专车支付信息 Data 值
 */
public class PostPayBean implements NoProguard {
    //预付费
    public String prepaid;
    //用车时长
    public String minute;
    //用车距离
    public String mileage;
    //账户余额
    public String balance;
    public int returnCode;


    //"returnCode":1,"serviceType":"0","discount":"18.0","request_id":"525203404","payInfo":[{"payType":-1,"dCode":1}],"total_amount":"100.00",
    //balance":"518.38","customer_creditcard_amount":"90.00","couponAmount":"0.00","couponSettleAmount":"0.00"
    public String serviceType;
    public String derate;
    public String totalAmount;

    /**
     * Holds one PayInfoBean for each entry of the reply's payInfo array.
     */
    public List<PayInfoBean> payInfo;

    public String customerCreditcardAmount;
    public String couponAmount;
    public String couponSettleAmount;

    /**
     * Each pay-info entry carries a single payType string.
     */
    public static class PayInfoBean implements NoProguard {
        public String payType;
    }
}
