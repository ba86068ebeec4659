/*
 * Collects the lists returned for the home page's use-car section: coupons, business orders,
 * pending approval counts per type, approval scenes and the newer coupon entries. They are plain
 * public lists that nothing here initializes, so any of them may be null after parsing and callers
 * should check before iterating.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;

import java.util.List;

public class HomeUseCarCouponResponseData implements NoProguard {

    /**
     * couponList : [{"quota":"string","shuttleTitle":"string","shuttleName":"string","startAddress":"string","startCity":"string","endAddress":"string","endCity":"string","endTime":"string","couponId":"string","startTime":"string"}]
     * businessOrderList : [{"busOdNo":"string","state":"string","startTime":"string","startCity":"string","endTime":"string","endCity":"string","num":"string","startAddress":"string","endAddress":"string","price":"string","payPrice":"string","couponNotes":"string","balancePayPrice":"string"}]
     * applyList : [{"type":"string","applyNum":"string"}]
     * senceList : [{"templetId":"string","sceneLabel":"string","templetName":"string","templetIsPermit":"string","templetPermitMsg":"string"}]
     */

    public List<HomeUseCarCouponBean> couponList;
    public List<MyOrderTripData.Order> businessOrderList;
    public List<HomeUseCarApprovalMsgBean> applyList;
    public List<HomeUseCarApprovalModuleBean> senceList;
    /**
     * Each entry here wraps a travel coupon group and a normal coupon together with a type, unlike
     * couponList, which holds flat coupon entries.
     */
    public List<HqHomeCouponDataBean> couponNewList;//新接口


}
