// Replacement for the PullRefreshLayout library (not served): the viscous-fluid easing curve.
package com.yan.pullrefreshlayout;

import android.view.animation.Interpolator;

public class ViscousInterpolator implements Interpolator {
    private final float mScale;
    private final float mNormalize;
    private final float mOffset;

    public ViscousInterpolator() {
        this(8);
    }

    public ViscousInterpolator(float scale) {
        mScale = scale;
        mNormalize = 1f / fluid(1f);
        mOffset = 1f - mNormalize * fluid(1f);
    }

    private float fluid(float x) {
        x *= mScale;
        if (x < 1f) {
            x -= 1f - (float) Math.exp(-x);
        } else {
            float start = 0.36787944117f;
            x = 1f - (float) Math.exp(1f - x);
            x = start + x * (1f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        float value = mNormalize * fluid(input);
        return value > 0 ? value + mOffset : value;
    }
}
