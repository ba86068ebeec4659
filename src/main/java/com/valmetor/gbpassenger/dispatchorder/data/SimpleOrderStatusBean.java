/*
 * Minimal order status record: ids are kept as strings, while service type and status are ints.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

public class SimpleOrderStatusBean implements NoProguard {


    /**
     * orderId : 2001210
     * orderNo : 00270847
     * serviceTypeId : 1
     * status : 2
     */

    public String orderId;
    public String orderNo;
    public int serviceTypeId;
    public int status;
}
