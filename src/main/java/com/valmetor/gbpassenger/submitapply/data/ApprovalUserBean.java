/*
 * Holds an approval user's numeric id, name and phone as public fields.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

public class ApprovalUserBean implements NoProguard {

    public int approvalUserId;
    public String approvalUserName;
    public String approvalUserPhone;
}
