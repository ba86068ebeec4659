/*
 * Converts dp to whole pixels with the system display density.
 */
package com.valmetor.gbpassenger.widget.refreshlayout.util;

import android.content.res.Resources;

/**
 * Screen density helpers for the pull-to-refresh views.
 */
public class PtrLocalDisplay {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest. For example, 10 dp at 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int designedDP2px(float designedDp) {
        // Gives the same result as dp2px, with no separate scale.
        return dp2px(designedDp);
    }
}
