package com.amap.api.col.driver;

/**
 * Upload of a passenger's route change.
 */
class RouteQueryRequest {
	final RouteQueryParams params;

	RouteQueryRequest(RouteQueryParams params) {
		this.params = params;
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
