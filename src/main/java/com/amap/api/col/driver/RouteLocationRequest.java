/*
 * Carries pickup, destination and an optional order id; toString renders them as the request body,
 * and createHttpRequest wraps this object in an anonymous HttpRequest for the plan path. The reply
 * becomes a RouteSelectResult whose result is a NaviSelectResult listing one RouteData per
 * returned route.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks for the routes from pickup to destination a passenger can choose from before the trip;
 * the answer (data.routes: routeId, distance, time, label, points) arrives as 10014 / 20011.
 */
class RouteLocationRequest extends RouteRequest {
	private final LatLng pickup;
	private final LatLng destination;
	private String orderId;

	RouteLocationRequest(LatLng pickup, LatLng destination) {
		this.pickup = pickup;
		this.destination = destination;
	}

	/**
	 * Must be called before the body is built; while orderId is null, JSONObject.put drops the
	 * key.
	 */
	void setOrderId(String id) {
		orderId = id;
	}

	@Override
	int getMessageWhat() {
		return 10014;
	}

	@Override
	int getMessageArg() {
		return 20011;
	}

	@Override
	public String toString() {
		try {
			// A null destination is sent as an empty string; any exception while building yields
			// the literal {}.
			return new JSONObject().put("orderId", orderId).put("origin", RouteUtils.pointsToString(java.util.Collections.singletonList(pickup)))
					.put("destination", destination == null ? "" : RouteUtils.pointsToString(java.util.Collections.singletonList(destination))).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	@Override
	HttpRequest createHttpRequest(Context context) {
		return new HttpRequest(context, this) {
			@Override
			protected String getUrlPath() {
				return "v1/traffic/route/plan";
			}

			@Override
			protected Object parseResponse(String text) throws Throwable {
				JSONObject o = new JSONObject(text);
				NaviSelectResult n = new NaviSelectResult();
				n.routeList = new ArrayList<RouteData>();
				JSONArray routes = data(o).optJSONArray("routes");
				// A missing routes array gives an empty routeList rather than null; getJSONObject
				// throws on an entry that is not an object, which fails the whole parse.
				for (int i = 0; routes != null && i < routes.length(); i++) {
					JSONObject r = routes.getJSONObject(i);
					RouteData d = new RouteData();
					d.setRouteId(r.optString("routeId"));
					d.setDistance(r.optInt("distance"));
					d.setEstimatedTime(r.optInt("time"));
					d.setLabel(r.optString("label"));
					d.setPoints(RouteUtils.parsePoints(r.optString("points")));
					// The first route in the reply is marked as main: with routes [a, b], a is
					// main and b is not.
					d.setMainRoute(i == 0);
					n.routeList.add(d);
				}
				RouteSelectResult s = new RouteSelectResult();
				// A missing errcode becomes -1.
				s.errorCode = o.optInt("errcode", -1);
				s.errorMessage = o.optString("errmsg");
				s.result = n;
				return s;
			}
		};
	}
}
