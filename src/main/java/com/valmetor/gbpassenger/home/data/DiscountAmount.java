/*
 * Holds a return code plus prompt, rate and promptOpen strings.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

public class DiscountAmount implements NoProguard {

    public int returnCode;
    public String prompt;
    public String rate;

    public String promptOpen;
}
