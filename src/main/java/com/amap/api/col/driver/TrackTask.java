/*
 * Sends a TrackRequest and parses the reply into a TrackResult that holds a RouteResponse. The
 * reply's data object supplies the route points, extra points and driver position as "lat,lng;..."
 * texts, the version times as strings, and the driver state, order status, remaining values and
 * pass flags. Only these fields of the RouteResponse are filled; the others keep their defaults.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import com.amap.api.maps.model.LatLng;

/**
 * Queries the driver's route of an order (a passenger position upload answers the same way).
 */
class TrackTask extends HttpRequest {
	TrackTask(Context context, TrackRequest request) {
		super(context, request);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		// The path is chosen by the request's runtime type: a UserInfoRequest goes to passenger
		// upload and any other request to route query, and both replies are parsed the same way.
		return request instanceof UserInfoRequest ? "v1/traffic/passenger/upload" : "v1/traffic/route/query";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		JSONObject d = data(o);
		TrackResult t = new TrackResult();
		t.errorCode = o.optInt("errcode", -1);
		t.errorMessage = o.optString("errmsg");
		RouteResponse r = new RouteResponse();
		r.mode = d.optInt("mode");
		// The three fields share one list object, so changing it through any one of them changes
		// all three.
		r.points = r.wayPoints = r.routePoints = RouteUtils.parsePoints(d.optString("points"));
		r.extraPoints = RouteUtils.parsePoints(d.optString("extraPoints"));
		List<LatLng> driver = RouteUtils.parsePoints(d.optString("driverPosition"));
		// The first parsed point is used; an absent or unparsable text gives null.
		r.driverPosition = driver.isEmpty() ? null : driver.get(0);
		// For example, a reply with points but no driver position still gets 20001, and one with
		// neither gets 0.
		r.resultCode = r.driverPosition != null || !r.points.isEmpty() ? 20001 : 0;
		// The null fallback keeps absent times null rather than "", which matters to code that
		// compares versions.
		r.time = d.optString("time", null);
		r.startTime = d.optString("startTime", null);
		r.updateTime = d.optString("updateTime", null);
		r.routeUpdateTime = d.optString("routeUpdateTime", null);
		r.naviUpdateTime = d.optString("naviUpdateTime", null);
		r.trafficUpdateTime = d.optString("trafficUpdateTime", null);
		r.routeTimestamp = d.optString("routeTimestamp", null);
		r.trafficData = d.optString("traffic", null);
		r.driverState = d.optInt("driverState");
		r.orderStatus = d.optInt("orderStatus");
		r.remainDistance = d.optInt("remainDistance");
		r.remainDuration = d.optInt("remainTime");
		r.passedStart = d.optBoolean("passedStart");
		r.passedEnd = d.optBoolean("passedEnd");
		t.result = r;
		return t;
	}
}
