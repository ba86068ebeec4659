/*
 * Models the order status reply used during a trip: top-level fields hold photo, destination,
 * supervision, coordinate and payment texts, while the nested Order holds the order's identity,
 * status, driver, pricing and flags. Carpool progress rides along in carpoolingTrip, and viaList
 * carries the connection points.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

import java.util.List;

/**
 * 类描述：请求订单状态数据
 */
public class MyOrderTripData implements NoProguard {

    /**
     * orderId : 102737211
     * driverScore : 5.0
     * isHide : 1
     * color : 白色
     * bookingEndAddr : 科技区-王府井
     * onOff : <p>好紧张呀~~~~~~~~</p>
     * returnCode : 99
     * bookingDate : 2016-03-21 19:17:58
     */

    public String photoUrl;
    public String bookingEndAddr;

    public String returnCode;

    public boolean isIMSwitch;// 0 不在黑名单 1 在黑名单

    public String isUseCoupons;

    public String superintendNo;
    public String superintendUrl;
    /**
     * Start and end coordinates arrive as separate string pairs; parse each before building a
     * point.
     */
    public String common_bookingEndPointLa;
    public String common_bookingEndPointLo;
    public String common_bookingStartPointLa;
    public String common_bookingStartPointLo;
    public String payMessage;

    /**
     * Booked end point sits beside the fact-prefixed end address and point; neither is derived
     * from the other here.
     */
    public String bookingEndPoint;
    public String factEndAddr;
    public String factEndPoint;

    public CarpoolingTripBean carpoolingTrip;

    public Order order;

    public static class Order implements NoProguard {

        public String orderId;
        public String orderNo;
        /**
         * Numeric status, separate from the text in statusName.
         */
        public int status;
        public String hideDriverPhone;
        public String driverScore;
        public int isHide;
        public String driverName;
        public String licensePlates;
        public String color;
        public String bookingDate;
        public String cityId;
        public String statusName;
        public String customPhone;
        public String phone;
        public String serviceTypeId;
        public String serviceTypeDesc;
        public String startAddr;
        public String endAddr;
        public String content;
        public String destinationMessage;
        public String modelDetail;
        public String tipMsg;
        public String estimatedAmount;// 需要付的钱预估费（优惠前）单位：元
        public String priceDesc;// 价格明细
        public String hideMsg;
        /**
         * Declared int, so fractional yuan cannot be held.
         */
        public int maxDeductible;//最大抵扣金额  单位：元
        public String syOrderNo;// 拆单专车的初始单号
        public int onOff;

        public int type;//6目前是收钱的样子.出租车的单就无法收钱了.专车还是可以收钱的
        public String redTime;//后台保留时间转换好直接使用
        /**
         * Its 0/1/2 codes differ from carpoolMark below, where 1 means an express order.
         */
        public int orderType;// 0快车单 1拼车单 2商务单
        public String channelsNum;// 抬头号
        public int isCollectDriver;// 是否收藏 0 未收藏 1已收藏
        public int toView;
        public int isOrderOthers;// 0 自己下的单 1 帮别人下的单
        public int allowChangeDestination;// 0 不能编辑目的地 1 能编辑目的地

        public int sameCity;// 0 跨城 1 同城

        /**
         * Initialised to 0 by its field initialiser.
         */
        public int isThirdCapacity = 0;

        /**
         * A string, so compare against "0" and "1", not ints.
         */
        public String couponType;// 券类型 0：单张委托券抵扣 1：多张委托券抵扣
        public String couponsAmountDes;
        public String couponsDes;
        public String driverId;

        public int carpoolMark;// 0:专车单    1:快车单

        public String photoSrct;
        public String mainOrderNo;

        public String carUrl;
        public String carGroupId;
        public String poolingOrderNo;

        /**
         * Element type comes from the submitapply package.
         */
        public  List<ViaListBean> viaList;// 接驳点
    }
}
