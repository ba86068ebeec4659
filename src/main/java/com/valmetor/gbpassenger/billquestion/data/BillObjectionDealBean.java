/*
 * Holds an objection reply made of an integer code, a message that defaults to empty and one data
 * object. The data object has four text fields and an integer result.
 */
package com.valmetor.gbpassenger.billquestion.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 订单异议
 */

public class BillObjectionDealBean implements NoProguard {

    public int code;
    public String msg = "";
    public DataBean data;

    public static class DataBean {

        public String dissentType = "";
        public String dissentMemo = "";
        public String reductionAmount = "";
        public String reductionMemo = "";
        public int dissentResult;
    }
}
