package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of car types that measures the horizontal speed of the last swipe (in px per 100 s,
 * so the callers' threshold of 200000 is a 2000 px/s fling; negative to the left), which the callers use to decide a fling to the next or previous page.
 */
public class SelectCarCustomViewPager extends ViewPager {
    private VelocityTracker mVelocityTracker;
    private float mSpeed;

    public SelectCarCustomViewPager(Context context) {
        super(context);
    }

    public SelectCarCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            mVelocityTracker.computeCurrentVelocity(100000);
            mSpeed = mVelocityTracker.getXVelocity();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }
}
