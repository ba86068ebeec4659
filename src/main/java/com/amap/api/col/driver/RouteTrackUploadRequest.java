/*
 * Posts a track upload's payload as the request body to the track upload path and turns the
 * reply's errcode and errmsg into a RouteTrackUploadResult.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * POSTs a track upload's payload JSON.
 */
class RouteTrackUploadRequest extends HttpRequest {
	RouteTrackUploadRequest(Context context, RouteTrackUpload upload) {
		super(context, upload.getPayload());
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/track/upload";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		RouteTrackUploadResult r = new RouteTrackUploadResult();
		// Both code pairs get the same values, so callers that read either the base fields or the
		// driver-side fields see this reply.
		r.code = r.resultCode = o.optInt("errcode", -1);
		r.message = r.resultMessage = o.optString("errmsg");
		return r;
	}
}
