/*
 * Base for push response handlers, holding the context and connection manager for subclasses, plus
 * static helpers that unpack a received frame. parseOriginalDataToStruct reads the body as a JSON
 * envelope with cmd and data. parseStructToDataJSONObject reparses a struct's data string, and
 * parseStructToBodyGson runs the first step and then takes the body member out of data with Gson.
 * Each helper logs a failure and returns null, or a partly filled struct, instead of throwing.
 */
package com.valmetor.gbpassenger.push.socket.response;

import android.content.Context;

import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.StringEscape;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.json.JSONObject;

public abstract class AbsResponse implements IResponse {

    protected Context mContext;
    protected IConnectionManager mConnectionManager;

    public AbsResponse(Context context, IConnectionManager connectionManager) {
        mContext = context;
        mConnectionManager = connectionManager;
    }

    /**
     * 将原始数据转换为这种格式
     */
    public static ResponseStruct parseOriginalDataToStruct(OriginalData originalData) {
        ResponseStruct response = null;
        try {
            byte[] data = originalData.getBodyBytes();
            JSONObject jsonObject = new JSONObject(new String(data));
            // optInt gives 0 when cmd is missing or not numeric, so such frames still produce a
            // struct with cmd 0.
            int cmd = jsonObject.optInt("cmd");
            response = new ResponseStruct(cmd);
            // optString gives "" when data is absent; the JSONObject below then throws. The struct
            // comes back with cmd and data set but with msgId and received data left empty.
            String dataString = jsonObject.optString("data");
            response.setData(dataString);
            JSONObject entry = new JSONObject(dataString);
            response.setMsgId(entry.optString("msgId",""));
            response.setReceivedData(jsonObject.toString());
        } catch (Exception e) {
            L.e("AbsSocketResponse", "analyze error:" + e.getMessage());
        }
        return response;
    }

    /**
     * 将原始data字段整体取出，转换为JSONObject
     *
     * @see #parseStructToBodyGson(OriginalData)
     */
    public static JSONObject parseStructToDataJSONObject(ResponseStruct rsp) {
        JSONObject jsonElement = null;
        try {
            // Returns null when data is not a JSON object, for example when it is the default
            // empty string.
            jsonElement = new JSONObject(rsp.getData());
        } catch (Exception e) {
            L.e("AbsSocketResponse", "syntax error:" + e.getMessage());
        }
        return jsonElement;
    }

    /**
     * data嵌套了body，这个方法只是简单的取出了body字段
     *
     * @see #parseStructToDataJSONObject(ResponseStruct)
     */
    public static JsonElement parseStructToBodyGson(OriginalData originalData) {
        JsonElement jsonElement = null;
        try {
            // A null struct from a failed parse makes getData throw, and the catch turns that into
            // a null result.
            ResponseStruct response = parseOriginalDataToStruct(originalData);
            String data = response.getData();
            // Java escape sequences in data are undone before parsing.
            data = StringEscape.unescapeJava(data);
            // getAsJsonObject throws if data is not an object, and a missing body member makes get
            // return null.
            jsonElement = new JsonParser().parse(data).getAsJsonObject().get("body");
        } catch (Exception e) {
            L.e("AbsSocketResponse", "syntax error:" + e.getMessage());
        }
        return jsonElement;
    }
}
