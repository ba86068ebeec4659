package com.amap.api.col.driver;

/**
 * Track upload answer with the result code and text of the driver side.
 */
class RouteTrackUploadResult extends RouteUploadResponse {
	public static final Creator<RouteTrackUploadResult> CREATOR = creator(RouteTrackUploadResult.class);
	int resultCode;
	String resultMessage;
}
