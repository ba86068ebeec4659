/*
 * Wraps one RouteSearch whose listener forwards drive and walk results to a single callback,
 * passing null when the result code is not 1000. calculateRoute with saveTrace true sets running
 * and starts an async drive search; with false it starts a walk search and leaves running alone.
 * stop clears running, after which arriving drive results are dropped, while walk results are
 * delivered regardless.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Local route planning of the passenger side. A drive route (the fallback when the driver's route
 * can't be had) keeps the service running until stop; a walk route to the pickup
 * (saveTrace false) is a one-off.
 */
class RouteManager {
	interface RouteCallback {
		void onDriveRouteResult(DriveRouteResult result);

		void onWalkRouteResult(WalkRouteResult result);
	}

	private final RouteSearch search;
	private RouteCallback callback;
	/**
	 * Volatile because it is read in the search listener and written by calculateRoute and stop,
	 * possibly on different threads.
	 */
	private volatile boolean running;

	RouteManager(Context context) {
		search = new RouteSearch(context);
		search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onBusRouteSearched(BusRouteResult result, int rCode) {
			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
				// Both running and a callback are required; a drive result after stop is
				// discarded, not passed on as null.
				if (running && callback != null) {
					callback.onDriveRouteResult(rCode == 1000 ? result : null);
				}
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
				if (callback != null) {
					callback.onWalkRouteResult(rCode == 1000 ? result : null);
				}
			}

			@Override
			public void onRideRouteSearched(RideRouteResult result, int rCode) {
			}
		});
	}

	void setCallback(RouteCallback c) {
		callback = c;
	}

	boolean isRunning() {
		return running;
	}

	void stop() {
		running = false;
	}

	void calculateRoute(LatLng start, LatLng end) {
		calculateRoute(start, end, true);
	}

	void calculateRoute(LatLng start, LatLng end, boolean saveTrace) {
		// Null ends return without searching and without changing running.
		if (start == null || end == null) {
			return;
		}
		RouteSearch.FromAndTo fromTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude),
				new LatLonPoint(end.latitude, end.longitude));
		if (saveTrace) {
			running = true;
			// Drive query with mode 0, no via points, no avoid areas and an empty avoid road.
			search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromTo, 0, null, null, ""));
		} else {
			search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromTo));
		}
	}
}
