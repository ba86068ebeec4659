/*
 * Recharge result with a return code, a message and an integer payResult.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class RechargeResultBean implements NoProguard{

    public String returnCode;
    public String msg;
    public int payResult;
}
