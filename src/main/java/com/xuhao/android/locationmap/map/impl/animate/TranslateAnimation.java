/*
 * Holds the settings of a move-to-position animation: the target longitude/latitude is given at
 * construction, and duration, interpolator and listener are set through chainable setters that
 * each return this, so calls can be strung together. Nothing here runs the animation. The values
 * are only stored and returned by the getters, and unset ones keep their Java defaults (0
 * duration, null interpolator and listener).
 */
package com.xuhao.android.locationmap.map.impl.animate;

import android.view.animation.Interpolator;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;

public class TranslateAnimation implements IOkAnimation {

    private long mDuration;
    private Interpolator mInterpolator;
    private AnimationListener mListener;
    private OkLocationInfo.LngLat mTargetPosition;

    public TranslateAnimation(OkLocationInfo.LngLat position) {
        this.mTargetPosition = position;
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

    public OkLocationInfo.LngLat getTargetPosition() {
        return mTargetPosition;
    }
}
