package com.amap.api.col.driver;

/**
 * Query for an order's trip-sharing info.
 */
class OrderInfoRequest {
	String orderId;

	@Override
	public String toString() {
		return "{\"orderId\":" + org.json.JSONObject.quote(orderId) + "}";
	}
}
