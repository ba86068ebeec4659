package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 类描述：hq中当前行程模块bean
 *
 */

public class MultiTripResponse implements NoProguard {
    /**
     * returnCode : 0
     * riderName : test data
     * riderPhone : test data
     * bookingDate : test data
     * bookingStartAddr : test data
     * bookingEndAddr : test data
     * payType : 0
     * info : [{"multiOrderId":0,"orderId":"test data","type":0,"time":"test data","week":"test data","appraisalTag":
     * "test data","date":"test data"}]
     * bookingTime : test data
     * driverName : test data
     * driverPhone : test data
     * licensePlates : test data
     * color : test data
     * carModelDetail : test data
     * groupName : test data
     * photoSrct : test data
     * driverScore : test data
     * finalTime : test data
     */
    public int returnCode;
    public String riderName;
    public String riderPhone;
    public String bookingDate;
    public String bookingStartAddr;
    public String bookingEndAddr;
    /**
     * payType is an int and defaults to 0 when absent.
     */
    public int payType;
    public String bookingTime;
    public String driverName;
    public String driverPhone;
    public String licensePlates;
    public String color;
    public String carModelDetail;
    public String groupName;
    public String photoSrct;
    public String driverScore;
    public String finalTime;
    /**
     * There is one entry per trip of the multi order. The list may be null rather than empty.
     */
    public List<MultiTripOrder> info;

    public static class MultiTripOrder implements NoProguard {
        /**
         * multiOrderId : 0
         * orderId : test data
         * type : 0
         * time : test data
         * week : test data
         * appraisalTag : test data
         * date : test data
         */
        public int multiOrderId;
        public String orderId;// 订单id
        public int type;// 订单的状态，0->正在前往，1->已经上车，2->已经下车
        public String time;// 时分
        public String week;// 星期
        /**
         * The flag is text, "0" or "1", so compare it as a string.
         */
        public String appraisalTag;// 该趟是否评价， 0：否，1：是
        /**
         * date, week and time are separate display pieces, and nothing here joins them.
         */
        public String date;// 月日
        public String orderNo;
        /**
         * status is held apart from type and carries its own codes.
         */
        public int status;
    }
}
