package com.amap.api.col.driver;

import android.os.Parcelable;

/**
 * Answer of a route query or route change upload: service code and route info, and the result
 * code, text and payload handed to the listener.
 */
class RouteQueryResponse extends ParcelBean {
	public static final Creator<RouteQueryResponse> CREATOR = creator(RouteQueryResponse.class);
	int code;
	RouteQueryInfo info;
	int errorCode;
	String errorMessage;
	Parcelable result;
}
