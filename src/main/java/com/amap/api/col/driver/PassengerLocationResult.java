package com.amap.api.col.driver;

/**
 * A passenger location answer with the service's result code and text.
 */
class PassengerLocationResult extends PassengerLocationResponse {
	public static final Creator<PassengerLocationResult> CREATOR = creator(PassengerLocationResult.class);
	int resultCode;
	String resultMessage;
}
