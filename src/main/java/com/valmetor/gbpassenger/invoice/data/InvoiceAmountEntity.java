/*
 * Holds a return code and an amount as strings; Serializable lets Java serialization write it out.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class InvoiceAmountEntity implements Serializable,NoProguard{
    public String returnCode;
    public String amount;
}
