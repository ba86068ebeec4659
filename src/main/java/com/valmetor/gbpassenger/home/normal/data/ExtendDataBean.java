/*
 * Response envelope of code, message and data. The data part carries a trip summary, a switch plus
 * payload for the floating red packet, and a tip text with its icon. The static ints hold the
 * values that the comments give for the switch and the red-packet type.
 */
package com.valmetor.gbpassenger.home.normal.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.mytrip.data.RedPackageResponse;

public class ExtendDataBean implements NoProguard {
    //首页顶部是否展示悬浮红包 0 不展示 1 展示
    public static int PACKETOPEN = 1;
    //红包类型 1 为我的行程
    public static int MYTRIPE = 1;
    //红包类型 2 为发红包页面
    public static int REDPACKET = 2;

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements NoProguard {


        public int type;
        public TripBean trip;
        public int redPacketSwitch;//首页悬浮窗  0 不展示  1展示
        public RedPackageResponse redPacket;


        public String tipIcon;
        public String tip;

        /**
         * Summary of one trip order; the two pending-payment counts split the waiting orders
         * between institution and personal use, as their comments state.
         */
        public static class TripBean implements NoProguard {

            public String orderId;

            /**
             * 订单状态
             * 1.已申请 2.已预订 3.等待授权 4.服务中 5.已到达 6.已完成 7.已销单 8.已评论 9.已支付
             */
            public int status;

            public int count;

            public int serviceTypeId;
            /**
             * 客户服务标签
             */
            public String markedWords;

            /**
             * 待支付订单号列表，换行显示，大于等于2时为合并支付
             */
            public String orderNo;

            /**
             * 待支付ot订单个数
             */
            public int institutionOrderCount;

            /**
             * 待支付个人用车订单个数
             */
            public int personalOrderCount;
        }
    }
}
