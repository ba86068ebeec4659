/*
 * Holds a single public returnCode string and implements the NoProguard marker interface.
 */
package com.valmetor.gbpassenger.setting;

import cn.xuhao.android.lib.NoProguard;

public class BaseData implements NoProguard{
    public String returnCode;
}
