// Replacement for the ExpectAnim library (not served): the expected end states of a view.
package com.github.florent37.expectanim.core;

import android.view.Gravity;
import android.view.View;

public class Expectations {
    private Expectations() {
    }

    /** One expected state; null means "this expectation leaves that property alone". */
    public abstract static class Expectation {
        /**
         * This stub has only translationX, translationY and alpha expectations, while the real
         * ExpectAnim library also has scale, rotation and size expectations.
         */
        public Float translationX(View view, View parent) {
            return null;
        }

        public Float translationY(View view, View parent) {
            return null;
        }

        public Float alpha() {
            return null;
        }
    }

    /** Just outside the parent on the given side (a Gravity value such as Gravity.RIGHT). */
    public static Expectation outOfScreen(final int gravity) {
        return new Expectation() {
            @Override
            public Float translationX(View v, View p) {
                int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                if (h == Gravity.RIGHT) return (float) (p.getWidth() - v.getLeft());
                if (h == Gravity.LEFT) return (float) -v.getRight();
                return null;
            }

            @Override
            public Float translationY(View v, View p) {
                int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vg == Gravity.BOTTOM) return (float) (p.getHeight() - v.getTop());
                if (vg == Gravity.TOP) return (float) -v.getBottom();
                return null;
            }
        };
    }

    public static Expectation atItsOriginalPosition() {
        return new Expectation() {
            @Override
            public Float translationX(View v, View p) {
                return 0f;
            }

            @Override
            public Float translationY(View v, View p) {
                return 0f;
            }
        };
    }

    public static Expectation centerHorizontalInParent() {
        return new Expectation() {
            @Override
            public Float translationX(View v, View p) {
                return (p.getWidth() - v.getWidth()) / 2f - v.getLeft();
            }
        };
    }

    public static Expectation visible() {
        return alphaOf(1f);
    }

    public static Expectation invisible() {
        return alphaOf(0f);
    }

    private static Expectation alphaOf(final float alpha) {
        return new Expectation() {
            @Override
            public Float alpha() {
                return alpha;
            }
        };
    }
}
