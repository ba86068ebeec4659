/*
 * Holds a consumption order response: a return code and a list of orders, each with its number,
 * addresses, order time and amount as text.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class AccountConsumeResponse implements NoProguard {
    public int returnCode;
    /**
     * Starts as an empty list, so it is non-null unless parsing sets it to null.
     */
    public List<AccountConsumeInfo> orderList = new ArrayList<AccountConsumeInfo>();

    public static class AccountConsumeInfo implements NoProguard {
        public String orderNum;//订单号码
        public String startAddress;//起始地点
        public String endAddress;//终点地点
        public String orderTime;//下单时间
        public String amount;

    }


}
