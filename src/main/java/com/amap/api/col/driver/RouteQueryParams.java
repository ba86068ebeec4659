/*
 * Serializes the change as the upload body: orderId and queryType always, wayPoints and startEnd
 * only when their lists are non-null.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import java.util.List;

/**
 * A passenger's route change: via points, and pickup plus destination when either changed.
 */
class RouteQueryParams {
	String orderId;
	int queryType;
	List<LatLng> wayPoints;
	List<LatLng> endPoints;

	@Override
	public String toString() {
		try {
			JSONObject o = new JSONObject().put("orderId", orderId).put("queryType", queryType);
			if (wayPoints != null) {
				o.put("wayPoints", RouteUtils.pointsToString(wayPoints));
			}
			// endPoints goes under startEnd, the key PushMessageParser reads for 0_0 pushes; an
			// empty list still writes the key.
			if (endPoints != null) {
				o.put("startEnd", RouteUtils.pointsToString(endPoints));
			}
			return o.toString();
		} catch (Exception e) {
			// Any JSON error yields the literal {}.
			return "{}";
		}
	}
}
