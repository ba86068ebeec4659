/*
 * Response envelope: an int code, a msg text and an ApprovalListBean in data.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

public class ExaminAppUndealResponse implements NoProguard {
     public  int code;
     public String msg;
     public ApprovalListBean data;
}
