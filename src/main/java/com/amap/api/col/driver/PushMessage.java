package com.amap.api.col.driver;

import android.os.Parcelable;

/**
 * A parsed push: its data type, the result type it is delivered as (arg) and its payload.
 */
class PushMessage {
	private final String type;
	private final int arg;
	private final Parcelable data;

	PushMessage(String type, int arg, Parcelable data) {
		this.type = type;
		this.arg = arg;
		this.data = data;
	}

	String getType() {
		return type;
	}

	String getDataType() {
		return type;
	}

	int getArg() {
		return arg;
	}

	Parcelable getData() {
		return data;
	}

	Parcelable getResult() {
		return data;
	}
}
