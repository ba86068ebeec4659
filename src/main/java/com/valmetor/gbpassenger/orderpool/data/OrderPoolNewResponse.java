/*
 * Holds one order record as plain public fields with no logic of its own, to be filled from order
 * data and then read directly by callers. Apart from the long orderId and the int orderType, every
 * field is a String, so amounts, dates, coordinates and flags arrive as text that each caller must
 * parse and check for null. Nothing here validates fields or ties them together, so related values
 * such as bookingStartAddr and its long and short variants can disagree.
 */
package com.valmetor.gbpassenger.orderpool.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * There is only the implicit no-argument constructor, so each String field starts as null and
 * orderId and orderType start as 0 until something assigns them.
 */
public class OrderPoolNewResponse implements NoProguard {

    /**
     * This is the one long field, while OrderPoolResponse holds orderId as an int, so copying
     * between the two narrows the value and ids above 2147483647 would not fit.
     */
    public long orderId;
    /**
     * 组ID
     */
    public String carGroupId;
    public String carGroupName;
    public String orderNo;
    /**
     * orderType is numeric while the neighbouring type field is a String, and this class does not
     * relate the two.
     */
    public int orderType;
    public String type;
    public String departmentId;
    public String cancelorderPenalty;
    public String updateDate;
    public String version;
    public String ruleId;
    public String orderTypeName;
    public String estimatedId;
    public String serviceTypeId;
    public String serviceTypeName;
    public String bookingUserId;
    public String bookingStartPoint;
    public String bookingStartAddr;
    public String bookingEndPoint;
    public String bookingEndAddr;
    public String specifiedDrivers;
    public String status;
    public String bookingDate;
    public String cityId;
    public String cityName;
    public String goHomeStatus;
    public String bookingIdNumber;
    public String bookingUserName;
    public String bookingUserPhone;
    public String bookingGroupids;
    public String isOtherDrivers;
    public String factDriverId;
    public String factDate;
    public String factStartPoint;
    public String factStartAddr;
    public String factEndPoint;
    public String factEndAddr;
    public String factEndDate;
    public String memo;
    public String clientType;
    public String driverId;
    public String licensePlates;
    public String driverPhone;
    public String bookingDriverId;
    public String businessId;
    public String isOrderOthers;
    public String couponId;
    public String payFlag;
    public String selectedPayFlag;
    public String mainOrderNo;
    public String channelsNum;
    public String charteredId;
    public String agentId;
    public String charteredOrderNo;
    public String createBy;
    public String createDate;
    public String updateBy;
    public String airportId;
    public String airlineNo;
    public String airlineDepCode;
    public String airlineArrCode;
    public String airlinePlanDate;
    public String airlineArrDate;
    public String airlineStatus;
    public String bookingStartLongAddr;
    public String bookingStartShortAddr;
    public String bookingEndLongAddr;
    public String bookingEndShortAddr;
    public String bookingCurrentPoint;
    public String bookTipMessage;
    public String startBookTip;
    public String startBookTipDate;
    public String startBookTipStr;
    public String cancelTipMessage;
    public String kefuLink;
    public String factStartLongAddr;
    public String factStartShortAddr;
    public String factEndLongAddr;
    public String factEndShortAddr;
    public String riderName;
    public String bookingGroupName;
    public String mobelVersion;
    public String sysVersion;
    public String imei;
    public String platform;
    public String buyoutFlag;
    public String buyoutPrice;
    public String autoLevelUp;
    public String promiseTime;
    public String doormanPayMethod;
    public String bookingDateStr;
    public String estimatedAmount;
    public String laterMinute;
    public String pushDriverType;
    public String receiveSMS;
}
