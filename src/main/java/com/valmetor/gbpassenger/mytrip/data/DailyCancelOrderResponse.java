package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 取消日租单返回的数据bean
 *
 */

public class DailyCancelOrderResponse implements NoProguard {
    /**
     * returnCode : 0
     * returnMessage : test data
     * returnMsgCode : test data
     * cause : test data
     * cancelFee : test data
     * isCarpool : true
     * serviceType : test data
     */
    public int returnCode;
    public String returnMessage;
    public String returnMsgCode;
    public String cause;
    /**
     * The fee is text, so parse it before computing.
     */
    public String cancelFee;
    public boolean isCarpool;
    public int serviceType;
    public int orderStatus;
    public String cancelOrderUrl;
    public int cancelBlackCount;
    public int cancelLockCount;

    /**
     * This stays 1 unless overwritten, so a missing value reads as free cancellation available.
     */
    public int switchCancel = 1;// 1.有免费取消订单 0无免费取消订单
}
