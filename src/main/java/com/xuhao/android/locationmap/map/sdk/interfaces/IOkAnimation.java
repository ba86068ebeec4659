package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.view.animation.Interpolator;

/**
 * Marker animation settings; setters return this animation for chaining.
 */
public interface IOkAnimation {
    interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    IOkAnimation setDuration(long duration);

    IOkAnimation setInterpolator(Interpolator interpolator);

    IOkAnimation setListener(AnimationListener listener);
}
