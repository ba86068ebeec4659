// Stand-in for the AMap trip-sharing route summary.
package com.amap.sctx;

public class NaviPathInfo {
    private String routeId;
    private int trafficLightCount;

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
