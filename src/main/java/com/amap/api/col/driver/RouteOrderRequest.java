/*
 * POSTs the order query to the queryByOrder path and reads the reply into a RouteOrderResult.
 * errcode and errmsg are copied into all three code fields and both message fields, and route info
 * is built only when data has at least one key.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import java.util.List;

/**
 * Asks for the route bound to an order (POST of the query JSON).
 */
class RouteOrderRequest extends HttpRequest {
	RouteOrderRequest(Context context, RouteOrderQuery query) {
		super(context, query);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/route/queryByOrder";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		JSONObject d = data(o);
		RouteOrderResult r = new RouteOrderResult();
		r.code = r.resultCode = r.errorCode = o.optInt("errcode", -1);
		r.resultMessage = r.errorMessage = o.optString("errmsg");
		// An empty data object leaves info null.
		if (d.length() > 0) {
			RouteQueryInfo info = new RouteQueryInfo();
			info.selectStatus = d.optInt("selectStatus");
			info.routeId = d.optString("routeId", null);
			String data = d.optString("routeData", "");
			// Route data is kept as the UTF-8 bytes of the string; an empty or missing value
			// becomes null, not an empty array.
			info.routeData = data.isEmpty() ? null : data.getBytes("UTF-8");
			List<LatLng> dest = RouteUtils.parsePoints(d.optString("destination"));
			// Only the first parsed destination point is kept; no point gives null.
			info.destination = dest.isEmpty() ? null : dest.get(0);
			r.info = info;
		}
		return r;
	}
}
