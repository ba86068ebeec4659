/*
 * Holds the invoiceable amount as a string.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

public class InvoiceAmountBean implements NoProguard {
    public String canInvoiceAmount;
}
