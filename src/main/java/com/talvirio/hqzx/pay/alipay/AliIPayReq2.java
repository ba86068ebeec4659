package com.talvirio.hqzx.pay.alipay;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付请求 (旧接口): the same request through PayTask.pay, whose result is one string.
 */
public class AliIPayReq2 extends AliIPayReq {

    @Override
    protected PayResult pay(PayTask task) {
        return new PayResult(task.pay(mParams, true));
    }
}
