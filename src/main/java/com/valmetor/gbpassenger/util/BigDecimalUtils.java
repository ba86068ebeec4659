/*
 * Builds a BigDecimal from a string and treats a null or empty string as zero.
 */
package com.valmetor.gbpassenger.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static BigDecimal createBigDecimal(String doubleStr) {
        // Null or empty becomes "0.0", which has scale 1. Any other non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        if (TextUtils.isEmpty(doubleStr)) {
            doubleStr = "0.0";
        }
        return new BigDecimal(doubleStr);
    }
}
