/*
 * Plain data holder pairing a chosen POI with the current service type value.
 */
package com.valmetor.gbpassenger.home.common;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;

public class HqChangeCityBusEvent implements  NoProguard {
    public PoiInfoBean poiInfoBean;
    public int currentServiceType;
}
