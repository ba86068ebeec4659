// Stand-in for the AMap trip-sharing route chooser: keeps the routes offered and the one chosen.
package com.amap.sctx;

import java.util.ArrayList;
import java.util.List;

public class PassengerSelectRouteManager {
    public interface PassengerRouteSelectCallback {
        void onSelectRoute(List<NaviPathInfo> routes);

        /** The route now focused on the map (the route object of the trip-sharing engine). */
        void onFocusRoute(Object route);

        void onError(int code, String message);
    }

    private final List<NaviPathInfo> routes = new ArrayList<>();
    private PassengerRouteSelectCallback callback;
    private String selectedRouteId;

    public void setRouteSelectCallback(PassengerRouteSelectCallback c) {
        callback = c;
    }

    /** Offers routes to the chooser and reports them to the callback. */
    void offer(List<NaviPathInfo> list) {
        routes.clear();
        routes.addAll(list);
        if (callback != null) {
            callback.onSelectRoute(new ArrayList<>(routes));
        }
    }

    public void selectRoute(String routeId) {
        selectedRouteId = routeId;
    }
}
