/*
 * Carries the msg and returnCode sent back when an address is changed or added.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * @description : 修改添加地址的response
 */

public class AddressResponse implements NoProguard{
    public String msg;
    public String returnCode;
}
