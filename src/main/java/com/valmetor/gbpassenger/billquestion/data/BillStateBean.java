/*
 * Holds a code, a message and an integer status, which default to empty strings and zero.
 */
package com.valmetor.gbpassenger.billquestion.data;

import cn.xuhao.android.lib.NoProguard;

public class BillStateBean implements NoProguard{
    public String code="";
    public String msg = "";
    public int status = 0;

}
