package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class OrderStatusBean implements NoProguard {

  /**
   * code : 0
   * msg : test data
   * data : {"orderNo":"test data","orderId":"test data","points":[{"orderNo":"test data","point":[0],"state":0}],
   * "message":"test data","payFlag":"test data","status":"test data"}
   */

  public int code;
  public String msg;
  public OrderBean data;

  public static class OrderBean implements NoProguard {
    /**
     * orderNo : test data
     * orderId : test data
     * points : [{"orderNo":"test data","point":[0],"state":0}]
     * message : test data
     * payFlag : test data
     * status : test data
     */

    public String orderNo;
    public String orderId;
    public String message;
    public String payFlag;
    /**
     * status is text here, unlike the int statuses elsewhere.
     */
    public String status;
    public List<Point> points;
  }

  public static class Point implements NoProguard {
    /**
     * orderNo : test data
     * point : [0]
     * state : 0
     */

    public String orderNo;
    public int state;
    /**
     * Boxed Double elements can be null, so check before unboxing. The sample holds one element,
     * so don't assume a length.
     */
    public Double[] point;
  }
}
