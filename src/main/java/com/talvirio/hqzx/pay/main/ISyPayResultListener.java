package com.talvirio.hqzx.pay.main;

/**
 * Callback for payment outcomes. Failure carries an int code and a message, while success and
 * cancel carry the pay mode.
 */
public interface ISyPayResultListener {

    /**
     * 支付成功
     * @param payMode   支付方式
     */
    void onPaySuccess(String payMode);

    /**
     * 支付失败
     * @param errCode   错误码
     * @param errMsg    错误信息
     */
    void onPayFailed(int errCode, String errMsg);

    /**
     * 支付取消
     * @param payMode   支付方式
     */
    void onPayCancel(String payMode);

}
