package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.WayPointInfo;

/**
 * A passenger's pickup (type 0) or drop-off (type 1) on the driver's route: its place in the
 * order's list, its index on the route, and the distance (m) and time (s) left to it. Arrived
 * points count as passed.
 */
public class PassengerWayPoint extends WayPointInfo {
	private final int index;
	private int pathIndex = -1, routeIndex = -1, stepIndex, remainDistance, remainTime, status;
	private boolean start, end, arrived;

	PassengerWayPoint(WayPointInfo info, int index) {
		super(info.getType(), info.getUserId(), info.getPosition());
		setPoiId(info.getPoiId());
		this.index = index;
	}

	PassengerWayPoint(int type, String userId, LatLng position, int index) {
		super(type, userId, position);
		this.index = index;
	}

	int getIndex() {
		return index;
	}

	int getPathIndex() {
		return pathIndex;
	}

	void setPathIndex(int i) {
		pathIndex = i;
	}

	void setRouteIndex(int i) {
		routeIndex = i;
	}

	void setStepIndex(int i) {
		stepIndex = i;
	}

	/** Distance left to the point (m). */
	void setDistance(int metres) {
		remainDistance = metres;
	}

	/** Time left to the point (s). */
	void setTime(int seconds) {
		remainTime = seconds;
	}

	void setRemainDistance(int metres) {
		remainDistance = metres;
	}

	int getRemainDistance() {
		return remainDistance;
	}

	void setRemainTime(int seconds) {
		remainTime = seconds;
	}

	int getRemainTime() {
		return remainTime;
	}

	void setStatus(int s) {
		status = s;
	}

	void setStart(boolean b) {
		start = b;
	}

	void setEnd(boolean b) {
		end = b;
	}

	boolean isArrived() {
		return arrived;
	}

	void setArrived(boolean b) {
		arrived = b;
	}

	boolean isPassed() {
		return arrived;
	}
}
