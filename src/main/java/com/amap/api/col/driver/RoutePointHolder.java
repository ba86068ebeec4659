package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's wanted via points, pickup and destination, before the service confirms them.
 */
class RoutePointHolder {
	private final List<LatLng> viaPoints = new ArrayList<LatLng>();
	private LatLng pickup, destination;

	List<LatLng> getViaPoints() {
		return viaPoints;
	}

	void setViaPoints(List<LatLng> points) {
		viaPoints.clear();
		viaPoints.addAll(points);
	}

	LatLng getPickup() {
		return pickup;
	}

	void setPickup(LatLng p) {
		pickup = p;
	}

	LatLng getDestination() {
		return destination;
	}

	void setDestination(LatLng p) {
		destination = p;
	}
}
