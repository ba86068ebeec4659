package com.amap.api.col.driver;

import org.json.JSONObject;

/**
 * Passenger query for the driver's route of an order: the versions (times) of route and traffic
 * already held, the start of the passed trace and whether it is wanted.
 */
class TrackRequest {
	private String orderId;
	private String userId;
	private int orderType;
	private int orderState;
	private String routeTime;
	private String trafficTime;
	private long startTimeMillis;
	private boolean needTrack;

	TrackRequest() {
	}

	TrackRequest(String orderId, int orderType, String routeTime, String trafficTime, long startTimeMillis, boolean needTrack, int orderState) {
		this.orderId = orderId;
		this.orderType = orderType;
		this.routeTime = routeTime;
		this.trafficTime = trafficTime;
		this.startTimeMillis = startTimeMillis;
		this.needTrack = needTrack;
		this.orderState = orderState;
	}

	String getOrderId() {
		return orderId;
	}

	void setOrderId(String id) {
		orderId = id;
	}

	void setUserId(String id) {
		userId = id;
	}

	boolean isNeedTrack() {
		return needTrack;
	}

	long getStartTimeMillis() {
		return startTimeMillis;
	}

	JSONObject toJson() throws Exception {
		return new JSONObject().put("orderId", orderId).putOpt("userId", userId).put("orderType", orderType)
				.put("orderState", orderState).putOpt("routeTime", routeTime).putOpt("trafficTime", trafficTime);
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
