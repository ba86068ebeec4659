/*
 * Null-tolerant helpers: starting skips an animation that is already running, and stopping also
 * rewinds to the first frame.
 */
package com.xuhao.android.imm.utils;

import android.graphics.drawable.AnimationDrawable;

/** Starts and stops frame animations (the voice playing icon). */
public class AnimationUtils {

    public static void startDrawableAnimation(AnimationDrawable drawable) {
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
    }

    public static void stopDrawableAnimation(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
            // Resets to frame 0, so the next start begins from the first frame.
            drawable.selectDrawable(0);
        }
    }
}
