/*
 * One city's count text, listed in ExaminAppDetailsBean.transferCountDesc.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

public class transferCityCountBean implements NoProguard {
   public String cityName;	//城市
   public String countDesc;//	次数描述
}
