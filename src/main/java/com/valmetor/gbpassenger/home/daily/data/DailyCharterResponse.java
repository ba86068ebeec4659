package com.valmetor.gbpassenger.home.daily.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * Initial values 0 and "" mean creatable with a follow-up page, per the field notes.
 */
public class DailyCharterResponse implements NoProguard {
    /**
     * 为0   ：订单可以生成  不为0：不可生成
     */
    public int returnCode = 0;
    /**
     * 展示msg
     */
    public String msg = "";
    /**
     * 判断是否有后续操作  0 是有后续页面  1 是无后续
     */
    public int mark = 0;
}
