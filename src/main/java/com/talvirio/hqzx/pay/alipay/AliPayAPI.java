package com.talvirio.hqzx.pay.alipay;

/**
 * 支付宝支付门面
 */
public class AliPayAPI {

    public static AliPayAPI getInstance() {
        return AliPayAPIHolder.holder;
    }

    private static class AliPayAPIHolder {
        private static final AliPayAPI holder = new AliPayAPI();
    }

    /** Both request kinds come here; each runs its own SDK call. */
    public void sendPayReq(AliIPayReq aliPayReq) {
        if (aliPayReq.mOnAliPayListener == null) {
            throw new IllegalArgumentException("OnAliPayListener is NUll");
        }
        aliPayReq.send();
    }
}
