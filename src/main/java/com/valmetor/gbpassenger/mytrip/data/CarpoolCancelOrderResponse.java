/*
 * Wraps a carpool cancellation reply: code and msg describe the call, and data holds the outcome,
 * including a cancellation link and counters.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 拼车——取消行程
 */

public class CarpoolCancelOrderResponse implements NoProguard {
    public int code;
    public String msg;
    public CancelData data;

    public static class CancelData implements NoProguard {

        public String returnMsg;

        public int state;

        public int orderStatus;

        public String cancelOrderUrl;

        public boolean isCarpool;

        public int serviceType;

        /**
         * Initialised to 1 by its field initialiser, so it stays 1 unless set.
         */
        public int switchCancel = 1;// 1.有免费取消订单 0无免费取消订单
        public int cancelBlackCount;

    }

}
