package com.amap.api.col.driver;

import com.amap.sctx.UserInfo;

/**
 * A car-pool passenger on the driver side with its pickup and drop-off way points; status 0
 * waiting, 1 on board.
 */
class UserInfoItem extends UserInfo {
	private PassengerWayPoint startWayPoint, endWayPoint;
	private int status;

	int getStatus() {
		return status;
	}

	void setStatus(int s) {
		status = s;
	}

	PassengerWayPoint getStartWayPoint() {
		return startWayPoint;
	}

	void setStartWayPoint(PassengerWayPoint p) {
		startWayPoint = p;
		setStartPoint(p.getPosition());
		setStartWayPointIndex(p.getIndex());
	}

	PassengerWayPoint getEndWayPoint() {
		return endWayPoint;
	}

	void setEndWayPoint(PassengerWayPoint p) {
		endWayPoint = p;
		setEndPoint(p.getPosition());
		setEndWayPointIndex(p.getIndex());
	}
}
