/*
 * A looping 3 s linear ValueAnimator drives one shared phase, mFraction, from 0 to 1. onDraw turns
 * that phase into three circles spaced a third of a cycle apart; each grows from the centre to
 * half the smaller side while its alpha falls from 90 to 0. setWillNotDraw(false) makes this
 * ViewGroup run onDraw at all. Stopping, including on detach, nulls the animator, so nothing more
 * is drawn.
 */
package com.valmetor.gbpassenger.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Layout that draws expanding, fading circles from its centre behind its children (the "looking
 * for a car" ripple).
 */
public class RippleLayout extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#ED6253"));
    }

    public void startRippleAnimation() {
        // Returning early keeps repeated calls from stacking animators that would each invalidate
        // the view.
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Example: mFraction 0.8 gives phases 0.8, 0.133 and 0.467. One ring is near the edge
            // and faint (alpha 18), while another is just leaving the centre.
            float f = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
            // Setting alpha after the colour replaces the colour's own alpha for this ring only.
            mPaint.setAlpha((int) (90 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
