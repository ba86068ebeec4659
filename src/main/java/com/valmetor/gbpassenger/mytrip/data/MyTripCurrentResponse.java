package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 类描述：请求当前行程bean
 *
 */

public class MyTripCurrentResponse implements NoProguard {
    /**
     * returnCode : 0
     * currentTripList : [{"serverDuration":"test data","cancelOrderPenalty":"test data","financeTag":"test data",
     * "financeAdd":"test data","price":"test data","bookingDate":"test data","childSeatNum":0,"serverType":
     * "test data","bookingReadyTime":"test data","fullBuy":0,"status":0,"actualPayAmount":"test data",
     * "bookingStartAddr":"test data","supportArrears":0,"remainTime":"test data","serviceType":0,
     * "supportOnlinePayment":0,"serverDurStr":"test data","locateUrl":"test data","multiOrderId":0,"shareUrl":
     * "test data","bookingPhone":"test data","color":"test data","driverName":"test data","airMailText":
     * "test data","licensePlates":"test data","carModels":"test data","designatedDriverFee":"test data","driverImgUrl":
     * "test data","bookingEndAddr":"test data","riderName":"test data","orderId":"test data","presale":0,
     * "depositTotal":"test data","orderNo":"test data","targetLoc":"test data","amount":"test data","type":
     * "test data","supportPrepay":0,"payflag":0}]
     * multi : [{"orderId":"test data","multiOrderId":0,"bookingEndAddr":"test data","bookingStartAddr":"test data",
     * "status":0,"serverDurStr":"test data","bookingDateStr":"test data","index":0}]
     * tip : test data
     */
    public int returnCode;
    /**
     * tip is a single string for the whole response.
     */
    public String tip;
    /**
     * Both lists hold MyTripData. The row type comes from each item's source, not from which list
     * it arrived in.
     */
    public List<MyTripData> currentTripList;
    public List<MyTripData> multi;
}
