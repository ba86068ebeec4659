/*
 * Cycles a TextSwitcher through mTexts on the main thread. mNext shows the next text, which plays
 * the slide animations, and reposts itself every mStillTime ms while mRunning is set.
 * startAutoScroll cancels any pending run before starting one, and stopAutoScroll or detaching
 * from the window removes it.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that scrolls vertically through a list of texts: each stays textStillTime ms,
 * then slides up in animTime ms to the next.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final List<CharSequence> mTexts = new ArrayList<>();
    /**
     * Starts at -1 so the first run shows index 0.
     */
    private int mIndex = -1;
    private long mStillTime = 3000;
    private boolean mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the chain without reposting; startAutoScroll must be called again
            // after new texts arrive.
            if (!mRunning || mTexts.isEmpty()) return;
            // Wraps around; e.g. with 3 texts, index 2 goes to 0.
            mIndex = (mIndex + 1) % mTexts.size();
            setText(mTexts.get(mIndex));
            // The delay starts when the new text is set, so the animation time is part of each
            // still period.
            mHandler.postDelayed(this, mStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory has the switcher build its two TextViews through makeView, so it must run
        // before any setText.
        setFactory(this);
        setAnimTime(300);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setTextSize(13);
        t.setTextColor(Color.parseColor("#555555"));
        return t;
    }

    public void setAnimTime(long animDuration) {
        // The incoming text slides from one own height below up to rest, and the outgoing text
        // from rest to one height above, so texts move upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    public void setTextList(List<? extends CharSequence> texts) {
        mTexts.clear();
        if (texts != null) mTexts.addAll(texts);
        // Does not restart scrolling; a running chain shows the first new text at its next tick.
        mIndex = -1;
    }

    public void startAutoScroll() {
        // Removing the pending callback first keeps two chains from running at once.
        stopAutoScroll();
        mRunning = true;
        mNext.run();
    }

    public void stopAutoScroll() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
