// Stand-in for the AMap trip-sharing car-pool way point: pickup (type 0) or drop-off (type 1) of one passenger.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private int type;
    private String userId, poiId;
    private LatLng position;

    public WayPointInfo(int type, String userId, LatLng position) {
        this.type = type;
        this.userId = userId;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng p) {
        position = p;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String id) {
        poiId = id;
    }
}
