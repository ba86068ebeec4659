/*
 * Sends a TrackPointsQuery to the trace query path and turns the reply into a TrackPointsResult.
 * That result holds the code, the text and an SCTXTraceResult with one track per reply entry, each
 * keeping its points in reply order.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.trace.SCTXTraceResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queries the trace of an order; the reply's data.tracks is a list of {"points":[{lat,lng,time}]}.
 */
class TrackPointsRequest extends HttpRequest {
	TrackPointsRequest(Context context, TrackPointsQuery query) {
		super(context, query);
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/track/query";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		TrackPointsResult r = new TrackPointsResult();
		// -1 stands for a reply without errcode.
		r.resultCode = o.optInt("errcode", -1);
		r.resultMessage = o.optString("errmsg");
		JSONArray tracks = data(o).optJSONArray("tracks");
		r.traceResult = new SCTXTraceResult();
		// A missing tracks or points array gives an empty trace rather than null. For a point, a
		// missing lat or lng reads as NaN and a missing time as 0.
		for (int i = 0; tracks != null && i < tracks.length(); i++) {
			SCTXTraceResult.Track t = new SCTXTraceResult.Track();
			JSONArray pts = tracks.getJSONObject(i).optJSONArray("points");
			for (int j = 0; pts != null && j < pts.length(); j++) {
				JSONObject p = pts.getJSONObject(j);
				t.getPoints().add(new SCTXTraceLocation(p.optDouble("lat"), p.optDouble("lng"), p.optLong("time")));
			}
			r.traceResult.tracks.add(t);
		}
		return r;
	}
}
