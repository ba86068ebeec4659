/*
 * Carries a sub page's parameters as public fields with no behaviour: city, navigation type,
 * third-car flag, coupon and chosen contact.
 */
package com.valmetor.gbpassenger.home.subcontainer.databean;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.paxselector.data.SelectContact;

public class SubCurrPageParams implements NoProguard {

    public String cityId;
    public int navigationType;
    public int showThirdCar;
    public String tripCouponId;
    public SelectContact selectContact;
    public String cityName;

}
