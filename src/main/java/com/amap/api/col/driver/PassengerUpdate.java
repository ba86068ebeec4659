/*
 * Collects the passengers' way point list and the pickup and destination POIs through paired
 * setters and getters; hasData, and isValid which only returns it, report whether any of the three
 * is set.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * Changes of the passengers' points: way points, pickup and destination.
 */
class PassengerUpdate {
	private List<PassengerWayPoint> passengers;
	private Poi pickupPoi, destinationPoi;

	void setWayPoints(List<PassengerWayPoint> points) {
		passengers = points;
	}

	List<PassengerWayPoint> getPassengers() {
		return passengers;
	}

	void setStartPoi(Poi p) {
		pickupPoi = p;
	}

	Poi getPickupPoi() {
		return pickupPoi;
	}

	void setEndPoi(Poi p) {
		destinationPoi = p;
	}

	Poi getDestinationPoi() {
		return destinationPoi;
	}

	/**
	 * An empty way point list counts as no data, so an update holding only an empty list and no
	 * POIs gives false.
	 */
	boolean hasData() {
		return (passengers != null && !passengers.isEmpty()) || pickupPoi != null || destinationPoi != null;
	}

	boolean isValid() {
		return hasData();
	}
}
