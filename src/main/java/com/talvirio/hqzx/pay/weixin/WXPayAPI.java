/*
 * Singleton entry point that keeps the last sent WechatPayReq so that WXPayCallbackActivity can
 * route the WeChat response back to it.
 */
package com.talvirio.hqzx.pay.weixin;

/**
 * 微信支付门面
 */

public class WXPayAPI {
    /**
     * Replaced on every sendPayReq and read by WXPayCallbackActivity.
     */
    WechatPayReq mWechatPayReq;

    public static WXPayAPI getInstance() {
        return WXPayAPIHolder.holder;
    }

    private static class WXPayAPIHolder {
        private static WXPayAPI holder = new WXPayAPI();
    }

    public void sendPayReq(WechatPayReq wechatPayReq) {
        // The listener is required because the outcome is reported only through it.
        if (wechatPayReq.mOnWXPayListener == null) {
            throw new IllegalArgumentException("OnWXPayListener is NUll");
        }
        mWechatPayReq = wechatPayReq;
        wechatPayReq.send();
    }
}
