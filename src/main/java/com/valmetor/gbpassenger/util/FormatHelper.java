/*
 * Formats decimal strings by cutting them to a fixed number of places. The one-argument overload
 * hands non-empty input to the two-argument overload with one place.
 */
package com.valmetor.gbpassenger.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class FormatHelper {
    public static String formatDecimal(String value, int newScale) {
        // An empty value becomes "0", so formatDecimal("", 2) gives "0.00". Non-numeric text
        // throws NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }

        BigDecimal big = new BigDecimal(value);
        // ROUND_DOWN cuts toward zero and never rounds up. For example, "2.789" at scale 2 gives
        // "2.78", and "-1.25" at scale 1 gives "-1.2". A larger scale pads with zeros, so "5" at
        // scale 2 gives "5.00".
        big = big.setScale(newScale, BigDecimal.ROUND_DOWN);

        return big.toString();
    }

    public static String formatDecimal(String utc) {
        // Unlike the two-argument overload, empty input returns "" here rather than a zero value.
        if (TextUtils.isEmpty(utc)) {
            return "";
        }
        return String.valueOf(formatDecimal(utc, 1));
    }
}
