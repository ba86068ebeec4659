package com.amap.api.col.driver;

import android.os.Parcelable;

/**
 * Answer of an order info query.
 */
class OrderInfoResponse {
	int errorCode;
	String errorMessage;
	Parcelable result;
}
