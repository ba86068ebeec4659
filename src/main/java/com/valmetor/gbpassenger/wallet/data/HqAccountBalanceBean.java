/*
 * Carries the account balance as a String field and implements NoProguard.
 */
package com.valmetor.gbpassenger.wallet.data;

import cn.xuhao.android.lib.NoProguard;

public class HqAccountBalanceBean implements NoProguard {
    //账户余额
    public String balance;
}
