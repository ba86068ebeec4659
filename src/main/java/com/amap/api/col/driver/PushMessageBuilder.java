/*
 * Builds the JSON texts sent over push. Both build overloads start from base, which fills type,
 * messageId, source, code, detail and a timestamp; the route-choice form adds routeId and, when
 * given, a position. JSON errors are swallowed, so a partly filled object is still returned.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

/**
 * JSON texts exchanged over push: "dt_selectpath" carries a route choice or the answer to one,
 * "0_4" a driver-side event code.
 */
class PushMessageBuilder {
	static String build(String routeId, String messageId, int source, int code, String detail, LatLng position) {
		JSONObject o = base("dt_selectpath", messageId, source, code, detail);
		try {
			o.put("routeId", routeId);
			if (position != null) {
				// The point is wrapped as a one-element list so the list encoder can be reused,
				// and PushMessageParser reads it back with parsePoints, keeping the first point.
				o.put("position", RouteUtils.pointsToString(java.util.Collections.singletonList(position)));
			}
		} catch (Exception ignored) {
		}
		return o.toString();
	}

	static String build(String messageId, int source, int code, String detail) {
		return base("0_4", messageId, source, code, detail).toString();
	}

	private static JSONObject base(String type, String messageId, int source, int code, String detail) {
		JSONObject o = new JSONObject();
		try {
			o.put("type", type).put("messageId", messageId).put("source", source).put("code", code).put("detail", detail)
					.put("time", RouteUtils.getTimestamp());
		} catch (Exception ignored) {
		}
		return o;
	}
}
