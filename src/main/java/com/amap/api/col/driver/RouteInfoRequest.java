package com.amap.api.col.driver;

import org.json.JSONObject;

/**
 * A message for the other side of an order, sent through the service (orderNo holds the text).
 */
class RouteInfoRequest {
	String serviceName;
	String tag;
	String orderId;
	int type;
	int source;
	String sessionId;
	String userId;
	String deviceId;
	String orderNo;

	@Override
	public String toString() {
		try {
			return new JSONObject().putOpt("serviceName", serviceName).putOpt("tag", tag).putOpt("orderId", orderId)
					.put("type", type).put("source", source).putOpt("sessionId", sessionId).putOpt("userId", userId)
					.putOpt("deviceId", deviceId).putOpt("data", orderNo).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
