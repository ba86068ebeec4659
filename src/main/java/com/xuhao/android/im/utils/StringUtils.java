/*
 * Turns a null or empty string into the empty string, so callers always get a non-null value.
 */
package com.xuhao.android.im.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String getNonNullValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
