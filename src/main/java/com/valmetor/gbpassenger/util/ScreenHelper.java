package com.valmetor.gbpassenger.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion and screen size of the given context's display.
 */
public class ScreenHelper {

    private ScreenHelper() {
    }

    /** Rounds to the nearest pixel, e.g. 10dp at density 3 gives 30. */
    public static int dip2pixels(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
