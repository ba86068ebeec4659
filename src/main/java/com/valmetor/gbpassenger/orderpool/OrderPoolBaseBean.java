/*
 * Holds a response envelope: a code, a message, a time value and the order pool data payload.
 */
package com.valmetor.gbpassenger.orderpool;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.orderpool.data.OrderPoolNewResponse;

public class OrderPoolBaseBean implements NoProguard {

    public int code;

    public String msg;

    public long time;

    public OrderPoolNewResponse data;

}
