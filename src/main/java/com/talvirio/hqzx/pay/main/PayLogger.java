/*
 * Routes payment-module log messages to Android's Log under one fixed tag, gated by a global
 * switch. Each of i, d and e checks log() first, which reads the SyConfig held statically in
 * PayManager, so nothing is written until PayManager.initSyPayConfig has stored a config whose log
 * flag is true. The nested INFO class holds fixed message texts for the Alipay and WeChat payment
 * steps.
 */
package com.talvirio.hqzx.pay.main;

import android.util.Log;

public class PayLogger {
    /**
     * One tag shared by every level, so filtering logcat on it shows all output from this class.
     */
    private static final String TAG = "pay_util_log";

    public static void i(String info) {
        if (log()) {
            Log.i(TAG, info);
        }
    }

    public static void d(String dev) {
        if(log()) {
            Log.d(TAG, dev);
        }
    }

    public static void e(String error) {
        if(log()) {
            Log.e(TAG, error);
        }
    }

    /**
     * Returns false both when no SyConfig has been registered yet and when it has logging turned
     * off; the null check keeps calls made before setup from failing.
     */
    private static boolean log() {
        return PayManager.mSyConfig != null && PayManager.mSyConfig.isLog();
    }

    public static class INFO {

        /**支付宝相关*/
        public static final String ALIPAY_CONTEXT_IS_NULL = "alipay context is null";
        public static final String ALIPAY_BIZZONTENT_IS_NULL = "alipay bizZontent is null";
        public static final String ALIPAY_START = "alipay pay start";
        /**
         * Ends in a colon and space, shaped as a label for a value written after it.
         */
        public static final String ALIPAY_ORDERPARAM = "alipay orderParam : ";
        public static final String ALIPAY_SUCCESS = "alipay success";
        public static final String ALIPAY_FAILURE = "alipay failure";
        public static final String ALIPAY_RESULT_FAILURE = "alipay result failure";
        public static final String ALIPAY_CANCEL_BY_USER = "alipay cancel by user";
        public static final String ALIPAY_RESULTS_ARE_CONFIRMED = "alipay results are confirmed";
        public static final String ALIPAY_ENCODE_FAILURE = "alipay encode failure ";
        public static final String ALIPAY_PARAMETER_IS_NULL = "alipay parameter is null";
        public static final String ALIPAY_AMOUNT_IS_NULL = "alipay amount is null";
        public static final String ALIPAY_SUBJECT_IS_NULL = "alipay subject is null";
        public static final String ALIPAY_TRADENO_IS_NULL = "alipay tradeNo is null";
        public static final String PARSE_BIZCONTENT_JSON_FAIL = "alipay parse bizcontent json fail";

        /**微信相关*/
        public static final String WEIXIN_START = "weixin pay start";
        public static final String WEIXIN_CONTEXT_IS_NULL = " weixin context is null";
        public static final String WEIXIN_VERSION_NOT_SUPPORT = "weixin version not support";

        public static final String WEIXIN_BASEREQ_GETTYPE = "weixin baseReq getType";
        public static final String WEIXIN_BASERESP_GETTYPE = "weixin baseResp getType";
        public static final String WEIXIN_UNKNOWN_BASERESP_TYPE = "baseResp type is not wx";

        public static final String WEIXIN_PAY_SUCCESS = "weixin pay success";
        public static final String WEIXIN_PAY_CANCEL = "weixin pay cancel";
        public static final String WEIXIN_PAY_FAILURE = "weixin pay failure";
        public static final String WEIXIN_PAY_UNKNOWN_ERROR = "weixin pay unknown error";
    }
}
