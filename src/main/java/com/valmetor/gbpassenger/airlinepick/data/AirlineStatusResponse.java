/*
 * Public-field holder for a status reply; every field, code and isOpen included, is kept as a
 * string.
 */
package com.valmetor.gbpassenger.airlinepick.data;

import cn.xuhao.android.lib.NoProguard;

public class AirlineStatusResponse implements NoProguard {

    public String msg;
    public String isOpen;
    public String fightUrl;
    public String code;
    public String content;
}
