/*
 * Shows a list of short messages one at a time in a single-line bar, sliding each one upward to
 * make way for the next. The constructor sets the timing and both animations once. startWithList
 * rebuilds the children on every call and starts the cycle only when there is more than one line.
 */
package com.valmetor.gbpassenger.dispatchorder.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One-line text bar that scrolls vertically through a list of messages (the ads shown while waiting for a driver).
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new flip starts every 3000 ms, and each slide lasts 500 ms.
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height. The incoming line moves from one height
        // below (1) to its place (0), and the outgoing line moves from 0 to one height above (-1),
        // so the text scrolls up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION);
        return a;
    }

    /** Shows the messages one after another; a single message stays put. */
    public void startWithList(List<String> messages) {
        // Stopping and clearing first keeps a repeated call from stacking new lines on old ones or
        // leaving the earlier flipping running.
        stopFlipping();
        removeAllViews();
        // A null list leaves the bar empty; an empty list does too, since the loop adds nothing.
        if (messages == null) return;
        for (String m : messages) {
            TextView tv = new TextView(getContext());
            tv.setText(m);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero children there is nothing to show, so at least two lines are needed before any
        // flip happens.
        if (getChildCount() > 1) startFlipping();
    }
}
