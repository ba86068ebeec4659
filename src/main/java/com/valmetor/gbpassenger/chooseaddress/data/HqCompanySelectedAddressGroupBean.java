/*
 * Groups the selectable company addresses of one city, identified by cityId and cityName, in
 * cityList.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * @description :呼叫中心 - 选择公司地址页的data数据子类
 */

public class HqCompanySelectedAddressGroupBean implements NoProguard {
    public String cityId;
    public String cityName;
    public List<HqCompanySelectedAddressBean> cityList;
}
