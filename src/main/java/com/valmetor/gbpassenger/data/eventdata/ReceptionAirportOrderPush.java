package com.valmetor.gbpassenger.data.eventdata;

/**
 * 接机订单
 */
public class ReceptionAirportOrderPush {
    /**
     * bookingDate = 预约时间
     * pushCity = 推送城市
     * startAdr = 详细起点
     * startPoi = 详细起点
     * depCode = 出发机场code
     * flightNum = 航班号
     * flightDepartDate = 起飞日期时间
     * flightArrDate = 降落日期时间
     * arrCode = 到达机场code
     * flightState = 航班状态
     */
    public String bookingDate;
    public String pushCity;
    public String startAdr;
    public String startPoi;
    public String depCode;
    public String flightNum;
    /**
     * The flight dates are plain strings; nothing here parses them or checks that they are set.
     */
    public String flightDepartDate;
    public String flightArrDate;
    public String arrCode;
    public String flightState;
}
