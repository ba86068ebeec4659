/*
 * Contract for the passenger side of shared route tracking. The caller sets up an order, either as
 * a pick-up order with token, order id and endpoints, or as a normal order with token and
 * endpoints. The caller then feeds the order state, passenger position, waypoints and a
 * driver-position supplier. Progress comes back through the route callback, and request results
 * come back through the track request listener. Start, end and car markers are exposed for
 * styling.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public interface IOkPassengerRouteManager {
    /**
     * Pull-style supplier: the manager asks it for the current driver coordinate.
     */
    public interface OkDriverPositionCallback {
        OkLocationInfo.LngLat getDriverPosition();
    }

    public interface OkPassengerRouteCallback {

        /**
         * Reports the trip state together with distance and time already covered and still
         * remaining.
         */
        void onRouteStatusChange(int orderState, float distanceTogo, long timeSpent, float distanceRemained, long timeRemained);
        void onDriverPositionChange(OkLocationInfo.LngLat driverLngLat);
    }

    public interface OkRoutTrackRequestListener {
        /**
         * Receives an int result code with its message for a track request.
         */
        void onResponse(int code, String msg);
    }

    IOkPassengerSelectRouteManager getSelectRouteManager();

    /**
     * Unlike setNormalOrderProperty, this needs an order id in addition to the token.
     */
    void setPickUpOrderProperty(String token, String orderId, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end);

    void setNormalOrderProperty(String token, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end);

    void setOrderState(int state);

    void updateInfoWindow(float distanceRemained, long timeRemained, float avgSpeedInKilometerPerHour);

    void setWayPoints(List<OkLocationInfo.LngLat> wayPoints);
    void setDownmodeTryLimit(int tryLimit);

    void setPassengerOverlayRouteCallback(OkPassengerRouteCallback last);

    void setPassengerPosition(OkLocationInfo.LngLat position);

    void setDriverPositionCallback(OkDriverPositionCallback callback);

    /**
     * Both refresh intervals are given in milliseconds, as the parameter names state.
     */
    void setRefreshTrafficInterval(int intervalInMillis);

    void setRefreshTrackInterval(int intervalInMillis);

    long getInfoWindowUpdateTime();

    void setRoutTrackRequestListener(OkRoutTrackRequestListener routTrackRequestListener);

    IOkMarker getStartPointMarker();

    IOkMarker getEndPointMarker();

    IOkMarker getCarMarker();

    void changeEndPosition(OkLocationInfo.LngLat endPosition);


    void destroy();

}
