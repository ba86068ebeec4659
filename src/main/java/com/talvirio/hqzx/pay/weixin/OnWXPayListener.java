/*
 * Callback for the outcome of a WeChat payment: success, failure with a message, or cancel.
 */
package com.talvirio.hqzx.pay.weixin;

public interface OnWXPayListener {

    void onWXPaySuccess();

    void onWXPayFailure(String msg);

    void onWXPayCancel();
}
