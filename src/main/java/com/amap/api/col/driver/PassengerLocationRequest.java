package com.amap.api.col.driver;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import com.amap.api.maps.model.LatLng;

/**
 * Asks for the passenger's last position of an order. Built with an order id it only carries
 * the parameters; built with a context it makes the call.
 */
class PassengerLocationRequest extends HttpRequest implements PassengerLocationParams {
	private final String orderId;

	PassengerLocationRequest(String orderId) {
		super(null, null);
		this.orderId = orderId;
	}

	PassengerLocationRequest(Context context, PassengerLocationParams params) {
		super(context, params);
		this.orderId = params == null ? null : params.getOrderId();
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> p = super.getRequestParams();
		p.put("orderId", orderId);
		return p;
	}

	@Override
	protected String getUrlPath() {
		return "v1/traffic/passenger/location";
	}

	@Override
	protected Object parseResponse(String text) throws Throwable {
		JSONObject o = new JSONObject(text);
		PassengerLocationResult r = new PassengerLocationResult();
		r.resultCode = o.optInt("errcode", -1);
		r.resultMessage = o.optString("errmsg");
		List<LatLng> p = RouteUtils.parsePoints(data(o).optString("position"));
		r.data = p.isEmpty() ? null : new PassengerLocation(p.get(0));
		return r;
	}
}
