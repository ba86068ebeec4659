// Stand-in for the AMap trip-sharing relay order: the next order's id and start.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class SCTXRelayOrderInfo {
    private final String orderId;
    private final LatLng startPosition;

    public SCTXRelayOrderInfo(String orderId, LatLng startPosition) {
        this.orderId = orderId;
        this.startPosition = startPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getStartPosition() {
        return startPosition;
    }
}
