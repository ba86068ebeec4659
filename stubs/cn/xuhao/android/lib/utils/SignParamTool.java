// Replacement for the base library (not served): request signature over the sorted request parameters.
package cn.xuhao.android.lib.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters (sign and signhq left out, empty values skipped, the first value of each key)
 * sorted by key and joined as k1=v1&k2=v2 are hashed with MD5. The hq variant URL-encodes the
 * values first. An empty map gives "".
 */
public final class SignParamTool {
    private SignParamTool() {
    }

    public static String getSignValue(Map<String, List<String>> params, boolean hq) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String key = e.getKey();
            List<String> values = e.getValue();
            if (key == null || "sign".equals(key) || "signhq".equals(key) || values == null || values.isEmpty()
                    || TextUtils.isEmpty(values.get(0))) {
                continue;
            }
            sorted.put(key, hq ? URLCoderTool.enCoder(values.get(0)) : values.get(0));
        }
        if (sorted.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return MD5Tool.toMd5(sb.toString());
    }
}
