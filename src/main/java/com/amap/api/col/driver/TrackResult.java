package com.amap.api.col.driver;

/**
 * Answer of a route query: code, text and the route.
 */
class TrackResult {
	int errorCode;
	String errorMessage;
	RouteResponse result;
}
