/*
 * Builds, in code, a centred horizontal row of a small spinner and a grey caption, hidden at
 * first; startLoading and stopLoading just switch it between visible and gone.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small "searching" row (spinner and text) shown while address results load.
 */
public class AddressLoadingLayout extends LinearLayout {

    public AddressLoadingLayout(Context context) {
        this(context, null);
    }

    public AddressLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of padding on all sides; the caption keeps half of it as a gap after the spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(bar);
        TextView tv = new TextView(context);
        tv.setText("正在搜索...");
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setPadding(pad / 2, 0, 0, 0);
        addView(tv);
        // Starts gone, so it takes no space until startLoading.
        setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
