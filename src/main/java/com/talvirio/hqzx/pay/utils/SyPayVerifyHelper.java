/*
 * Checks that a SyPayController has its required values set. The checks run in the order token,
 * channelId, version, orderNo, amount, notifyUrl and productName. The first empty value throws a
 * NullPointerException whose message names it.
 */
package com.talvirio.hqzx.pay.utils;

import android.text.TextUtils;

import com.talvirio.hqzx.pay.main.PayManager;
import com.talvirio.hqzx.pay.main.SyPayController;

/**
 * 验证工具类
 */

public class SyPayVerifyHelper {

    /**
     * 对私有字段进行验证,是否被赋值
     * @param syPayController
     */
    public static void verify(SyPayController syPayController) {
        // A null controller passes silently instead of throwing.
        if (syPayController == null) {
            return;
        }
        if (TextUtils.isEmpty(syPayController.getToken())) {
            throw new NullPointerException("The token can't be empty!");
        }

        if (TextUtils.isEmpty(syPayController.getChannelId())) {
            throw new NullPointerException("The channelId can't be empty!");
        }

        if (PayManager.mSyConfig==null&&TextUtils.isEmpty(PayManager.mSyConfig.getVersion())) {
            throw new NullPointerException("The version can't be empty!");
        }
        // orderNo is required only when actionType is something other than 1.
        if (syPayController.getActionType() != 1) {
            if (TextUtils.isEmpty(syPayController.getOrderNo())) {
                throw new NullPointerException("The orderNo can't be empty!");
            }
        }
        if (TextUtils.isEmpty(syPayController.getAmount())) {
            throw new NullPointerException("The amount can't be empty!");
        }

        if (TextUtils.isEmpty(syPayController.getNotifyUrl())) {
            throw new NullPointerException("The notifyUrl can't be empty!");
        }
        if (TextUtils.isEmpty(syPayController.getProductName())) {
            throw new NullPointerException("The productName can't be empty!");
        }
    }

}
