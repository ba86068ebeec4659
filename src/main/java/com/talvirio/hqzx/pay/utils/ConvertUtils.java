package com.talvirio.hqzx.pay.utils;

import android.text.TextUtils;

/**
 * 类型转换
 */
public class ConvertUtils {

    /** The number in text, 0 when it is empty or not a number. */
    public static double convert2Double(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
