/*
 * Holds a message with a time and a type; the constructor sets only msg, leaving both ints at 0.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

public class MapPopData implements NoProguard {

    public String msg;
    public int time;
    public int msgType;
    public MapPopData(String msg) {
        this.msg = msg;
    }
}
