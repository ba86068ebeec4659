/*
 * Holds one page of recharge records, each with amount, source name, type name and time as text;
 * AccountDetailRechargeAdapter shows these rows.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqAccountDetailRechargeBean implements NoProguard {


    public List<RechargeListBean> rechargeList;

    public static class RechargeListBean {

        public String amount;
        public String sourceName;
        public String typeName;
        public String time;

    }
}
