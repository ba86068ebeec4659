/*
 * Holds a return code and a delivery message as strings.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

public class InvoiceMsgBean implements NoProguard{
    public String returnCode;
    public String deliveryMsg;
}
