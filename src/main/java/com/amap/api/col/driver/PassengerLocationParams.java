package com.amap.api.col.driver;

/**
 * What a passenger location query needs: the order.
 */
interface PassengerLocationParams {
	String getOrderId();
}
