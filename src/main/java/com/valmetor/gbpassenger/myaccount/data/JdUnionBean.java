/*
 * Response carrying a return code, a pay order number and a message.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class JdUnionBean implements NoProguard {

    public String returnCode;
    public String payOrderNo;
    public String msg;
}
