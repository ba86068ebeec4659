/*
 * Converts a size in the given TypedValue unit, such as dp or sp, into pixels using the context's
 * display metrics, and returns 0 if the lookup throws.
 */
package com.valmetor.gbpassenger.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.xuhao.android.lib.utils.L;

public class TypedValueUtil {
    public static float setDimension(Context context, int unit, float size) {
        float result = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            result = TypedValue.applyDimension(unit, size, metrics);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        return result;
    }
}
