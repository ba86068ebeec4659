/*
 * Wraps the ExaminAppUndealBean list that ExaminAppUndealResponse carries as data.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class ApprovalListBean implements NoProguard {
   public List<ExaminAppUndealBean> approvalList;//未审批的列表
}
