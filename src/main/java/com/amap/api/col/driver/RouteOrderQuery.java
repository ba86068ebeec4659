package com.amap.api.col.driver;

import org.json.JSONObject;

/**
 * Query for the route bound to an order.
 */
class RouteOrderQuery {
	String orderId;

	void setOrderId(String id) {
		orderId = id;
	}

	JSONObject toJson() throws Exception {
		return new JSONObject().put("orderId", orderId);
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
