/*
 * Reply carrying a message, an int code and a list of FlightInfoBean records.
 */
package com.valmetor.gbpassenger.airlinepick.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class FlightInfoResponse implements NoProguard {

    public String msg;
    public int code;
    public List<FlightInfoBean> data;
}
