/*
 * A group of travel coupons with a title and subtitle; each coupon is a HomeUseCarCouponBean.
 */
package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqHomeTravelCouponBean implements NoProguard {

	public String subTitle;
	public String title;
	public List<HomeUseCarCouponBean> travelList;
}
