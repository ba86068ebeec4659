package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * <pre>
 *     desc: 接收socket消息的数据类
 * </pre>
 */

public class DispatchOrderResponse implements NoProguard {


    public int cmd; //cmd==13  回调中心派单完成   cmd ==14  回调 中心派单失败且有人拒绝  cmd ==7 回调司机拒绝 cmd==3  司机接单 cmd==6 用户点击取消 cmd==15 打给司机
    public Order order;   //订单信息
    public String content; //content内容的文案信息，可以直接给TextView赋值显示
    public String releaseTime; //释放订单剩余的时间
    public String title; //推送的title信息


    public class Order implements NoProguard {
        public String orderNo; //订单no
        /**
         * status is a String here, unlike the int status in DispatchOrder, so compare it as text.
         */
        public String status; //订单状态
    }
}
