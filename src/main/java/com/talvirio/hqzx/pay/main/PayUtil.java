/*
 * Single entry point that forwards a payment request to the Alipay or WeChat API singleton,
 * picking the target by the overload that matches the request type.
 */
package com.talvirio.hqzx.pay.main;

import com.talvirio.hqzx.pay.alipay.AliIPayReq;
import com.talvirio.hqzx.pay.alipay.AliIPayReq2;
import com.talvirio.hqzx.pay.alipay.AliPayAPI;
import com.talvirio.hqzx.pay.weixin.WXPayAPI;
import com.talvirio.hqzx.pay.weixin.WechatPayReq;

public class PayUtil {

    public static PayUtil getInstance() {
        return PayHolder.holder;
    }

    private static class PayHolder {
        private static PayUtil holder = new PayUtil();
    }

    private PayUtil() { }

    /**
     * 请求支付 阿里
     * @param aliPayRe  阿里配置参数
     */
    public void sendPayRequest(AliIPayReq2 aliPayRe){
        // The overload is chosen at compile time from the argument's declared type.
        AliPayAPI.getInstance().sendPayReq(aliPayRe);
    }

    /**
     * 请求支付 阿里
     * @param aliPayRe  阿里配置参数
     */
    public void sendPayRequest(AliIPayReq aliPayRe){
        AliPayAPI.getInstance().sendPayReq(aliPayRe);
    }

    /**
     * 请求支付 微信
     * @param wechatPayReq  微信配置参数
     */
    public void sendPayRequest(WechatPayReq wechatPayReq) {
        // Only the WeChat path checks setup here: without PayManager.initWXPayConfig the call
        // throws IllegalArgumentException instead of reaching WXPayAPI.
        if (PayManager.mWxConfig == null) {
            throw new IllegalArgumentException("please init WxConfig ");
        } else {
            WXPayAPI.getInstance().sendPayReq(wechatPayReq);
        }
    }
}
