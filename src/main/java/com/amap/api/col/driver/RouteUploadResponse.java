package com.amap.api.col.driver;

/**
 * Answer of a track upload: code (0 success) and text.
 */
class RouteUploadResponse extends ParcelBean {
	public static final Creator<RouteUploadResponse> CREATOR = creator(RouteUploadResponse.class);
	int code;
	String message;
}
