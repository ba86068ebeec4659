/*
 * Plain data holder for one trip list entry: public mutable fields and no logic, so any code
 * holding an instance reads and writes them directly.
 */
package com.valmetor.gbpassenger.homemytrip.data;

import cn.xuhao.android.lib.NoProguard;

public class MyNewTripListBean implements NoProguard {
    public String timeShow;
    public String carGroupName;
    public int status;
    public String bookingStartAddr;
    public String bookingEndAddr;
    public int orderId;
    public String orderNo;
    public long createDate;
    public int serviceTypeId;
    public String serviceTypeName;
    public long bookingDate;
}
