/*
 * Converts dp to pixels, rounding to the nearest: 11 dp at density 1.5 gives (int)(16.5 + 0.5) =
 * 17.
 */
package com.xuhao.android.imm.utils;

import android.content.Context;

/** Screen unit conversion. */
public class DeviceInfo {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
