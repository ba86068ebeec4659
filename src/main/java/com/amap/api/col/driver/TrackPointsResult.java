package com.amap.api.col.driver;

/**
 * Trace query answer with the result code and text of the driver side.
 */
class TrackPointsResult extends TraceQueryResult {
	int resultCode;
	String resultMessage;
}
