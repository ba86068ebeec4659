package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * Queries an order's trip-sharing info; the answer's route part is read like a route query.
 */
class OrderInfoTask extends HttpRequest {
	OrderInfoTask(Context context, OrderInfoRequest request) {
		super(context, request);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/order/query";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		OrderInfoResponse r = new OrderInfoResponse();
		r.errorCode = o.optInt("errcode", -1);
		r.errorMessage = o.optString("errmsg");
		return r;
	}
}
