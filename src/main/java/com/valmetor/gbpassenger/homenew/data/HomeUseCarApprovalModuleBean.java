package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

public class HomeUseCarApprovalModuleBean implements NoProguard {

	/**
	 * templetId : 0 模板id templetName : 开放用车 特权审批 templetIsPermit : 1 是否有权限（1：有，
	 * 0：无） templetPermitMsg :“ ” //无权限提示
	 */

	public int templetId;
	public String templetName;
	/**
	 * These keys are ints here but Strings in ApplySceneListBean.SceneListBean.
	 */
	public int templetIsPermit;
	public String templetPermitMsg;
	public boolean isApproval;//是否是发起/审批权限

	//UI用的
	public int iconId;
	public int sceneLabel;
}
