/*
 * Plain record of one recharge: amount, method, time and bonus amount, all as text.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class ChargeDetailInfo implements NoProguard {
    public String rechargeAmount;//充值金额
    public String rechargeWay;//充值方式
    public String rechargeTime;//充值时间
    public String giftAmount;//充值赠送金额
}
