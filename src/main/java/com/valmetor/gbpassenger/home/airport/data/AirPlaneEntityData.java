/*
 * Holds a flight's state, terminal, departure and arrival codes, places, airport fields, planned
 * and estimated times, and two location strings, each kept as a raw String behind a plain getter
 * and setter pair. Nothing is parsed or checked: setters store whatever they receive, null
 * included, and getters return it unchanged. Callers must therefore interpret formats such as the
 * date strings and the location text themselves. Unlike the Parcelable beans beside it, it has no
 * Parcel support, so passing it between Android components needs another route.
 */
package com.valmetor.gbpassenger.home.airport.data;

import cn.xuhao.android.lib.NoProguard;

public class AirPlaneEntityData implements NoProguard {

    private String flightState;//航班状态，实值不明
    private String flightTerminal; //航站
    private String flightArrcode; //到达机场三字码
    private String flightArr;//目的地
    private String destinationEnglish;//目的地英文名
    /**
     * Held as a String, so the -1 case in the note arrives as the text "-1" rather than as an int.
     */
    private String flightArrId;//到达城市ID（-1表示未录入）
    private String flightArrAirport;//到达机场行政所在区域ID
    /**
     * Planned and estimated times are separate fields, and nothing here picks one over the other
     * when both are set.
     */
    private String flightArrtimePlanDate;// 到达时间（计划）
    private String flightArrtimeReadyDate;//到达时间（预达）
    private String flightDepcode;//出发机场三字码
    private String flightDep;//出发地
    private String flightDepAirport;//出发地所在航站楼
    private String flightDeptimePlanDate;//出发时间(计划)
    private String flightDeptimeReadyDate;//预计出发时间

    //由location拆分
    private String location; // 经纬度
    private String locationBD;//百度地图经纬度


    /**
     * Each accessor below reads or writes exactly one field and has no other effect.
     */
    public String getDestinationEnglish() {
        return destinationEnglish;
    }

    public void setDestinationEnglish(String destinationEnglish) {
        this.destinationEnglish = destinationEnglish;
    }

    public String getFlightArr() {
        return flightArr;
    }

    public void setFlightArr(String flightArr) {
        this.flightArr = flightArr;
    }

    public String getFlightArrAirport() {
        return flightArrAirport;
    }

    public void setFlightArrAirport(String flightArrAirport) {
        this.flightArrAirport = flightArrAirport;
    }

    public String getFlightArrId() {
        return flightArrId;
    }

    public void setFlightArrId(String flightArrId) {
        this.flightArrId = flightArrId;
    }

    public String getFlightArrcode() {
        return flightArrcode;
    }

    public void setFlightArrcode(String flightArrcode) {
        this.flightArrcode = flightArrcode;
    }

    public String getFlightArrtimePlanDate() {
        return flightArrtimePlanDate;
    }

    public void setFlightArrtimePlanDate(String flightArrtimePlanDate) {
        this.flightArrtimePlanDate = flightArrtimePlanDate;
    }

    public String getFlightArrtimeReadyDate() {
        return flightArrtimeReadyDate;
    }

    public void setFlightArrtimeReadyDate(String flightArrtimeReadyDate) {
        this.flightArrtimeReadyDate = flightArrtimeReadyDate;
    }

    public String getFlightDep() {
        return flightDep;
    }

    public void setFlightDep(String flightDep) {
        this.flightDep = flightDep;
    }

    public String getFlightDepAirport() {
        return flightDepAirport;
    }

    public void setFlightDepAirport(String flightDepAirport) {
        this.flightDepAirport = flightDepAirport;
    }

    public String getFlightDepcode() {
        return flightDepcode;
    }

    public void setFlightDepcode(String flightDepcode) {
        this.flightDepcode = flightDepcode;
    }

    public String getFlightDeptimePlanDate() {
        return flightDeptimePlanDate;
    }

    public void setFlightDeptimePlanDate(String flightDeptimePlanDate) {
        this.flightDeptimePlanDate = flightDeptimePlanDate;
    }

    public String getFlightDeptimeReadyDate() {
        return flightDeptimeReadyDate;
    }

    public void setFlightDeptimeReadyDate(String flightDeptimeReadyDate) {
        this.flightDeptimeReadyDate = flightDeptimeReadyDate;
    }

    public String getFlightState() {
        return flightState;
    }

    public void setFlightState(String flightState) {
        this.flightState = flightState;
    }

    public String getFlightTerminal() {
        return flightTerminal;
    }

    public void setFlightTerminal(String flightTerminal) {
        this.flightTerminal = flightTerminal;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationBD() {
        return locationBD;
    }

    public void setLocationBD(String locationBD) {
        this.locationBD = locationBD;
    }

}
