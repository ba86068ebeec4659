/*
 * POSTs a passenger's route change to the update path and returns a RouteQueryResponse with
 * errcode in both code and errorCode and errmsg as its message.
 */
package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

/**
 * POSTs a passenger's route change.
 */
class RouteQueryTask extends HttpRequest {
	RouteQueryTask(Context context, RouteQueryRequest request) {
		super(context, request);
		usePost = true;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/route/update";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		RouteQueryResponse r = new RouteQueryResponse();
		// A missing errcode gives -1 in both fields; info and result stay null.
		r.code = r.errorCode = o.optInt("errcode", -1);
		r.errorMessage = o.optString("errmsg");
		return r;
	}
}
