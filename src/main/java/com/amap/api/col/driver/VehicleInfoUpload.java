/*
 * Writes a vehicle data upload as a JSON string: the header fields plus a locations array built
 * from each fix's own JSON.
 */
package com.amap.api.col.driver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Vehicle data upload: device, request id, time, kind and the fixes.
 */
class VehicleInfoUpload {
	String deviceId;
	String requestId;
	long timestamp;
	String type;
	List<VehicleLocation> locations;

	@Override
	public String toString() {
		try {
			JSONArray arr = new JSONArray();
			for (VehicleLocation l : locations) {
				arr.put(l.toJson());
			}
			return new JSONObject().put("deviceId", deviceId).put("requestId", requestId).put("timestamp", timestamp)
					.put("type", type).put("locations", arr).toString();
		} catch (Exception e) {
			// Any exception while building, such as a null locations list, gives an empty object
			// instead of throwing.
			return "{}";
		}
	}
}
