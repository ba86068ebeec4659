package com.valmetor.gbpassenger.widget.dialog;

import android.content.Context;

/**
 * Unit conversions for the dialog widgets.
 */
public class SYDisplayHelper {
    public static int dip2pixels(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
