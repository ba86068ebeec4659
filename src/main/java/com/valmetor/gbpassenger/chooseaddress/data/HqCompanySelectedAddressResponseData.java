/*
 * Holds the per-city groups of the response data, where each group in list carries its own
 * cityList of addresses.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * @description :呼叫中心 - 选择公司地址页的data数据总类
 * 定义HqCompanySelectedAddressResponseData是因为返回的json格式为
 * {
 * "resultCode" :0,
 * "msg":"success",
 * "data":{}
 * }
 * 要先把data的val获得，所以获取data的bean类为HqCompanySelectedAddressResponseData
 */
public class HqCompanySelectedAddressResponseData implements NoProguard {
    public List<HqCompanySelectedAddressGroupBean> list;
}
