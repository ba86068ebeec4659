/*
 * Recharge entry with an integer type plus amount, method and time as text.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class ChargeDetailTypeInfo implements NoProguard {
    public int type;//类型
    public String rechargeAmount;//充值金额
    public String rechargeWay;//充值方式
    public String rechargeTime;//充值时间
}
