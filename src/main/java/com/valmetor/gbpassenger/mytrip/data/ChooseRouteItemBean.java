/*
 * One route option: id, distance, time, traffic-light count, toll charge, title and selected flag.
 */
package com.valmetor.gbpassenger.mytrip.data;

public class ChooseRouteItemBean {
    public String routeID;
    public int distance;
    public int time;

    public int trafficLightNumber;

    public int highSpeedCharge;

    public String title;

    public boolean isSelect;
}
