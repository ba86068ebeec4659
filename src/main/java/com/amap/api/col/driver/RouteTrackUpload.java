package com.amap.api.col.driver;

/**
 * A track or road condition upload; its payload is the body.
 */
abstract class RouteTrackUpload {
	abstract TrackPayload getPayload();
}
