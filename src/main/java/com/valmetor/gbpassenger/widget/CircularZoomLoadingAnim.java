/*
 * startAnim runs a repeating 900 ms linear animator from 0 to 1. Its value, kept in mFraction, is
 * read by onDraw to size the three dots. stopAnim cancels the animator and redraws the dots at
 * fraction 0. startAnim calls stopAnim first, so starting twice leaves one animator, and detaching
 * from the window also stops it.
 */
package com.valmetor.gbpassenger.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: three dots in a row that grow and shrink one after another.
 */
public class CircularZoomLoadingAnim extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public CircularZoomLoadingAnim(Context context) {
        this(context, null);
    }

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#999999"));
    }

    public void startAnim() {
        stopAnim();
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the progress and requests a redraw.
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into three equal cells, with one dot centred in each.
        float cell = getWidth() / 3f;
        // The largest radius is 80% of half the smaller of cell width and view height, which
        // leaves a gap between the dots.
        float maxR = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            // Dots are a third of a cycle apart, e.g. at fraction 0, dot 0 has phase 2/3, dot 1
            // has 1/3 and dot 2 has 0.
            float phase = (mFraction + (2 - i) / 3f) % 1f;
            // The scale runs from 0.4 to 1 with the absolute sine, e.g. phase 0 gives 0.4 and
            // phase 0.5 gives 1.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, maxR * scale, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator, so it no longer invalidates a detached view.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
