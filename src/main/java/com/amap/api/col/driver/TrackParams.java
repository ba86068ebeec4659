package com.amap.api.col.driver;

/**
 * Push session of one order: service, order, type and the session id built from them.
 */
class TrackParams {
	private String serviceName, orderId, sessionId, userId, deviceId;
	private int type;

	String getServiceName() {
		return serviceName;
	}

	void setServiceName(String s) {
		serviceName = s;
	}

	int getType() {
		return type;
	}

	void setType(int t) {
		type = t;
	}

	String getOrderId() {
		return orderId;
	}

	void setOrderId(String id) {
		orderId = id;
	}

	String getSessionId() {
		return sessionId;
	}

	void setSessionId(String id) {
		sessionId = id;
	}

	String getUserId() {
		return userId;
	}

	String getDeviceId() {
		return deviceId;
	}
}
