/*
 * Records one approval step: the step number, the approver's id, name and phone, the date as a
 * String, and an int status. Each getter and setter passes its field straight through with no
 * checks. The fields are also public, so direct access and the accessors reach the same values.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

public class ApprovalOperationInfo implements NoProguard{
     public int stepNo;
     public int approvalUserId;
     public String approvalName;
     public String approvalPhone;
     /**
      * The date stays a String; this class does no parsing or format check on it.
      */
     public String approvalDate;
     public int approvalStatus;

    public int getStepNo() {
        return stepNo;
    }

    public void setStepNo(int stepNo) {
        this.stepNo = stepNo;
    }

    public int getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(int approvalUserId) {
        this.approvalUserId = approvalUserId;
    }

    public String getApprovalName() {
        return approvalName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public String getApprovalPhone() {
        return approvalPhone;
    }

    public void setApprovalPhone(String approvalPhone) {
        this.approvalPhone = approvalPhone;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
