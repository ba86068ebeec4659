package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.OrderProperty;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a push JSON for one side (0 driver, 1 passenger). The driver takes way point changes
 * ("0_0"), passenger route choices ("dt_selectpath") and passenger positions ("0_3"); the
 * passenger takes the driver's answer to a choice (result 20008), driver events ("0_4", result
 * 20016) and plain notices such as "0_1" and "0_2". A push naming another order, or not JSON,
 * gives null.
 */
class PushMessageParser {
	static PushMessage parse(String channelType, String msg, OrderProperty order, int side) {
		try {
			JSONObject o = new JSONObject(msg);
			String type = o.optString("type");
			String orderId = o.optString("orderId");
			if (order != null && orderId.length() > 0 && !orderId.equals(order.getOrderId())) {
				return null;
			}
			if ("dt_selectpath".equals(type)) {
				DriverSelectFeedback f = new DriverSelectFeedback();
				f.routeId = o.optString("routeId");
				f.messageId = o.optString("messageId");
				f.errorCode = o.optInt("code");
				f.detail = o.optString("detail");
				List<LatLng> p = RouteUtils.parsePoints(o.optString("position"));
				f.position = p.isEmpty() ? null : p.get(0);
				return new PushMessage(type, side == 1 ? 20008 : 0, f);
			}
			if (side == 1) {
				if ("0_4".equals(type)) {
					return new PushMessage(type, 20016, new ErrorResult(o.optInt("code"), o.optString("detail")));
				}
				return new PushMessage(type, 0, null);
			}
			if ("0_0".equals(type)) {
				RouteSelectResult r = new RouteSelectResult();
				r.wayPointInfo = o.optString("wayPoints", null);
				r.wayPointTime = o.optString("wayPointTime", "0");
				r.wayPoints = RouteUtils.parsePoints(r.wayPointInfo);
				r.startEndInfo = o.optString("startEnd", null);
				r.startEndTime = o.optString("startEndTime", "0");
				r.startEndPoints = RouteUtils.parsePoints(r.startEndInfo);
				return new PushMessage(type, 0, r);
			}
			if ("0_3".equals(type)) {
				List<LatLng> p = RouteUtils.parsePoints(o.optString("position"));
				return p.isEmpty() ? null : new PushMessage(type, 0, new PassengerLocation(p.get(0)));
			}
			return new PushMessage(type, 0, null);
		} catch (Throwable e) {
			return null;
		}
	}
}
