/*
 * Holds one pooled order as public fields and renders all of them as a single line through
 * toString. Unlike OrderPoolNewResponse, ids, city, service type and status are ints, bookingDate
 * is a long and estimatedAmount is a double, so these read as 0 rather than null when never set.
 * Text such as addresses, points and tips stays in Strings. The class keeps no invariants, so
 * bookingDate and bookingDateStr are stored independently and nothing keeps them consistent.
 */
package com.valmetor.gbpassenger.orderpool.data;

import cn.xuhao.android.lib.NoProguard;

public class OrderPoolResponse implements NoProguard {

    public int orderId;
    public String orderNo;
    public int type;
    public String pushDriverType;

    public int bookingUserId;
    public long bookingDate;
    public String riderName;
    public String riderPhone;
    public String bookingStartAddr;
    public String bookingEndAddr;

    public String bookingStartPoint;
    public String bookingEndShortAddr;
    public String bookingStartShortAddr;
    public String bookingEndPoint;

    public int cityId;
    public int serviceTypeId;
    public double estimatedAmount;
    public int status;


    public String bookingCurrentAddr;
    public String bookingCurrentPoint;
    public String bookingUserPhone;
    public String bookingDateStr;
    public String bookTipMessage;

    //取消订单提示
    public String cancelTipMessage;
    //开始服务提示
    public String startBookTip;
    //开始服务提示的时间点
    public String startBookTipDate;
    //开始服务提示的提示文案
    public String startBookTipStr;
    /**
     * compensateSwitch is kept as text like the other compensate fields, and nothing here
     * interprets its value.
     */
    public String compensateSwitch;
    public String compensateText;
    public String compensateTextlink;
    public String kefuLink;

    @Override
    public String toString() {
        // Lists every declared field in declaration order, with Strings in single quotes and
        // numbers bare. For example, orderId 5 with an unset orderNo gives
        // OrderPoolResponse{orderId=5, orderNo='null', and so on. A new field appears here only if
        // it is added to this method as well.
        return "OrderPoolResponse{" +
                "orderId=" + orderId +
                ", orderNo='" + orderNo + '\'' +
                ", type=" + type +
                ", pushDriverType='" + pushDriverType + '\'' +
                ", bookingUserId=" + bookingUserId +
                ", bookingDate=" + bookingDate +
                ", riderName='" + riderName + '\'' +
                ", riderPhone='" + riderPhone + '\'' +
                ", bookingStartAddr='" + bookingStartAddr + '\'' +
                ", bookingEndAddr='" + bookingEndAddr + '\'' +
                ", bookingStartPoint='" + bookingStartPoint + '\'' +
                ", bookingEndShortAddr='" + bookingEndShortAddr + '\'' +
                ", bookingStartShortAddr='" + bookingStartShortAddr + '\'' +
                ", bookingEndPoint='" + bookingEndPoint + '\'' +
                ", cityId=" + cityId +
                ", serviceTypeId=" + serviceTypeId +
                ", estimatedAmount=" + estimatedAmount +
                ", status=" + status +
                ", bookingCurrentAddr='" + bookingCurrentAddr + '\'' +
                ", bookingCurrentPoint='" + bookingCurrentPoint + '\'' +
                ", bookingUserPhone='" + bookingUserPhone + '\'' +
                ", bookingDateStr='" + bookingDateStr + '\'' +
                ", bookTipMessage='" + bookTipMessage + '\'' +
                ", cancelTipMessage='" + cancelTipMessage + '\'' +
                ", startBookTip='" + startBookTip + '\'' +
                ", startBookTipDate='" + startBookTipDate + '\'' +
                ", startBookTipStr='" + startBookTipStr + '\'' +
                ", compensateSwitch='" + compensateSwitch + '\'' +
                ", compensateText='" + compensateText + '\'' +
                ", compensateTextlink='" + compensateTextlink + '\'' +
                ", kefuLink='" + kefuLink + '\'' +
                '}';
    }
}
