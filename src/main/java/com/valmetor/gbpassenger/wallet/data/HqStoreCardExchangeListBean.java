/*
 * Carries a list of exchange records. Each record holds its amount, source, time and type as
 * strings, and StoreCardExchangeListAdapter writes them straight into text views, one record per
 * row.
 */
package com.valmetor.gbpassenger.wallet.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqStoreCardExchangeListBean implements NoProguard {

    public List<ExchangeListBean> exchangeList;

    public static class ExchangeListBean{
        /**
         * 金额
         */
        public String amount;

        /**
         * 车豆来源
         */
        public String sourceName;

        /**
         * 车豆兑换时间
         */
        public String time;

        /**
         * 兑换类型
         */
        public String typeName;



    }


}
