package com.amap.api.col.driver;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

/**
 * The push channel id of a session: its parameters as JSON, Base64 (URL safe, no wrap).
 */
class SessionEncoder {
	static String encode(TrackParams p, Context context) {
		try {
			JSONObject o = new JSONObject();
			o.put("service", p.getServiceName());
			o.put("orderId", p.getOrderId());
			o.put("type", p.getType());
			o.put("sessionId", p.getSessionId());
			o.put("diu", DeviceUtil.getDeviceId(context));
			return Base64.encodeToString(o.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Throwable e) {
			return "";
		}
	}
}
