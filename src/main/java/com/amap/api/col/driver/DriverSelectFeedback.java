package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

/**
 * A route choice pushed between the sides: route, message id, where it was made, and for an
 * answer its code and text.
 */
class DriverSelectFeedback extends ParcelBean {
	public static final Creator<DriverSelectFeedback> CREATOR = creator(DriverSelectFeedback.class);
	String routeId;
	String messageId;
	LatLng position;
	int errorCode;
	String detail;

	String getRouteId() {
		return routeId;
	}

	String getMessageId() {
		return messageId;
	}

	LatLng getPosition() {
		return position;
	}

	int getErrorCode() {
		return errorCode;
	}

	String getDetail() {
		return detail;
	}
}
