// Stand-in for the AMap navigation link: its points, length and traffic status.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviLink {
    private final List<NaviLatLng> coords;
    private final int length, trafficStatus, roadType;

    public AMapNaviLink(List<NaviLatLng> coords, int length, int trafficStatus, int roadType) {
        this.coords = coords;
        this.length = length;
        this.trafficStatus = trafficStatus;
        this.roadType = roadType;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    public int getLength() {
        return length;
    }

    public int getTrafficStatus() {
        return trafficStatus;
    }

    public int getRoadType() {
        return roadType;
    }
}
