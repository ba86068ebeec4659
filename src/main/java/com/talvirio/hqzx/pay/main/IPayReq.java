package com.talvirio.hqzx.pay.main;

/**
 * 支付请求配置导入
 */

public abstract class IPayReq {

    /**
     * 请求支付
     */
    public abstract void send();

}
