/*
 * Holds a result code, an Alipay order id and a callback URL.
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 返回支付宝的流程
 */
public class PostPayAlipayBean implements NoProguard {
    public int code;
    public String alipayOrderId;
    public String callbackUrl;
}
