// Stand-in for the AMap trip-sharing car info window: a text view with the distance and minutes left.
package com.amap.sctx.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

public class SCTXInfoWindow extends TextView {
    public SCTXInfoWindow(Context context) {
        super(context);
    }

    /** Metres and minutes left; a positive cost is shown in yuan. */
    public void updateInfo(float distance, long minutes, float cost) {
        String s = distance >= 1000 ? String.format(Locale.CHINA, "距离%.1f公里", distance / 1000f)
                : String.format(Locale.CHINA, "距离%d米", Math.round(distance));
        s += " " + minutes + "分钟";
        if (cost > 0) {
            s += String.format(Locale.CHINA, " %.1f元", cost);
        }
        setText(s);
    }
}
