/*
 * Holds a payment-flow reply: bank and pay order numbers, a polling count, a callback URL, a
 * prepay id and a nested weixinMap bean.
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 支付流程的返回信息
 */
public class HqPostPayPaymentInfoBean implements NoProguard {

    public String bankOrderNo;
    public int pollingNum;
    public String callbackUrl;
    public String payOrderNo;
    public String prePayId;


    public HqPostPayWeiXinBean weixinMap;

}
