/*
 * Wraps the RecheckExamineAppUndealBean rows that the two recheck adapters bind.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class RecheckApprovalListBean implements NoProguard {
   public List<RecheckExamineAppUndealBean> approvalList;//未审批的列表
}
