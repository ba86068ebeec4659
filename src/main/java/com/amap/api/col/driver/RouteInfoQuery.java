package com.amap.api.col.driver;

/**
 * Wraps a message for the other side.
 */
class RouteInfoQuery {
	final RouteInfoRequest request;

	RouteInfoQuery(RouteInfoRequest request) {
		this.request = request;
	}

	@Override
	public String toString() {
		return request.toString();
	}
}
