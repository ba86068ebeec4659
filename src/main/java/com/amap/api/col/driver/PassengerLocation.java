/*
 * Holds one passenger position as a parcelable value; PassengerLocationRequest and
 * PushMessageParser build it from the first point they parse.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;

/**
 * The passenger's position as last reported.
 */
class PassengerLocation extends ParcelBean {
	public static final Creator<PassengerLocation> CREATOR = creator(PassengerLocation.class);
	LatLng position;

	private PassengerLocation() {
	}

	PassengerLocation(LatLng position) {
		this.position = position;
	}
}
