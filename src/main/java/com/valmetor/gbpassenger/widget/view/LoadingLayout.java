/*
 * Stacks a centred spinner and a centred failure panel (text plus reload button) in a frame.
 * startLoading, failedLoading and stopLoading set the three states by switching the whole cover
 * and its two children between visible and gone. Callers attach retry logic through
 * getReloadButton or the button id.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;

/**
 * Cover shown over a screen's content while it loads: a spinner while loading, a failure text
 * with a reload button (id loading_reload, see getReloadButton) after a failed load, and gone once
 * loading stops.
 */
public class LoadingLayout extends FrameLayout {
    protected ProgressBar mProgress;
    protected LinearLayout mFailedLayout;
    protected TextView mFailedText;
    protected Button mReloadButton;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A clickable frame consumes touches, so views under the cover don't react while it is
        // shown.
        setClickable(true);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailedLayout = new LinearLayout(context);
        mFailedLayout.setOrientation(LinearLayout.VERTICAL);
        mFailedLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mFailedText = new TextView(context);
        mFailedText.setText("加载失败，请检查网络后重试");
        mFailedText.setTextColor(Color.parseColor("#999999"));
        mFailedText.setGravity(Gravity.CENTER);
        mFailedLayout.addView(mFailedText);
        mReloadButton = new Button(context);
        // The fixed id lets outer code also find the button with findViewById.
        mReloadButton.setId(R.id.loading_reload);
        mReloadButton.setText("重新加载");
        mFailedLayout.addView(mReloadButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mFailedLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only the failure panel starts hidden, while the spinner and the cover stay visible, so a
        // new instance already shows loading.
        mFailedLayout.setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mFailedLayout.setVisibility(GONE);
    }

    public void stopLoading() {
        mProgress.setVisibility(GONE);
        mFailedLayout.setVisibility(GONE);
        // Hides the children too, so a later plain setVisibility(VISIBLE) would not show a stale
        // spinner or error.
        setVisibility(GONE);
    }

    public void failedLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mFailedLayout.setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        // True from construction or startLoading until stopLoading or failedLoading.
        return getVisibility() == VISIBLE && mProgress.getVisibility() == VISIBLE;
    }

    public View getReloadButton() {
        return mReloadButton;
    }
}
