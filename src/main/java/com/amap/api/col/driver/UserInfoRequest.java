package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

/**
 * Passenger position upload; its answer carries the driver's route like a route query.
 */
class UserInfoRequest extends TrackRequest {
	private float accuracy;
	private String time;
	private LatLng location;

	void setAccuracy(float a) {
		accuracy = a;
	}

	void setTime(String t) {
		time = t;
	}

	void setLocation(LatLng l) {
		location = l;
	}

	@Override
	JSONObject toJson() throws Exception {
		return super.toJson().put("accuracy", accuracy).putOpt("time", time)
				.put("position", RouteUtils.pointsToString(java.util.Collections.singletonList(location)));
	}
}
