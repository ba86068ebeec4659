/*
 * Holds an estimated amount as text plus a list of carpool estimate detail entries; no logic.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * Functions:  获取预算成本
 */

public class ApprovalEstimateAmountBean implements NoProguard {

    public String estimatedAmount;
    public List<CarpoolEstimatedDetailBean> carpoolEstimatedDetail;


}
