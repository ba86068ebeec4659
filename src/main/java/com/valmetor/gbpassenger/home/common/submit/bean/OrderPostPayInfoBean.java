/*
 * Holds an order's number, ID, type and status in public fields, with no logic.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import cn.xuhao.android.lib.NoProguard;

public class OrderPostPayInfoBean implements NoProguard {
    public String orderNo;
    public String orderId;
    public int orderType;
    public int status;
}
