/*
 * Response payload for order hints. Each hint's type code (1 CIP, 2 low balance, 3 coupon) selects
 * how FloatTipsPresenter shows it.
 */
package com.valmetor.gbpassenger.home.airport.activies.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class OrderHintBean implements NoProguard{

    public List<ListBean> list;

    public static class ListBean implements NoProguard {

        /**
         * These are matched against type in handData; clickFloatView compares the literal 2
         * instead.
         */
        public static final int TYPE_CIP = 1;
        public static final int TYPE_MONEY_LESS_THAN = 2;
        public static final int TYPE_COUPON = 3;

        public String hintUrl;
        public int type;        // 类型1:接送机抽签提示;2:余额不足提示；3优惠券信息提示
        public String hintMsg;
        public String markHintMsg;
        public String photoUrl;
        public int priority;
        /**
         * FloatTipsPresenter overwrites this with the request's order number.
         */
        public String orderNo;
        public String alertMsg;
        public String availableAmount;
    }
}
