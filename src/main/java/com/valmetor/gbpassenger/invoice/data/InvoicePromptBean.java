/*
 * Holds a return code and message, a switch value and prompt text, all as strings.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

public class InvoicePromptBean  implements NoProguard{
    public String returnCode;
    public String returnMsg;
    public String mswitch;
    public String prompt;
}
