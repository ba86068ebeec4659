// Replacement for the base library (not served): JSON helpers on gson and org.json.
package cn.xuhao.android.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** Throws JsonSyntaxException for malformed input, returns null for null input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(JsonElement json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A JSON array string as a list of elementType. */
    public static <T> List<T> jsonArrayStringToList(String json, Type elementType) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, elementType).getType());
    }

    /** The object's fields as a JSON tree; toString gives the JSON text. */
    public static JsonElement objectToJson(Object o) {
        return GSON.toJsonTree(o);
    }

    public static JSONArray toJsonArray(int[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (int v : values) {
                array.put(v);
            }
        }
        return array;
    }

    /** Each element of a JSON array as a string (objects as their JSON text). */
    public static String[] parseStringArray(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        String[] out = new String[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.getString(i);
        }
        return out;
    }

    /** A message naming the parse error and the text that failed. */
    public static String jsonErrorHandle(String json, Exception e) {
        return "json parse error: " + (e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage()) + "; json=" + json;
    }
}
