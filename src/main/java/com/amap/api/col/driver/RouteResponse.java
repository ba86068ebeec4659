package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.UserInfo;

import java.util.List;

/**
 * The driver's route as the passenger side receives it: route points and their versions, driver
 * position and state, order state, remaining distance (m) and time (s), traffic, backup routes,
 * car-pool passengers and the passed trace.
 */
class RouteResponse extends ParcelBean {
	public static final Creator<RouteResponse> CREATOR = creator(RouteResponse.class);
	/** 20001 when the answer carries route data. */
	int resultCode;
	int mode;
	List<LatLng> points;
	List<LatLng> wayPoints;
	List<LatLng> routePoints;
	List<LatLng> extraPoints;
	List<LatLng> trackPoints;
	String time;
	String startTime;
	String updateTime;
	String routeUpdateTime;
	String naviUpdateTime;
	String backupUpdateTime;
	String trafficUpdateTime;
	String routeTimestamp;
	String trafficData;
	LatLng driverPosition;
	int driverState;
	int orderStatus;
	int remainDistance;
	int remainDuration;
	boolean passedStart;
	boolean passedEnd;
	transient List<UserInfo> passengers;
	transient List<RouteData> backupRoutes;
	transient PassengerUpdate passengerUpdate;

	int getMode() {
		return mode;
	}

	List<LatLng> getPoints() {
		return points;
	}

	String getTime() {
		return time;
	}

	int getDriverState() {
		return driverState;
	}

	int getOrderStatus() {
		return orderStatus;
	}

	/** Traffic as "start,end,status;..." segments. */
	String getTrafficJson() {
		return trafficData;
	}
}
