package com.amap.api.col.driver;

/**
 * Answer of a message sent to the other side.
 */
class RouteInfoResponse {
	int errorCode;
	String errorMessage;
}
