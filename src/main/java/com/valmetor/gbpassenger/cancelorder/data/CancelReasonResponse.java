/*
 * A cancel-reason list with a return code; reason text starts as an empty string and selected
 * starts as false.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CancelReasonResponse implements NoProguard {

    public String returnCode = "";
    public List<ListEntity> list;

    public static class ListEntity implements NoProguard {

        public String reason = "";
        public int reasonId;
        public boolean selected = false;
    }
}
