/*
 * Mutable driver-side settings whose setters return this so calls can be chained; several values
 * have only getters here and keep their defaults.
 */
package com.amap.api.col.driver;

/**
 * Driver-side settings. routeSelectMode: 0 none, 1 passenger chooses the route, 2 no route while
 * waiting. Distances in metres, the upload interval in ms.
 */
public class RouteConfig {
	/**
	 * Online car-hailing mode, auto zoom to span and multiple-route navigation start on; every
	 * other flag starts off.
	 */
	private boolean onlineCarHailingMode = true, backupRouteEnabled, userLocationVisible, autoZoomToSpan = true,
			forceZoomToSpan, drawPassedTrace, multipleRouteNaviMode = true, syncRouteWhenWaiting, vdcUploadEnabled;
	/**
	 * Defaults: route strategy 10, upload every 10000 ms (10 s), select mode 0 (none), style 0,
	 * and a past-destination distance of 100 m.
	 */
	private int routeStrategy = 10, uploadInterval = 10000, routeSelectMode, routeStyle, pastDestinationDistance = 100;
	/**
	 * Way point distance defaults to 100 m and is held as a float, unlike the integer
	 * past-destination distance.
	 */
	private float wayPointDistance = 100;
	/**
	 * Stays null until setMargin is called, so getMargin returns null by default.
	 */
	private MarginConfig margin;

	public boolean isOnlineCarHailingMode() {
		return onlineCarHailingMode;
	}

	public RouteConfig setOnlineCarHailingMode(boolean b) {
		onlineCarHailingMode = b;
		return this;
	}

	public int getRouteStrategy() {
		return routeStrategy;
	}

	public RouteConfig setRouteStrategy(int s) {
		routeStrategy = s;
		return this;
	}

	public int getUploadInterval() {
		return uploadInterval;
	}

	/**
	 * No range check: zero or negative intervals are stored as given.
	 */
	public RouteConfig setUploadInterval(int ms) {
		uploadInterval = ms;
		return this;
	}

	public boolean isBackupRouteEnabled() {
		return backupRouteEnabled;
	}

	public RouteConfig setBackupRouteEnabled(boolean b) {
		backupRouteEnabled = b;
		return this;
	}

	public int getRouteSelectMode() {
		return routeSelectMode;
	}

	/**
	 * Any int is stored; values outside the documented 0, 1 and 2 are kept unchanged.
	 */
	public RouteConfig setRouteSelectMode(int m) {
		routeSelectMode = m;
		return this;
	}

	public MarginConfig getMargin() {
		return margin;
	}

	public RouteConfig setMargin(MarginConfig m) {
		margin = m;
		return this;
	}

	public boolean isUserLocationVisible() {
		return userLocationVisible;
	}

	public RouteConfig setUserLocationVisible(boolean b) {
		userLocationVisible = b;
		return this;
	}

	public boolean isAutoZoomToSpanEnabled() {
		return autoZoomToSpan;
	}

	public boolean isForceZoomToSpan() {
		return forceZoomToSpan;
	}

	public boolean isDrawPassedTrace() {
		return drawPassedTrace;
	}

	public RouteConfig setDrawPassedTrace(boolean b) {
		drawPassedTrace = b;
		return this;
	}

	public int getRouteStyle() {
		return routeStyle;
	}

	public boolean isMultipleRouteNaviMode() {
		return multipleRouteNaviMode;
	}

	public boolean isSyncRouteWhenWaiting() {
		return syncRouteWhenWaiting;
	}

	public RouteConfig setSyncRouteWhenWaiting(boolean b) {
		syncRouteWhenWaiting = b;
		return this;
	}

	public boolean isVdcUploadEnabled() {
		return vdcUploadEnabled;
	}

	public int getPastDestinationDistance() {
		return pastDestinationDistance;
	}

	public float getWayPointDistance() {
		return wayPointDistance;
	}
}
