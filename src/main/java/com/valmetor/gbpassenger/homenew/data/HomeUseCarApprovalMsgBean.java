/*
 * Holds one pending-count entry of the approval summary: type takes one of the four constants
 * below, and applyNum is the number of items waiting for that type.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

public class HomeUseCarApprovalMsgBean implements NoProguard {

	public static final int USE_CAR_MY_APPROVAL = 1;
	public static final int USE_CAR_MY_APPLY = 2;
	public static final int USE_CAR_MY_SEC_APPROVAL = 3;
	public static final int USE_CAR_MY_SEC_APPLY = 4;

	/**
	 * type : 1 //1：我的审批 2：我的申请 3：我下属的审批 4：我下属的申请 applyNum : 1 //待处理是数量
	 */

	public int type;
	public int applyNum;

}
