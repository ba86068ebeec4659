/*
 * Reply holding a return code, a two-decimal time value and the server's current time as text.
 */
package com.valmetor.gbpassenger.home.daily.data;

import cn.xuhao.android.lib.NoProguard;

public class DailyTimeLimitResponse implements NoProguard {

    public int returnCode; //  0 success
    public double time; //time 为比准时间点的提前 11.5的两位小数
    public String systemTime; //系统当前时间
}
