// Stand-in for the AMap trip-sharing route summary.
package com.amap.sctx;

/**
 * PassengerRouteManager sets just its route id, leaving the numbers at zero and the label null.
 */
public class NaviPathInfo {
    private String routeId, label;
    private int trafficLightCount, distance, estimatedTime, tollCost;

    public void setDistance(int metres) {
        distance = metres;
    }

    public int getDistance() {
        return distance;
    }

    public void setEstimatedTime(int seconds) {
        estimatedTime = seconds;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setLabel(String l) {
        label = l;
    }

    public String getLabel() {
        return label;
    }

    public void setTollCost(int yuan) {
        tollCost = yuan;
    }

    public int getTollCost() {
        return tollCost;
    }

    public void setRouteId(String id) {
        routeId = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setTrafficLightCount(int n) {
        trafficLightCount = n;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }
}
