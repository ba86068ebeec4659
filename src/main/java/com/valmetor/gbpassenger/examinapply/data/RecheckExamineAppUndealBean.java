/*
 * Row data bound by both recheck adapters, which read applyReasons, approvalStatus, templateName
 * and overStandardReasons; a null or empty overStandardReasons yields no reason rows.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;

import java.util.List;

public class RecheckExamineAppUndealBean implements NoProguard {
    public String applyId;	//申请ID
    public String approvalId;	//审批Id
    public String applyReasons;//	申请原因

    public int approvalStatus;	//审批状态

    public String templateName;		//审批类型
    public long timestamp;//	申请时间

    //超规标原因详情
    public List<OverStandardReasonsBean> overStandardReasons;


}
