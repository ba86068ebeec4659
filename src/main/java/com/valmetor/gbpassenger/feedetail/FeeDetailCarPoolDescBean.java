/*
 * One serializable row of the carpool estimate list: passenger count, discount and amount.
 */
package com.valmetor.gbpassenger.feedetail;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class FeeDetailCarPoolDescBean implements NoProguard, Serializable {
    public String num;
    public String discount;
    public String amount;
}
