// Stand-in for the AMap SDK marker animation: duration, interpolator, listener and an end state.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration = 250;
    private Interpolator interpolator;
    private AnimationListener listener;

    public void setDuration(long d) {
        duration = d;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator i) {
        interpolator = i;
    }

    public void setAnimationListener(AnimationListener l) {
        listener = l;
    }

    public AnimationListener getListener() {
        return listener;
    }

    /** Puts the marker in the state the animation ends in (called by Marker). */
    public abstract void applyEnd(Marker marker);
}
