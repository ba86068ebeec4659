package com.amap.api.col.driver;

/**
 * Route query answer of the driver side with its result code and text.
 */
class RouteOrderResult extends RouteQueryResponse {
	public static final Creator<RouteOrderResult> CREATOR = creator(RouteOrderResult.class);
	int resultCode;
	String resultMessage;
}
