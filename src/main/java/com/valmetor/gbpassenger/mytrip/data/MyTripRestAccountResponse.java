package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 我的行程余额弹窗内容接口
 */
public class MyTripRestAccountResponse implements NoProguard {
    /**
     * code : 00
     * msg : 操作成功
     * data : {"avaiAmount":10000000,"avaiMsg":"您还有","avaiAlertMsg":"余额不足以抵扣后续行程,请及时充值"}
     */

    public int code;
    /**
     * code is an int although the sample shows "00".
     */
    public String msg;
    public Data data;
    public static class Data implements NoProguard{
        /**
         * avaiAmount : 10000000
         * avaiMsg : 您还有
         * avaiAlertMsg : 余额不足以抵扣后续行程,请及时充值
         */

        public String avaiAmount;
        /**
         * avaiAmount above is a String though the sample is a number, so parse it before
         * comparing.
         */
        public String avaiMsg;
        // 当用车周期作为标准时，前端需展示的文案：
        // 余额不足以抵扣后续行程，请及时充值
        // 该单结束后，若余额不足以抵扣后续行程，还剩多少天用车，请及时充值
        public String avaiAlertMsg;
    }
}
