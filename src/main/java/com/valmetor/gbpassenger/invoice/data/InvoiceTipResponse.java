/*
 * Holds an int return code and a message string.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

public class InvoiceTipResponse implements NoProguard {
    public int returnCode;
    public String msg;
}
