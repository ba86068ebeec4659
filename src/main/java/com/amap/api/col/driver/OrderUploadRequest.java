/*
 * Serializes a driver's order state into the JSON built by TrackPayload.toJson. The order id,
 * type, state and upload time are always put; coordinate fields are put only when present. Every
 * coordinate, single or in a list, is written by RouteUtils.pointsToString. The Poi and way point
 * fields are transient, so they are left out when the bean is parceled and appear only in the
 * JSON.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Order state upload of the driver: state, start, end and way points, location, and for a route
 * choice its route, time, source (0 passenger, 1 driver) and position.
 */
class OrderUploadRequest extends OrderInfo {
	public static final Creator<OrderUploadRequest> CREATOR = creator(OrderUploadRequest.class);
	String orderId;
	int orderType;
	int orderState;
	transient Poi startPoi;
	transient Poi endPoi;
	transient List<PassengerWayPoint> wayPoints;
	LatLng location;
	String uploadTime;
	String selectRouteId;
	String selectTime;
	/**
	 * -1 marks that no source was set.
	 */
	int selectSource = -1;
	LatLng selectPosition;

	@Override
	JSONObject toJson() throws Exception {
		// org.json drops a name whose value is null, so a null orderId or uploadTime leaves its
		// key out.
		JSONObject o = super.toJson().put("orderId", orderId).put("orderType", orderType).put("orderState", orderState)
				.put("uploadTime", uploadTime);
		if (startPoi != null && startPoi.getCoordinate() != null) {
			o.put("start", RouteUtils.pointsToString(java.util.Collections.singletonList(startPoi.getCoordinate())));
		}
		if (endPoi != null && endPoi.getCoordinate() != null) {
			o.put("end", RouteUtils.pointsToString(java.util.Collections.singletonList(endPoi.getCoordinate())));
		}
		if (wayPoints != null) {
			List<LatLng> ways = new ArrayList<LatLng>();
			// Every way point is sent in list order, passed or not, whereas
			// OverlayManager.setWayPoints skips passed ones.
			for (PassengerWayPoint p : wayPoints) {
				ways.add(p.getPosition());
			}
			o.put("wayPoints", RouteUtils.pointsToString(ways));
		}
		if (location != null) {
			o.put("location", RouteUtils.pointsToString(java.util.Collections.singletonList(location)));
		}
		// selectRouteId gates the whole choice group, so selectTime, selectSource and
		// selectPosition are never sent without a route id.
		if (selectRouteId != null) {
			o.put("selectRouteId", selectRouteId).put("selectTime", selectTime).put("selectSource", selectSource);
			if (selectPosition != null) {
				o.put("selectPosition", RouteUtils.pointsToString(java.util.Collections.singletonList(selectPosition)));
			}
		}
		return o;
	}
}
