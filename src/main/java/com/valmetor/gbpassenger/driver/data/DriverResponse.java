/*
 * Holds a response with a status code, message, time and count, plus two driver lists that the
 * constructor creates empty so they start non-null.
 */
package com.valmetor.gbpassenger.driver.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class DriverResponse implements NoProguard {
    public List<DriverBean> driverList;
    public int code;
    public long time;
    public int count;
    public String msg;
    public List<DriverBean> data;

    public DriverResponse() {
        driverList = new ArrayList<>();
        data = new ArrayList<>();
    }
}
