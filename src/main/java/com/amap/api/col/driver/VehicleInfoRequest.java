/*
 * Sends a vehicle data upload as a POST to the traffic upload path and turns the JSON answer into
 * a VehicleInfoResult.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * POSTs vehicle fixes.
 */
class VehicleInfoRequest extends HttpRequest {
	VehicleInfoRequest(Context context, VehicleInfoPost post) {
		super(context, post);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/vehicle/upload";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		VehicleInfoResult r = new VehicleInfoResult();
		// A missing errcode gives -1, so an answer without that field never reads as code 0.
		r.resultCode = o.optInt("errcode", -1);
		r.resultMessage = o.optString("errmsg");
		return r;
	}
}
