package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 预付款信息
 */
public class PrepaymentBean implements NoProguard {

    /**
     * 交易订单号
     */
    public String tradeOrderNo;

    /**
     * 商家订单号
     */
    public String bankOrderNo;

    /**
     * 支付状态
     */
    public String payStatus;

    /**
     * 支付金额
     */
    public String payAmt;

    /**
     * 服务器时间
     */
    public String serverDate;

    /**
     * 微信支付
     */
    public WxPayBean wxMap;

    /**
     * 支付宝支付
     */
    public AliPayBean aliMap;
}
