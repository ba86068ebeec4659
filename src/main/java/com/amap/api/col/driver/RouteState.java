package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;

import java.util.List;

/**
 * The driver side's drawn and uploaded state: order state and type, route (id, points, traffic,
 * toll, lights, version, backups), car position and bearing, remaining distance (m) and time (s),
 * passed trace and relay order.
 */
class RouteState {
	private int orderState, orderType, remainDistance, remainTime, tollCost, lightCount;
	private long pathId, dataVersion, startTime, lastUpdateTime;
	private List<LatLng> routePoints, historyPoints;
	private List<TrafficSegment> traffic;
	private List<RouteData> backupRoutes;
	private LatLng position;
	private float bearing;
	private SCTXRelayOrderInfo relayOrderInfo;

	int getOrderState() {
		return orderState;
	}

	void setOrderState(int s) {
		orderState = s;
	}

	void setOrderType(int t) {
		orderType = t;
	}

	int getOrderType() {
		return orderType;
	}

	/** Forgets the route; the next route drawn is treated as new. */
	void clearRoute() {
		routePoints = null;
		traffic = null;
		backupRoutes = null;
		pathId = 0;
	}

	List<LatLng> getRoutePoints() {
		return routePoints;
	}

	void setRoutePoints(List<LatLng> p) {
		routePoints = p;
	}

	long getPathId() {
		return pathId;
	}

	void setPathId(long id) {
		pathId = id;
	}

	List<TrafficSegment> getTraffic() {
		return traffic;
	}

	void setTraffic(List<TrafficSegment> t) {
		traffic = t;
	}

	int getTollCost() {
		return tollCost;
	}

	void setTollCost(int c) {
		tollCost = c;
	}

	int getLightCount() {
		return lightCount;
	}

	void setLightCount(int n) {
		lightCount = n;
	}

	List<RouteData> getBackupRoutes() {
		return backupRoutes;
	}

	void setBackupRoutes(List<RouteData> r) {
		backupRoutes = r;
	}

	long getDataVersion() {
		return dataVersion;
	}

	void setDataVersion(long v) {
		dataVersion = v;
	}

	LatLng getPosition() {
		return position;
	}

	/** Also records when the position was set. */
	void setPosition(LatLng p) {
		position = p;
		lastUpdateTime = System.currentTimeMillis();
	}

	long getLastUpdateTime() {
		return lastUpdateTime;
	}

	float getBearing() {
		return bearing;
	}

	void setBearing(float b) {
		bearing = b;
	}

	int getRemainDistance() {
		return remainDistance;
	}

	void setRemainDistance(int m) {
		remainDistance = m;
	}

	int getRemainTime() {
		return remainTime;
	}

	void setRemainTime(int s) {
		remainTime = s;
	}

	long getStartTime() {
		return startTime;
	}

	void setStartTime(long t) {
		startTime = t;
	}

	List<LatLng> getHistoryPoints() {
		return historyPoints;
	}

	void setHistoryPoints(List<LatLng> p) {
		historyPoints = p;
	}

	SCTXRelayOrderInfo getRelayOrderInfo() {
		return relayOrderInfo;
	}

	void setRelayOrderInfo(SCTXRelayOrderInfo r) {
		relayOrderInfo = r;
	}
}
