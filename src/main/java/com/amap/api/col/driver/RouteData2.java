package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * What the passenger side draws: order state, driver position, route points (and the extra
 * points after them), traffic, remaining distance (m) and time (s), backup routes, and the
 * start time of the passed trace.
 */
class RouteData2 {
	private int orderType, orderState, driverState, remainDistance, remainDuration;
	private LatLng driverPosition;
	private List<LatLng> points, extraPoints;
	private List<TrafficSegment> trafficSegments;
	private List<RouteData> routes;
	private long routeTimestamp, timestamp;
	private boolean passedStart, passedEnd;

	void setOrderType(int t) {
		orderType = t;
	}

	void setOrderState(int s) {
		orderState = s;
	}

	int getState() {
		return orderState;
	}

	/** Drops the route (points, traffic, backups); state, position and trace time stay. */
	void clear() {
		points = null;
		extraPoints = null;
		trafficSegments = null;
		routes = null;
		remainDistance = remainDuration = 0;
	}

	List<LatLng> getPoints() {
		return points;
	}

	void setPoints(List<LatLng> p) {
		points = p;
	}

	List<LatLng> getExtraPoints() {
		return extraPoints;
	}

	void setExtraPoints(List<LatLng> p) {
		extraPoints = p;
	}

	/** The points of the way still ahead after the route: the extra points. */
	List<LatLng> getWayPoints() {
		return extraPoints;
	}

	LatLng getDriverPosition() {
		return driverPosition;
	}

	void setDriverPosition(LatLng p) {
		driverPosition = p;
	}

	int getDriverState() {
		return driverState;
	}

	List<TrafficSegment> getTrafficSegments() {
		return trafficSegments;
	}

	void setTrafficSegments(List<TrafficSegment> s) {
		trafficSegments = s;
	}

	List<RouteData> getRoutes() {
		return routes;
	}

	void setBackupRoutes(List<RouteData> r) {
		routes = r;
	}

	void setRemainDistance(int metres) {
		remainDistance = metres;
	}

	void setRemainDuration(int seconds) {
		remainDuration = seconds;
	}

	int getDistance() {
		return remainDistance;
	}

	int getEstimatedTime() {
		return remainDuration;
	}

	private RouteData main() {
		if (routes != null) {
			for (RouteData r : routes) {
				if (r != null && r.isMainRoute()) {
					return r;
				}
			}
		}
		return null;
	}

	String getRouteId() {
		RouteData m = main();
		return m == null ? null : m.getRouteId();
	}

	String getLabel() {
		RouteData m = main();
		return m == null ? null : m.getLabel();
	}

	int getTollCost() {
		RouteData m = main();
		return m == null ? 0 : m.getTollCost();
	}

	int getTrafficLightCount() {
		RouteData m = main();
		return m == null ? 0 : m.getTrafficLightCount();
	}

	void setRouteTimestamp(long t) {
		routeTimestamp = t;
	}

	long getTimestamp() {
		return timestamp;
	}

	void setTimestamp(long t) {
		timestamp = t;
	}

	void setPassedStart(boolean b) {
		passedStart = b;
	}

	void setPassedEnd(boolean b) {
		passedEnd = b;
	}
}
