package com.amap.api.col.driver;

/**
 * Server session ids of a failed request, for the network error log.
 */
class RequestError {
	String gsid;
	String csid;
}
