/*
 * Holds a response's int code and message text.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

public class ElectronicOrderBean implements NoProguard {
    public int code;
    public String msg;
}
