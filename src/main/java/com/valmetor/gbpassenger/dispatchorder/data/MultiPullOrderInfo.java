/*
 * Result of a multi-order pull: a return code, the order number, and the driver's group, plate,
 * phone and name.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

public class MultiPullOrderInfo implements NoProguard {

    public int returnCode;
    public String multyOrderNo;
    public String groupName;
    public String licensePlates;
    public String driverPhone;
    public String driverName;
}
