package com.valmetor.gbpassenger.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Image sizes asked from the ad server, taken from the device screen: the full-screen splash ad
 * and the centred city ad pop-up.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Splash ad width: the screen width in pixels. */
    public static int getRecommenedWidth() {
        return metrics().widthPixels;
    }

    /** Splash ad height: the screen height in pixels. */
    public static int getRecommenedHeight() {
        return metrics().heightPixels;
    }

    /** City ad width: 80% of the screen width. */
    public static int getAdsWidth() {
        return metrics().widthPixels * 4 / 5;
    }

    /** City ad height: 4:5 portrait of the ad width. */
    public static int getAdsHeight() {
        return getAdsWidth() * 5 / 4;
    }
}
