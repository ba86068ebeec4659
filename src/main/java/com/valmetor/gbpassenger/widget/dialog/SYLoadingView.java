/*
 * Draws twelve spokes around the centre, alpha rising from faint to full, and turns the whole set
 * one spoke at a time. Attaching to a window starts an integer animator over 0 to 11 that repeats
 * every second and stores each value in mStep; onDraw rotates the canvas by mStep spokes.
 * Detaching cancels and drops the animator, so a later attach builds a fresh one.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinning loading indicator: 12 spokes of fading alpha that rotate while the view is attached.
 */
public class SYLoadingView extends View {
    private static final int LINE_COUNT = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mStep;
    private ValueAnimator mAnimator;

    public SYLoadingView(Context context) {
        super(context);
        mSize = SYDisplayHelper.dip2pixels(context, 32);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes mSize in both directions, ignoring the parent's constraints.
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStep = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // c is the centre and w the stroke width; each spoke runs from w to mSize/3.5 below the
        // top, e.g. size 84 gives c 42, w 7 and a spoke from 7 to 24.
        float c = mSize / 2f, w = mSize / 12f;
        mPaint.setStrokeWidth(w);
        int color = mPaint.getColor();
        int save = canvas.save();
        // Each step turns by 360/12 = 30 degrees.
        canvas.rotate(mStep * 360f / LINE_COUNT, c, c);
        for (int i = 0; i < LINE_COUNT; i++) {
            // Alpha grows with i, from 255*1/12 = 21 for the first spoke to 255 for the last.
            mPaint.setAlpha(255 * (i + 1) / LINE_COUNT);
            canvas.drawLine(c, w, c, mSize / 3.5f, mPaint);
            canvas.rotate(360f / LINE_COUNT, c, c);
        }
        canvas.restoreToCount(save);
        // setAlpha changes the paint colour, so the colour saved before the loop is put back.
        mPaint.setColor(color);
    }
}
