package com.amap.api.col.driver;

/**
 * An order upload body.
 */
class OrderInfo extends TrackPayload {
	public static final Creator<OrderInfo> CREATOR = creator(OrderInfo.class);
}
