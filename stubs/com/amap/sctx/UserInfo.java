// Stand-in for the AMap trip-sharing passenger info.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class UserInfo {
    private String userId;
    private LatLng startPoint, endPoint;
    private int orderStatus, startWayPointIndex = -1, endWayPointIndex = -1;

    public void setUserId(String id) {
        userId = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setStartPoint(LatLng p) {
        startPoint = p;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(LatLng p) {
        endPoint = p;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int s) {
        orderStatus = s;
    }

    public void setStartWayPointIndex(int i) {
        startWayPointIndex = i;
    }

    public void setEndWayPointIndex(int i) {
        endWayPointIndex = i;
    }

    public int getStartWayPointIndex() {
        return startWayPointIndex;
    }

    public int getEndWayPointIndex() {
        return endWayPointIndex;
    }
}
