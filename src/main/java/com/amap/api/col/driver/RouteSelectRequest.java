/*
 * Builds the request that uploads a passenger's chosen route for an order and reads back only the
 * reply's error code and text. The HTTP call is made per request by createHttpRequest, which posts
 * to its own path and turns the reply JSON into a RouteSelectResult.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * Uploads the route a passenger chose before the trip; the answer arrives as 10013 / 20014.
 */
class RouteSelectRequest extends RouteRequest {
	private String orderId;
	private String routeId;
	private int orderState;

	void setOrderId(String id) {
		orderId = id;
	}

	void setRouteId(String id) {
		routeId = id;
	}

	void setOrderState(int s) {
		orderState = s;
	}

	@Override
	int getMessageWhat() {
		return 10013;
	}

	@Override
	int getMessageArg() {
		return 20014;
	}

	@Override
	public String toString() {
		try {
			// The JSON text of the three fields is the request body; with org.json, a null orderId
			// or routeId removes that key instead of sending null.
			return new JSONObject().put("orderId", orderId).put("routeId", routeId).put("orderState", orderState).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	@Override
	HttpRequest createHttpRequest(Context context) {
		HttpRequest h = new HttpRequest(context, this) {
			@Override
			protected String getUrlPath() {
				return "v1/traffic/route/select";
			}

			@Override
			protected Object parseResponse(String text) throws Throwable {
				JSONObject o = new JSONObject(text);
				RouteSelectResult r = new RouteSelectResult();
				// A reply without errcode reads as -1, so it is never mistaken for a real code.
				r.errorCode = o.optInt("errcode", -1);
				r.errorMessage = o.optString("errmsg");
				return r;
			}
		};
		h.usePost = true;
		return h;
	}
}
