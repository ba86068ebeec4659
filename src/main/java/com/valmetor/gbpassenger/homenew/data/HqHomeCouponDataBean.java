/*
 * Holds one home coupon entry: a type number, a travel coupon group, a normal coupon and shared
 * common data.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.main.data.HqCommonDataBean;

public class HqHomeCouponDataBean implements NoProguard {

	public int type;

	public HqHomeTravelCouponBean travelCoupon;
	public HomeUseCarCouponBean normalCoupon;

	public HqCommonDataBean hqCommonDataBean;

}
