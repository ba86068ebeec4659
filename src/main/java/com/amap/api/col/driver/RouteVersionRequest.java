package com.amap.api.col.driver;

import org.json.JSONObject;

/**
 * Route query of an order that also names the driver's route data version.
 */
class RouteVersionRequest extends RouteOrderQuery {
	private String routeSdkVersion;
	private String routeVersion;

	void setRouteSdkVersion(String v) {
		routeSdkVersion = v;
	}

	void setRouteVersion(String v) {
		routeVersion = v;
	}

	@Override
	JSONObject toJson() throws Exception {
		return super.toJson().put("routeSdkVersion", routeSdkVersion).put("routeVersion", routeVersion);
	}
}
