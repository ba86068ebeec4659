package com.amap.api.col.driver;

import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Result of a select-route request (code, message, payload) and, pushed to the driver, the
 * passenger's way points and start/end with their version timestamps.
 */
class RouteSelectResult extends ParcelBean {
	public static final Creator<RouteSelectResult> CREATOR = creator(RouteSelectResult.class);
	int errorCode;
	String errorMessage;
	Parcelable result;
	String wayPointInfo;
	String wayPointTime;
	List<LatLng> wayPoints;
	String startEndInfo;
	String startEndTime;
	List<LatLng> startEndPoints;

	String getWayPointInfo() {
		return wayPointInfo;
	}

	String getStartEndInfo() {
		return startEndInfo;
	}
}
