package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

/**
 * The route bound to an order: selection status (0 none, 1 chosen by the passenger, 2 bound),
 * route id, route data and the destination it was planned for.
 */
class RouteQueryInfo extends ParcelBean {
	public static final Creator<RouteQueryInfo> CREATOR = creator(RouteQueryInfo.class);
	int selectStatus;
	String routeId;
	byte[] routeData;
	LatLng destination;
}
