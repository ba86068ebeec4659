package com.amap.api.col.driver;

/**
 * Upload of the driver's track: the route points go as track points, the traffic as road
 * conditions.
 */
class TrackUploadRequest extends RouteTrackUpload {
	private final TrackUploadParams params;

	TrackUploadRequest(TrackUploadParams params) {
		this.params = params;
	}

	@Override
	TrackPayload getPayload() {
		params.trackPoints = params.routePoints;
		params.roadConditions = params.traffic;
		return params;
	}
}
