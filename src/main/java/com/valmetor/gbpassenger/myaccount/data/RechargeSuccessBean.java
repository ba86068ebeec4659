/*
 * Response giving recharged, credited and account amounts as text, with a return code.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class RechargeSuccessBean implements NoProguard {

    public String returnCode;
    public String rechargeAmount;
    public String enterAccountAmount;
    public String accountAmount;
}
