/*
 * Holds one car group's fare estimate: amounts, coupon and discount fields, fee detail lists, a
 * second set of fields ending in 2, and car-pool details. It is Serializable so that
 * EstimateFeeResponse can parcel it inside its list.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.feedetail.FeeDetailCarPoolDescBean;
import com.valmetor.gbpassenger.feedetail.FeeDetailInfoResponse;

import java.io.Serializable;
import java.util.List;

public class EstimatedInfoResponse implements NoProguard, Serializable {

    public List<FeeDetailInfoResponse> detail ;
    public String groupName;
    public String groupId;
    public String modelName;
    public String couponAmount;
    public String discountDesc;
    public String amount;
    public String payDetailKey;
    public String estimatedId;
    public String extraFree;
    public String couponId;
    public String baseFee;
    public String discounts;
    public String deposit;
    public String couponTxt;
    public int couponsId;
    public String amount2;
    public String couponAmount2;
    public String discounts2;
    public int couponsId2;
    public List<FeeDetailInfoResponse> detail2;
    public String modelId;
    public int isBaseOut;//1或0，是否超起步
    public String baseOutDesc;//超过起步时间费用提示
    public String ruleId;
    public String routePlanKey = "";
    public String redFlag;
    public String designatedDriverFee;
    public String designatedDriverTip;
    public String carPoolingConfigId;//拼车配置id
    public List<FeeDetailCarPoolDescBean> poolingDetailList;//拼车描述

    /**
     * Equality is by groupId alone and calls equals on the other object's groupId, so that value
     * must be non-null. Two estimates for the same group with different amounts are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof EstimatedInfoResponse ? ((EstimatedInfoResponse) obj).groupId.equals(groupId) : false;
    }
}
