// Stand-in for the AMap route calculation result: type (0 plan, 1 reroute, 200 pushed route), error code, route ids.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode, calcRouteType;
    private final int[] routeId;

    public AMapCalcRouteResult(int errorCode, int calcRouteType, int[] routeId) {
        this.errorCode = errorCode;
        this.calcRouteType = calcRouteType;
        this.routeId = routeId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public int[] getRouteid() {
        return routeId;
    }
}
