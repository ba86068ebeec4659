/*
 * Holds the fields of a history trace query, and its toString gives the JSON text that
 * TrackPointsRequest sends.
 */
package com.amap.api.col.driver;

import org.json.JSONObject;

/**
 * History trace query: order, vehicle, device and time span (ms).
 */
class TrackPointsQuery {
	long startTime;
	long endTime;
	int queryType;
	String orderId;
	String deviceId;
	String vehicleId;

	@Override
	public String toString() {
		try {
			// All six fields go out as JSON; with org.json a null id removes its key instead of
			// sending null.
			return new JSONObject().put("orderId", orderId).put("vehicleId", vehicleId).put("deviceId", deviceId)
					.put("startTime", startTime).put("endTime", endTime).put("queryType", queryType).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
