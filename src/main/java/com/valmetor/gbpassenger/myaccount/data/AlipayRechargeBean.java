/*
 * Response model for an Alipay recharge request, carrying status fields, a data string, trade and
 * order numbers, and a callback link.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class AlipayRechargeBean implements NoProguard {

    public int code;
    public String msg;
    public long time;
    public int returnCode;
    public String data;
    public String outTradeNo;
    public String alipayOrderId;
    public String callbackUrl;
}
