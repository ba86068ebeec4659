/*
 * Serializable record for one row of the application list, as bound by ApplyListNewAdapter.
 */
package com.valmetor.gbpassenger.apply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class ApplyListBean implements Serializable, NoProguard {

    public String timestamp;
    public int applyId;
    public String applyReasons;
    /**
     * Kept as a string code compared with equals in the adapter.
     */
    public String approvalStatus;
    public String templateId;
    public String templateName;
    public String startDate;
    public String endDate;


}
