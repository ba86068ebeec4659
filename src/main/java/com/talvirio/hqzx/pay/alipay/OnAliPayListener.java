package com.talvirio.hqzx.pay.alipay;

/**
 * Each Alipay result calls exactly one of these, on the main thread.
 */
public interface OnAliPayListener {

    /** resultStatus 9000: paid (still to be confirmed with the server). */
    void onAliPaySuccess(String resultInfo);

    /** Any other resultStatus. */
    void onAliPayFailure(String resultInfo);

    /** resultStatus 6001: the user left the payment. */
    void onAliPayCancel(String resultInfo);

    /** resultStatus 8000: the payment is being processed. */
    void onAliPayConfirmimg(String resultInfo);
}
