/*
 * Holds the settings of a rotation animation: the start and end angles are fixed at construction,
 * and duration, interpolator and listener are set through chainable setters that each return this.
 * Nothing here runs the animation. The values are only stored and read back through the getters,
 * and any setting never called keeps its Java default (0 duration, null interpolator, null
 * listener).
 */
package com.xuhao.android.locationmap.map.impl.animate;

import android.view.animation.Interpolator;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;

public class RotateAnimation implements IOkAnimation {

    private long mDuration;
    private Interpolator mInterpolator;
    private AnimationListener mListener;
    private float mFromRotate;
    private float mToRotate;

    public RotateAnimation(float fromRotate, float toRotate) {
        this.mFromRotate = fromRotate;
        this.mToRotate = toRotate;
    }

    @Override
    public IOkAnimation setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    @Override
    public IOkAnimation setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        return this;
    }

    @Override
    public IOkAnimation setListener(AnimationListener listener) {
        this.mListener = listener;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public AnimationListener getListener() {
        return mListener;
    }

    public float getFromRotate() {
        return mFromRotate;
    }

    public float getToRotate() {
        return mToRotate;
    }
}
