/*
 * Holds the result of a payment re-check: the pay type id, pay order number, amount, pay status
 * and a cancel-free flag.
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 未支付成功_返回表盘的后续流程
 */

public class PostPayRecheckBean implements NoProguard {
    //"typeId":-1,"payOrderNo":"775001081051","payAmount":"79.72","payStatus":2,"isShowCancelFree":0
    public int typeId;
    public String payOrderNo;
    public String payAmount;
    public int payStatus;
    public int isShowCancelFree;

}
