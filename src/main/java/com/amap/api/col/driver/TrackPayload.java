package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import java.util.List;

/**
 * Body of an upload: track points, road conditions and the session cipher; its text is its JSON,
 * which leaves the cipher out, as OrderInfoUploadRequest sends it as a parameter.
 */
class TrackPayload extends ParcelBean {
	public static final Creator<TrackPayload> CREATOR = creator(TrackPayload.class);
	List<LatLng> trackPoints;
	String roadConditions;
	String cipher;

	JSONObject toJson() throws Exception {
		JSONObject o = new JSONObject();
		if (trackPoints != null) {
			o.put("points", RouteUtils.pointsToString(trackPoints));
		}
		return o.putOpt("traffic", roadConditions);
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
