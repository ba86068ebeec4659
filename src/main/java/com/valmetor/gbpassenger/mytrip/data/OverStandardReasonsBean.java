package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

/**
 * 到达打卡出现超公里时，出现选择信息
 */
public class OverStandardReasonsBean implements Serializable,NoProguard {
    /**
     * overLimit : 1
     * standardDesc : 服务器中的申请公里>(实际公里+免费公里)
     * overReason : 1
     */

    public String overLimit; //0不超公里 1超公里
    /**
     * overLimit above is text, "0" or "1", so compare it as a string.
     */
    public String standardDesc;//如果超公里，需要跟后台确认匹配没有，
    public String overReason; //服务器中超公里的具体原因
}
