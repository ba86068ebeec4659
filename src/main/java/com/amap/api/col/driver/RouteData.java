package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.NaviPathInfo;

import java.util.List;

/**
 * One drawable route: its summary plus points, traffic segments and way points, whether it is
 * the main route and whether it is the one selected.
 */
public class RouteData extends NaviPathInfo {
	private List<LatLng> points, wayPoints;
	private List<TrafficSegment> trafficSegments;
	private boolean mainRoute, selected;

	List<LatLng> getPoints() {
		return points;
	}

	void setPoints(List<LatLng> p) {
		points = p;
	}

	List<LatLng> getWayPoints() {
		return wayPoints;
	}

	void setWayPoints(List<LatLng> p) {
		wayPoints = p;
	}

	List<TrafficSegment> getTrafficSegments() {
		return trafficSegments;
	}

	void setTrafficSegments(List<TrafficSegment> s) {
		trafficSegments = s;
	}

	boolean isMainRoute() {
		return mainRoute;
	}

	void setMainRoute(boolean b) {
		mainRoute = b;
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean b) {
		selected = b;
	}
}
