/*
 * Holds one vehicle fix and writes it as a flat JSON object, with the position split into lat and
 * lng fields.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

/**
 * One vehicle fix for the vehicle data upload.
 */
class VehicleLocation {
	String city;
	String vehicleId;
	LatLng position;
	String orderId;
	float accuracy;
	float speed;
	float bearing;
	int source;
	long time;
	int vehicleType;

	/**
	 * position must be set, because its latitude and longitude are read directly.
	 */
	JSONObject toJson() throws Exception {
		return new JSONObject().put("city", city).put("vehicleId", vehicleId).put("orderId", orderId)
				.put("lat", position.latitude).put("lng", position.longitude).put("accuracy", accuracy).put("speed", speed)
				.put("bearing", bearing).put("source", source).put("time", time).put("vehicleType", vehicleType);
	}
}
