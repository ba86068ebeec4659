/*
 * Holds the detail of one recheck application. It covers the ids, status, reasons, applicant name
 * and phone, and submit time as a long. It also holds the over-standard reasons, the actual order
 * and the approval step history. The ids and approvalStatus are Strings here, unlike the int
 * approvalStatus in RecheckExamineAppUndealBean.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;

import java.util.List;

public class RecheckExamineAppDetailsBean implements NoProguard {

    public String applyNo;
    public String applyId;
    public String applyUserId;
    //仅复核使用
    public String firstApplyId;

    public String approvalStatus;
    public String applyReasons;
    public String rejectReason;
    /**
     * 申请日期
     */
    public long applySubmitTime;
    /**
     * 申请人名字
     */
    public String applyUserName;
    /**
     * 申请人电话
     */
    public String applyUserPhone;
    /**
     * 超规标原因详情
     */
    public List<OverStandardReasonsBean> overStandardReasons;
    /**
     * 实际订单信息
     */
    public FactOrderInfoBean factOrderInfo;
    /**
     * 审批操作信息
     */
    public List<ApprovalOperationInfo> approvalOperation;

    /**
     * A non-static inner class, so Java code needs an enclosing RecheckExamineAppDetailsBean
     * instance to create one.
     */
    public class FactOrderInfoBean implements NoProguard {
        /**
         * 实际起点地址
         */
        public String factStartAddress;
        /**
         * 实际终点地址
         */
        public String factEndAddress;
        /**
         * 实付
         */
        public String payAmount;
        /**
         * 二次审批原因
         */
        public String secondApplyReason;
    }
}
