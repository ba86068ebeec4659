/*
 * A cancel response carrying a code and a message; its data object declares no fields.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import cn.xuhao.android.lib.NoProguard;

public class BusCancelResponse implements NoProguard{

    public int code;
    public String msg;
    public DataEntity data;

    public static class DataEntity implements NoProguard {
    }
}
