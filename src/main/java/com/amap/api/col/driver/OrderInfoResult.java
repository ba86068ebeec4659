package com.amap.api.col.driver;

/**
 * Answer of an order upload.
 */
class OrderInfoResult {
	int errCode;
	String errMsg;
	String errDetail;
}
