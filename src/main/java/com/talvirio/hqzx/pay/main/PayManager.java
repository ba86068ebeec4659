/*
 * Holds the process-wide Alipay, WeChat and SY configurations in static fields, which are set
 * through chainable init calls on a lazily created singleton.
 */
package com.talvirio.hqzx.pay.main;

import com.talvirio.hqzx.pay.data.AliPayConfig;
import com.talvirio.hqzx.pay.data.WXConfig;

public class PayManager {

    public static AliPayConfig mAliPayConfig;
    public static WXConfig mWxConfig;
    /**
     * Read by PayLogger to decide whether to log; stays null until initSyPayConfig runs.
     */
    public static SyConfig mSyConfig;

    public static PayManager getInstance() {
        return PayManagerHolder.holder;
    }

    private static class PayManagerHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        private static PayManager holder = new PayManager();
    }

    /**
     * 初始化阿里支付配置项
     * @param config    阿里配置项
     */
    public PayManager initAliPayConfig(AliPayConfig config) {
        mAliPayConfig = config;
        return this;
    }

    /**
     * 初始化微信支付配置项
     * @param config    微信配置项
     */
    public PayManager initWXPayConfig(WXConfig config) {
        mWxConfig = config;
        return this;
    }

    /**
     * 初始化SY支付配置项
     * @param config    SY配置项
     */
    public PayManager initSyPayConfig(SyConfig config) {
        mSyConfig = config;
        return this;
    }
}
