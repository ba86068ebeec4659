package com.valmetor.gbpassenger.data.eventdata;

/**
 * 送机订单
 */
public class SendAirportOrderPush {
    /**
     * bookingDate = 预约时间
     * pushCity = 推送城市
     * endPoi = 终点类型(机场/火车站)
     * endAdr = 详细终点
     * depCode = 机场code
     * flightNum = 航班号
     * flightDepartDate = 起飞日期时间
     * flightArrDate = 降落日期时间(机场code 终点为机场时才有)
     * arrCode = 到达机场code
     * flightState = 航班状态
     */
    public String bookingDate;
    public String pushCity;
    public String endPoi;
    public String endAdr;
    public String depCode;
    public String flightNum;
    public String flightDepartDate;
    /**
     * Per the note above, this can be absent when the end is not an airport, so read it null-safe.
     */
    public String flightArrDate;
    public String arrCode;
    public String flightState;
}
