// Stand-in for the AMap trip-sharing passenger view: start, end and car markers and a straight route line on the in-memory map; polls the driver position.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Distances and times are straight-line estimates at a fixed speed, and the driver position comes
 * from the DriverPositionCallback alone; nothing is fetched from the trip-sharing service.
 */
public class PassengerRouteManager {
    public interface PassengerRouteCallback {
        void onRouteStatusChange(int orderState, float distanceTogo, long timeSpent, float distanceRemained,
                                 long timeRemained);

        void onDriverPositionChange(LatLng driverPosition);

        void onError(int code, String message);
    }

    public interface DriverPositionCallback {
        LatLng getDriverPosition();
    }

    private final AMap map;
    private final RouteOverlayOptions options;
    private final PassengerSelectRouteManager selectRouteManager = new PassengerSelectRouteManager();
    private final List<LatLng> wayPoints = new ArrayList<>();
    private PassengerRouteCallback routeCallback;
    private DriverPositionCallback positionCallback;
    private OrderProperty order;
    private LatLng start, end;
    private Marker startMarker, endMarker, carMarker;
    private Polyline routeLine;
    private int orderState, refreshMs, downmodeTryLimit;
    private boolean walkRouteLine, destroyed;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Polling runs only while the order state is 1 to 3; once it leaves that range the
            // loop ends until setOrderState posts it again.
            if (!destroyed && orderState >= 1 && orderState <= 3) {
                refreshDriver();
                StandIn.postDelayed(this, refreshMs);
            }
        }
    };

    public PassengerRouteManager(Context context, AMap map, RouteOverlayOptions options) {
        this.map = map;
        this.options = options == null ? new RouteOverlayOptions() : options;
        refreshMs = this.options.getIntervalRefreshDriverPosition() * 1000;
    }

    public void setPassengerOverlayRouteCallback(PassengerRouteCallback c) {
        routeCallback = c;
    }

    public void setDriverPositionCallback(DriverPositionCallback c) {
        positionCallback = c;
    }

    public void setWalkRouteLineEnable(boolean enabled) {
        // Stored but never read, so no walking route line is drawn.
        walkRouteLine = enabled;
    }

    /** Order whose passenger info carries the start and end points. */
    public void setOrderProperty(OrderProperty property) throws AMapException {
        UserInfo u = property == null ? null : property.getUserInfo();
        if (u == null) {
            throw new AMapException("请检查是否正确设置用户信息");
        }
        setOrderProperty(property, u.getStartPoint(), u.getEndPoint());
    }

    public void setOrderProperty(OrderProperty property, LatLng start, LatLng end) throws AMapException {
        if (property == null || property.getOrderId() == null || property.getOrderId().isEmpty()) {
            throw new AMapException("订单ID设置有误");
        }
        if (start == null) {
            throw new AMapException("上车点无效，请设置正确的上车点");
        }
        order = property;
        this.start = start;
        this.end = end;
        redraw();
    }

    public void setOrderState(int state) {
        orderState = state;
        StandIn.cancel(poll);
        StandIn.post(poll);
    }

    public void setEndPosition(LatLng end) {
        this.end = end;
        redraw();
    }

    public void setWayPoints(List<LatLng> points) {
        wayPoints.clear();
        wayPoints.addAll(points);
        redraw();
    }

    /** Seconds between driver position refreshes. */
    public void setRefreshTrackInterval(int seconds) {
        refreshMs = Math.max(1, seconds) * 1000;
    }

    public void setDownmodeTryLimit(int limit) {
        // Stored but never read in this stub.
        downmodeTryLimit = limit;
    }

    public Marker getStartPointMarker() {
        return startMarker;
    }

    public Marker getEndPointMarker() {
        return endMarker;
    }

    public BasePointOverlay getCarMarker() {
        return carMarker;
    }

    public PassengerSelectRouteManager getPassengerSelectRouteManager() {
        return selectRouteManager;
    }

    public void destroy() {
        destroyed = true;
        StandIn.cancel(poll);
        for (Marker m : new Marker[]{startMarker, endMarker, carMarker}) {
            if (m != null) {
                m.remove();
            }
        }
        if (routeLine != null) {
            routeLine.remove();
        }
    }

    private Marker place(Marker m, LatLng p, BitmapDescriptor icon) {
        if (p == null) {
            if (m != null) {
                m.remove();
            }
            return null;
        }
        if (m == null) {
            return map.addMarker(new MarkerOptions().position(p).icon(icon));
        }
        m.setPosition(p);
        return m;
    }

    private void redraw() {
        startMarker = place(startMarker, start, options.getStartPointIcon());
        endMarker = place(endMarker, end, options.getEndPointIcon());
        if (routeLine != null) {
            routeLine.remove();
        }
        // The route is a straight polyline through start, way points and end, without traffic
        // textures.
        PolylineOptions line = new PolylineOptions().width(options.getRouteLineWidth()).add(start);
        line.addAll(wayPoints);
        if (end != null) {
            line.add(end);
        }
        routeLine = map.addPolyline(line);
        if (end != null) {
            NaviPathInfo only = new NaviPathInfo();
            only.setRouteId(order.getOrderId() + "-1");
            selectRouteManager.offer(java.util.Collections.singletonList(only));
        }
    }

    /** Moves the car to the driver position and reports the distance and time left to its target. */
    private void refreshDriver() {
        LatLng car = positionCallback == null ? null : positionCallback.getDriverPosition();
        if (car == null) {
            return;
        }
        carMarker = place(carMarker, car, options.getCarIcon());
        LatLng target = orderState >= 3 ? end : start;
        float left = target == null ? 0 : (float) StandIn.distance(car.latitude, car.longitude, target.latitude, target.longitude);
        if (routeCallback != null) {
            routeCallback.onDriverPositionChange(car);
            // Distance to go and time spent are always 0 here.
            routeCallback.onRouteStatusChange(orderState, 0f, 0L, left, Math.round(left / StandIn.DRIVE_SPEED));
        }
    }
}
