/*
 * Same msg and returnCode reply as for an address change, plus the addrId of the added address.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * @description : 添加地址的返回
 */
public class AddressWithIdResponse implements NoProguard{
    public String msg;
    public String returnCode;
    public int addrId;
}
