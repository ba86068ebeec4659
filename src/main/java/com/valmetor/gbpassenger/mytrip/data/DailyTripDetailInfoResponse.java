/*
 * Models the daily rental detail reply: a return code plus one entity holding addresses, points,
 * contacts, amounts and deposit figures for the rental. Every field of the entity is a String,
 * including status, type and orderType, so callers compare or parse text rather than numbers.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：日租详情数据bean
 *
 */

public class DailyTripDetailInfoResponse implements NoProguard {
    /**
     * returnCode : 0
     * charteredTripInfoVO : {"charteredId":"test data","orderNo":"test data","orderType":"test data","bookingStartAddr":"test data",
     * "bookingEndAddr":"test data","bookingStartPoint":"test data","bookingEndPoint":"test data","bookingTime":
     * "test data","amount":"test data","totalAmount":"test data",
     * "depositGift":"test data","depositCredit":"test data","depositTotal":"test data","depositAmount":"test data",
     * "cancelTime":"test data","contactName":"test data","contactPhone":"test data","bookingPhone":"test data"
     * ,"bookingName":"test data"}
     */
    public int returnCode;
    public DailyTripDetailInfoEntity charteredTripInfoVO;

    public static class DailyTripDetailInfoEntity implements NoProguard {
        public String charteredId;
        public String orderNo;
        public String orderType;
        public String bookingStartAddr;
        public String bookingEndAddr;
        /**
         * Start and end points come in three variants: plain, a BD-suffixed pair and a
         * common_-prefixed pair; each is kept as given.
         */
        public String bookingStartPoint;
        public String bookingEndPoint;
        public String bookingStartPointBD;
        public String bookingEndPointBD;
        public String common_bookingStartPoint;
        public String common_bookingEndPoint;
        public String bookingStartTime;
        /**
         * amount, totalAmount and actualPayAmount are separate figures; none is derived from
         * another here.
         */
        public String amount;
        public String totalAmount;
        public String actualPayAmount;
        /**
         * Deposit figures are separate strings; depositTotal is not computed from the others.
         */
        public String depositGift;
        public String depositCredit;
        public String depositTotal;
        public String depositAmount;
        public String cancelTime;
        public String contactName;
        public String contactPhone;
        public String bookingPhone;
        public String bookingName;
        public String depositSettle;
        public String orderDate;
        /**
         * Status is text here, unlike the int status in the daily order reply.
         */
        public String status;
        public String type;
        public String cancelOrderPenalty;
        public String otherDrivers;
        public String memo;
    }
}
