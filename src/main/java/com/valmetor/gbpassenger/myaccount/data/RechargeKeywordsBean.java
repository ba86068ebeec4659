/*
 * Response wrapping a code and message around a data block that holds one markedWords string.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class RechargeKeywordsBean implements NoProguard {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String markedWords;
    }
}
