// Stand-in for the Baidu route planner: one straight-line driving route timed at a fixed speed, on the main looper.
package com.baidu.mapapi.search.route;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption o) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                DrivingRouteResult r = new DrivingRouteResult();
                LatLng a = o.from.location, b = o.to.location;
                int d = (int) Math.round(StandIn.distance(a.latitude, a.longitude, b.latitude, b.longitude));
                int t = (int) Math.round(d / StandIn.DRIVE_SPEED);
                DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(d, t, Arrays.asList(a, b), new int[]{1});
                r.lines.add(new DrivingRouteLine(new RouteNode(a), new RouteNode(b), d, t, Collections.singletonList(step)));
                if (listener != null) {
                    listener.onGetDrivingRouteResult(r);
                }
            }
        });
        // Returns true as soon as the work is posted, even before a route exists; the Baidu
        // planner returns whether the request could be sent.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
