/*
 * Carries an order's id, number, status and service type when its status changes during a trip.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 修改描述：订单状态实体类，用于行程中更行状态时的绑定bean类
 */

public class OrderStatusChange implements NoProguard {

    public String orderId;
    public int orderStatus;
    public int ServiceTypeId;
    public String orderNo;
}
