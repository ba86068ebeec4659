/*
 * Holds the driver's periodic upload; TrackUploadRequest copies routePoints and traffic into the
 * inherited track points and road conditions before it sends this object. toJson extends the base
 * JSON with order, route and position fields. Points are written as "lat,lng" text, and the relay
 * fields are added only when a relay order is set.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * The driver's periodic upload: position and bearing, and when due the route (id, points,
 * version, lights), traffic, passenger info, remaining values, passed trace and relay order.
 */
class TrackUploadParams extends TrackPayload {
	public static final Creator<TrackUploadParams> CREATOR = creator(TrackUploadParams.class);
	String orderId;
	int orderState;
	String pathId;
	List<LatLng> routePoints;
	long dataVersion;
	String lightCount;
	String traffic;
	String userInfo;
	LatLng position;
	float bearing;
	int uploadCount;
	int remainDistance;
	int remainTime;
	int tollCost;
	List<LatLng> historyPoints;
	transient SCTXRelayOrderInfo relayOrderInfo;
	int relayFlag;

	@Override
	JSONObject toJson() throws Exception {
		// putOpt leaves out pathId, lightCount and userInfo when they are null, while the numeric
		// fields are always sent, even when they are 0.
		JSONObject o = super.toJson().put("orderId", orderId).put("orderState", orderState).putOpt("pathId", pathId)
				.put("bearing", bearing).put("uploadCount", uploadCount).put("remainDistance", remainDistance)
				.put("remainTime", remainTime).put("tollCost", tollCost).putOpt("lightCount", lightCount)
				.putOpt("userInfo", userInfo).put("dataVersion", dataVersion);
		if (position != null) {
			// A single position is sent as one "lat,lng" text, for example "30.1,120.2".
			o.put("position", RouteUtils.pointsToString(java.util.Collections.singletonList(position)));
		}
		if (historyPoints != null) {
			o.put("history", RouteUtils.pointsToString(historyPoints));
		}
		// relayFlag is sent only together with a relay order.
		if (relayOrderInfo != null) {
			o.put("relayOrderId", relayOrderInfo.getOrderId()).put("relayFlag", relayFlag).put("relayStart",
					RouteUtils.pointsToString(java.util.Collections.singletonList(relayOrderInfo.getStartPosition())));
		}
		return o;
	}
}
