package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 支付宝支付信息
 */
public class AliPayBean implements NoProguard {

    /**
     * 标题
     */
    public String title;
    /**
     * 名字
     */
    public String name;
    /**
     * 订单编号
     */
    public String aliPayOrderNo;
    /**
     * 请求字符串
     */
    public String orderString;
    /**
     * 回调页面
     */
    public String callBackUrl;
}
