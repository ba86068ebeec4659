// Replacement for the ExpectAnim library (not served): collects each view's expected state and
// moves the views there, at once (setNow) or with ViewPropertyAnimator (start), once laid out.
package com.github.florent37.expectanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.github.florent37.expectanim.core.Expectations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpectAnim {
    private final List<ViewExpecter> mExpecters = new ArrayList<>();
    private long mDuration = 300;
    private long mStartDelay;

    public ViewExpecter expect(View view) {
        ViewExpecter expecter = new ViewExpecter(this, view);
        mExpecters.add(expecter);
        return expecter;
    }

    public ExpectAnim setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public ExpectAnim setStartDelay(long startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    /** Puts every view in its expected state without animating. */
    public void setNow() {
        whenLaidOut(new Runnable() {
            @Override
            public void run() {
                for (ViewExpecter e : mExpecters) {
                    View v = e.mView;
                    Float x = e.target(0), y = e.target(1), a = e.target(2);
                    if (x != null) v.setTranslationX(x);
                    if (y != null) v.setTranslationY(y);
                    if (a != null) v.setAlpha(a);
                }
            }
        });
    }

    public ExpectAnim start() {
        whenLaidOut(new Runnable() {
            @Override
            public void run() {
                for (ViewExpecter e : mExpecters) {
                    ViewPropertyAnimator animator = e.mView.animate().setDuration(mDuration).setStartDelay(mStartDelay);
                    Float x = e.target(0), y = e.target(1), a = e.target(2);
                    if (x != null) animator.translationX(x);
                    if (y != null) animator.translationY(y);
                    if (a != null) animator.alpha(a);
                    animator.start();
                }
            }
        });
        return this;
    }

    private void whenLaidOut(Runnable action) {
        if (mExpecters.isEmpty()) return;
        View first = mExpecters.get(0).mView;
        if (first.isLaidOut()) action.run();
        else first.post(action);
    }

    public static class ViewExpecter {
        private final ExpectAnim mAnim;
        private final View mView;
        private final List<Expectations.Expectation> mExpectations = new ArrayList<>();

        ViewExpecter(ExpectAnim anim, View view) {
            mAnim = anim;
            mView = view;
        }

        public ViewExpecter toBe(Expectations.Expectation... expectations) {
            mExpectations.addAll(Arrays.asList(expectations));
            return this;
        }

        public ViewExpecter expect(View view) {
            return mAnim.expect(view);
        }

        public ExpectAnim toAnimation() {
            return mAnim;
        }

        /** 0: translationX, 1: translationY, 2: alpha; the last expectation that sets it wins. */
        Float target(int property) {
            View parent = mView.getParent() instanceof View ? (View) mView.getParent() : mView;
            Float result = null;
            for (Expectations.Expectation e : mExpectations) {
                Float value = property == 0 ? e.translationX(mView, parent)
                        : property == 1 ? e.translationY(mView, parent) : e.alpha();
                if (value != null) result = value;
            }
            return result;
        }
    }
}
