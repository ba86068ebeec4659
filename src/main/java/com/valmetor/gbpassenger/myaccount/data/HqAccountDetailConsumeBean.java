/*
 * Holds one page of consumption records, each with time, amount and start and end addresses as
 * text; AccountDetailConsumeAdapter shows these rows.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqAccountDetailConsumeBean implements NoProguard {


    public List<ConsumeListBean> consumeList;

    public static class ConsumeListBean {

        public String time;
        public String amount;
        public String startAddress;
        public String endAddress;

    }
}
