package com.valmetor.gbpassenger.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small text helpers: shortening with an ellipsis, masking part of a string, special characters.
 */
public class StringUtils {

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]");

    private StringUtils() {
    }

    /** Keeps the first maxLength characters and appends "..." when the text is longer. */
    public static String addEllipsis(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * Replaces characters [start, end) with replacement, e.g. ("13812345678", 3, 7, " **** ") gives
     * "138 **** 5678". Text too short for the range is returned unchanged.
     */
    public static String repStr(String text, int start, int end, String replacement) {
        if (TextUtils.isEmpty(text) || start < 0 || end > text.length() || start > end) {
            return text == null ? "" : text;
        }
        return text.substring(0, start) + replacement + text.substring(end);
    }

    /** True when the text holds a punctuation or symbol character (ASCII or full-width). */
    public static boolean isSpecialChar(String text) {
        return !TextUtils.isEmpty(text) && SPECIAL.matcher(text).find();
    }
}
