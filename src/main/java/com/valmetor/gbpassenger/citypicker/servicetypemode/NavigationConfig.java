/*
 * Integer codes for the navigation or order screen. ServiceTypeModeFactory switches on these codes
 * to choose a service mode.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

public class NavigationConfig {

  public static final int NORMAL = 1; //普通订单界面
  public static final int MULTI = 2;//多次呼车订单
  public static final int DAILY = 3; //日租订单
  public static final int AIRPORT = 4;//接送机订单
  public static final int UNIQUELINE = 5;//专线订单
  public static final int INTER = 6;//国际订单
  public static final int TAIX = 7;//未来跟拍订单
  /**
   * BUS and BARRIER_FEE_BUS share the same comment but have distinct values, 9 and 11.
   */
  public static final int BUS = 9;//初次预约
  public static final int BARRIER_FEE_BUS = 11;//初次预约
  public static final int REPLASEDRIVER = 12;//大代驾
}
