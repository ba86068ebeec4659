/*
 * Response envelope: an int code, a msg text and the ExaminAppDetailsBean payload.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

public class ExaminAppDetailsResponse implements NoProguard {
    public int code;
    public String msg;
    public ExaminAppDetailsBean data;
}
