/*
 * Carries the current order's status, numbers and service type when a trip ends.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 描述：行程结束当前订单返回数据
 */

public class CurrentOrderStatus implements NoProguard {

  /**
   * orderNo : 890260
   * orderId : 37947666
   * orderStatus : 10100
   * serviceTypeId : 5
   */
  public int orderStatus;
  public String orderNo;
  /**
   * orderId and orderNo are separate identifiers, both kept as strings.
   */
  public String orderId;
  public int serviceTypeId;
  public int placeOrderType;// 1线下 2线上
}
