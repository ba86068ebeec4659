package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：司机位置信息
 *
 */
public class DriverLocationData implements NoProguard {

    /**
     * bearing : test data
     * imgUrl : test data
     * common_driverPointLa : test data
     * common_driverPointLo : test data
     */
    public String bearing;
    public String imgUrl;
    public String common_driverPointLa;
    public String common_driverPointLo;
}
