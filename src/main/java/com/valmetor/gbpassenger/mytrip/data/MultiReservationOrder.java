/*
 * Holds one reservation order for a list shown after automatic dispatch: route, booking time,
 * rider, driver and car, plus deposit, payment type and fee.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：预约单自动调度后，显示预约单列表
 */

public class MultiReservationOrder implements NoProguard {

    /**
     * bookingEndAddr : 凯翔大厦-国泰君安大厦
     * bookingStartAddr : 金证大厦-金证大厦
     * bookingDate : 2017-03-20 17:00:00
     * color : 白色
     * returnCode : 99
     */

    public String driverPhone;
    public String bookingEndAddr;
    public String riderPhone;
    public String riderName;
    public String bookingStartAddr;
    public String bookingDate;
    public String color;
    public String licensePlates;
    public String groupName;
    public String driverName;
    /**
     * Kept as a string, such as "99" in the sample.
     */
    public String returnCode;
    public String bookingTime;
    /**
     * The only numeric id in the class.
     */
    public int multyOrderId;
    public String orderDeposit;//定金

    public int payType;//是否支持线下支付 1:不支持；2:支持

    public String designatedDriverFee;//代驾费
}
