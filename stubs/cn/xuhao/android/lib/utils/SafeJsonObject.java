// Replacement for the base library (not served): org.json object whose get-methods return defaults instead of throwing.
package cn.xuhao.android.lib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Only parsing the text can fail; reading a missing or mistyped key gives the opt default. */
public class SafeJsonObject extends JSONObject {
    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public Object get(String name) {
        return opt(name);
    }

    @Override
    public String getString(String name) {
        return optString(name);
    }

    @Override
    public int getInt(String name) {
        return optInt(name);
    }

    @Override
    public long getLong(String name) {
        return optLong(name);
    }

    @Override
    public double getDouble(String name) {
        return optDouble(name, 0);
    }

    @Override
    public boolean getBoolean(String name) {
        return optBoolean(name);
    }

    @Override
    public JSONObject getJSONObject(String name) {
        return optJSONObject(name);
    }

    @Override
    public JSONArray getJSONArray(String name) {
        return optJSONArray(name);
    }
}
