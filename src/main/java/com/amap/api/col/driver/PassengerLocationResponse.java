package com.amap.api.col.driver;

/**
 * The passenger location answer the driver side reads.
 */
class PassengerLocationResponse extends ParcelBean {
	public static final Creator<PassengerLocationResponse> CREATOR = creator(PassengerLocationResponse.class);
	PassengerLocation data;
}
