/*
 * Sends the wrapped message as a POST to the exchange path and turns the reply into a
 * RouteInfoResponse holding errcode and errmsg.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * POSTs a message for the other side of an order.
 */
class RouteInfoTask extends HttpRequest {
	RouteInfoTask(Context context, RouteInfoQuery query) {
		super(context, query);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/push/exchange";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		RouteInfoResponse r = new RouteInfoResponse();
		// A reply without errcode yields -1 instead of 0.
		r.errorCode = o.optInt("errcode", -1);
		r.errorMessage = o.optString("errmsg");
		return r;
	}
}
