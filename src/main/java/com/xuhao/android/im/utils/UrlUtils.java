/*
 * Gets the host part of a URL string through Android's Uri parser. It returns null when the string
 * has no host or when parsing throws.
 */
package com.xuhao.android.im.utils;

import android.net.Uri;

public class UrlUtils {

    public static String getHostName(String url) {
        String name = null;
        try {
            // Round-tripping through buildUpon and build gives an equivalent Uri, whose getHost is
            // then read.
            Uri.Builder uri = Uri.parse(url).buildUpon();
            name = uri.build().getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
