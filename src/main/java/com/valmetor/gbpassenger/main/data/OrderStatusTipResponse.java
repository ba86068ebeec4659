package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * Number of the user's current trips (the red dot).
 */
public class OrderStatusTipResponse implements NoProguard {
    public int returnCode;
    public String msg;
    public int count;
}
