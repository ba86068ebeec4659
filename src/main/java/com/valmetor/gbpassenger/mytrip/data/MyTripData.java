package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

public class MyTripData implements MultiItemEntity, NoProguard {

    /**
     * These constants share the values 1 to 3 with source, which getItemType returns unchanged.
     */
    public final static int CURRENT = 1;// 当前
    public final static int MULTI = 2;
    public final static int HISTORY = 3;// 历史

    public String bookingStartAddr;
    public String bookingEndAddr;
    public String bookingDate;
    public int status;
    public String orderId;// 直接查询用的id
    public String orderNo;// 用户看到的订单号

    public String bookingPhone;
    public String actualPayAmount;
    public String cancelOrderPenalty;
    public String riderPhone;
    public String type;// 订单类型字段 以前专车都是0 后面本字段不用了
    public int serviceType;// 订单列表一定返回本字段 专车0 出租车2 巴士快线3 巴士大巴4
    public int serviceTypeId;// 目前以改字段为主，本字段暂不影响前首页和支付，行程列表使用，目前正在开发中的行程一定返回本字段 ：新增巴士快线配载单9 巴士任意随心包8
    public String depositTotal;

    public int source;// 1当前 2 之前 3包含当前和之前两个段数

    public String balance; // 余额账户支付
    public String factTime;
    public String factStartAddr;
    public String factEndAddr;
    public String orderDate;

    public String updateTime;// 修改订单的更新时间返回

    public String bookingDateStr;// 巴士快线给的格式化时间 yyyy-mm-dd hh:mm 星期一

    public String orderTotalNum;// 巴士快线 拼团总数
    public String finish_order_num;

    public int carpoolMark; // 是否是拼车单的模式

    public String appraisalTag;//是否主动评论，”是1/否0”
    public String designatedDriverFee;//代驾费
    /**
     * multiOrderId is a String here but an int in MultiTripResponse.MultiTripOrder.
     */
    public String multiOrderId;//自动延长单的主id
    public String multiOrderNo;//自动延长单的主单号

    //巴士快线新增4个字段 bookingTime serverDuration bookingReadyTime serverDurStr ,bookingTime预约时间 秒 serverDuration时长 秒 bookingReadyTime提前接单时间，服务类型+乘客名+乘客电话+特殊需求 serverDurStr时长格式化的时间
    public String bookingTime;
    public String serverDuration;
    public String bookingReadyTime;
    public String serverDurStr;//只有巴士字段

    // 行程列表生活缴费排序方式
    public long createDate;

    /**
     * driverId and isOrderOthers are strings here, while isOrderOthers is an int in other beans.
     */
    public String driverId;
    public String isOrderOthers;

    public String riderName;

    public int isAirlineChange;//int, 是否航司改签[1 是 / 0 否]

    @Override
    public int getItemType() {
        // A source outside 1 to 3 yields a type that none of the constants names.
        return source;
    }

}
