/*
 * Static helpers for converting sp and dp to pixels and for the straight-line distance between two
 * points.
 */
package com.valmetor.gbpassenger.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.util.ScreenHelper;

public class UnitConvertUtils {

    /**
     * The float result is truncated toward zero by the int cast. Any exception, such as from a
     * null context, returns 0 instead.
     */
    public static int sp2px(int spValue, Context context) {
        try {
            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算两个点的距离
     */
    public static double getPx(Point point1, Point point2) {
        // Euclidean distance in pixels; for example, (0,0) and (3,4) give 5.0.
        return Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y,2));
    }

    /**
     * 将dp转化为px
     */
    public static int dp2px(int dp){
        // Uses the application context from PaxApplication.APP, so the application object must
        // already be set when this is called.
        return  ScreenHelper.dip2pixels(PaxApplication.APP.getApplicationContext(),dp);

    }
}
