/*
 * A response holding a code, a message and a list of cancel reasons, each pairing reason text with
 * a numeric id.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class BusCancelReasonResponse implements NoProguard {

    public int code;
    public String msg;
    public List<DataEntity> data;

    public static class DataEntity implements NoProguard{

        public String reason;
        public int reasonId;
    }
}
