package com.amap.api.col.driver;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One call to the trip-sharing service at the host of system property "standin.sctxHost" (for
 * example http://127.0.0.1:8080/). Parameters go in the query, the entity (if any) in a POST
 * body; the reply text is handed to parseResponse. No host, a network failure or a non-2xx
 * status throws ServiceException 1000.
 */
abstract class HttpRequest {
	protected Context context;
	protected Object request;
	protected boolean usePost;

	HttpRequest(Context context, Object request) {
		this.context = context;
		this.request = request;
	}

	protected abstract String getUrlPath();

	protected abstract Object parseResponse(String data) throws Throwable;

	public Map<String, String> getRequestHead() {
		Map<String, String> h = new HashMap<String, String>();
		h.put("Content-Type", "application/json");
		h.put("User-Agent", UserAgent.USER_AGENT);
		return h;
	}

	public Map<String, String> getRequestParams() {
		Map<String, String> p = new HashMap<String, String>();
		if (context != null) {
			p.put("key", CipherUtils.buildKey(context));
		}
		return p;
	}

	/** The POST body: the request's JSON text, if it has one. */
	public byte[] getEntityBytes() {
		String body = request == null ? null : request.toString();
		try {
			return body == null || !body.startsWith("{") ? null : body.getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public Object executeSync() throws ServiceException {
		return execute();
	}

	public Object execute() throws ServiceException {
		String host = System.getProperty("standin.sctxHost");
		if (TextUtils.isEmpty(host)) {
			throw new ServiceException("网络连接失败 - 未设置服务地址");
		}
		String url = (host.endsWith("/") ? host : host + "/") + getUrlPath();
		try {
			StringBuilder query = new StringBuilder();
			Map<String, String> params = getRequestParams();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					query.append(query.length() == 0 ? '?' : '&').append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url + query).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			Map<String, String> head = getRequestHead();
			if (head != null) {
				for (Map.Entry<String, String> e : head.entrySet()) {
					c.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			byte[] body = getEntityBytes();
			if (usePost || body != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
			int status = c.getResponseCode();
			if (status / 100 != 2) {
				SdkLogger.logNetworkError(url, c.getResponseMessage(), String.valueOf(status), null);
				throw new ServiceException("网络请求失败 - HTTP " + status);
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try {
			if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			} finally {
				in.close();
				c.disconnect();
			}
			return parseResponse(buf.toString("UTF-8"));
		} catch (ServiceException e) {
			throw e;
		} catch (Throwable e) {
			SdkLogger.logNetworkError(url, e.getMessage(), "", null);
			throw new ServiceException("网络连接失败 - " + e.getMessage());
		}
	}

	/**
	 * Runs the call for a route request: a RouteSelectResult reply is returned as it is, any other
	 * parcelable reply is wrapped in one with code 0, and a failure becomes its code and text.
	 */
	public RouteSelectResult getResult() {
		RouteSelectResult r = new RouteSelectResult();
		try {
			Object o = execute();
			if (o instanceof RouteSelectResult) {
				return (RouteSelectResult) o;
			}
			r.errorMessage = "ok";
			r.result = o instanceof Parcelable ? (Parcelable) o : null;
		} catch (ServiceException e) {
			r.errorCode = e.getErrorCode();
			r.errorMessage = e.getErrorMessage();
		}
		return r;
	}

	/** The "data" object of a reply {"errcode":..,"errmsg":..,"data":{..}}, never null. */
	static JSONObject data(JSONObject reply) {
		JSONObject d = reply.optJSONObject("data");
		return d == null ? new JSONObject() : d;
	}
}
