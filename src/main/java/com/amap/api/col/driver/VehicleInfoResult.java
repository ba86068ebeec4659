package com.amap.api.col.driver;

/**
 * Answer of a vehicle data upload.
 */
class VehicleInfoResult {
	int resultCode;
	String resultMessage;
}
