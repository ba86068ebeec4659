/*
 * Builds the POST upload of the track payload carried by a RouteTrackRequest and reads the
 * server's JSON reply. The body is the payload's string form compressed by RouteUtils.compress.
 * The query parameters carry a key and the payload's cipher. The reply's errcode, errmsg and
 * errdetail become an OrderInfoResult.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OrderInfoUploadRequest extends HttpRequest {
    @Override
    protected Object parseResponse(String data) throws Throwable {
        return parseResult(data);
    }

    public OrderInfoUploadRequest(Context context, RouteTrackRequest request) {
        super(context, request);
        // Marks the request as POST; its body comes from getEntityBytes.
        usePost = true;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headers = new HashMap<String, String>(8);
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", UserAgent.USER_AGENT);

        String xInfo = InfoUtils.getXInfo(context);
        headers.put("X-INFO", xInfo);
        headers.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s",
                "3.5.1", "sctx"));
        headers.put("logversion", "2.1");
        return headers;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("key", CipherUtils.buildKey(context));
        // Unlike getEntityBytes, this assumes the payload is non-null; a null payload throws here.
        params.put("cipher", ((RouteTrackRequest) request).getRequestData().cipher);
        return params;
    }

    @Override
    public byte[] getEntityBytes() {
        String body = null;
        if (((RouteTrackRequest) request).getRequestData() != null) {
            body = ((RouteTrackRequest) request).getRequestData().toString();
        }
        byte[] data = null;
        // A null payload or empty text leaves the entity null, so nothing is compressed.
        if (!TextUtils.isEmpty(body)) {
            try {
                if(SdkLogger.debugEnabled){
                    SdkLogger.debug(getUrlPath() + " bodyParams: " + body);
                }
                // Encodes as UTF-8 before compressing; if that throws, the error is logged and the
                // platform default charset is used instead.
                data = RouteUtils.compress(body.getBytes("utf-8"));
            } catch (Throwable e) {
                SdkLogger.error(true, "", "SCTXOrderInfoUploadHandler", "getEntityBytes", "", e);
                data = RouteUtils.compress(body.getBytes());
            }

        }
        return data;
    }

    protected OrderInfoResult parseResult(String result) throws Throwable {
        JSONObject jsonObject = new JSONObject(result);
        int errorcode = -1;
        String errmsg = "";
        String errdetail = "";
        // Without an errcode key the result keeps -1 and empty strings, e.g. a reply of {} gives
        // errCode -1.
        if (jsonObject.has("errcode")) {
            errorcode = jsonObject.optInt("errcode");
            errmsg = jsonObject.optString("errmsg");
            errdetail = jsonObject.optString("errdetail");
        }
        OrderInfoResult orderInfoQueryResponse = new OrderInfoResult();
        orderInfoQueryResponse.errCode = errorcode;
        orderInfoQueryResponse.errMsg = errmsg;
        orderInfoQueryResponse.errDetail = errdetail;
        return orderInfoQueryResponse;
    }

    @Override
    protected String getUrlPath() {
        return "v1/traffic/track/uploadOrder";
    }


}
