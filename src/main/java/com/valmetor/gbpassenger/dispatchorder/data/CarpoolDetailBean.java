/*
 * Carpool detail record made only of public String fields, so numeric-looking values such as num,
 * status and the times stay text and must be parsed before any arithmetic.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

public class CarpoolDetailBean implements NoProguard {

    public String cityId;
    public String groupId;
    public String num;
    public String bookingStartAddr;
    public String bookingEndAddr;
    public String serviceType;
    public String airlineNo;
    public String redTime;
    public String lastTime;
    public String status;
    public String orderId;
    public String contentDesc;
    public String orderNo;
}
