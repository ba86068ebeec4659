// Replacement for the base library (not served): URL-encodes text as UTF-8.
package cn.xuhao.android.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URLCoderTool {
    private URLCoderTool() {
    }

    /** "" for null. */
    public static String enCoder(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
