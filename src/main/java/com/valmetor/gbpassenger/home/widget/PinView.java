/*
 * A fixed-size pin made of two stacked images that can play a repeating jump. The upper image
 * rises 30 px and falls back on each 700 ms cycle, and every start or repeat of that cycle
 * triggers a shorter, delayed 10 px bounce of the lower image. Both images and both animators are
 * configured in onFinishInflate, so they are ready only after the view has been inflated from a
 * layout. Callers drive the jump with startHappyJumping, stopJumping and cancel, and query it with
 * isJumping.
 */
package com.valmetor.gbpassenger.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.TypedValueUtil;

public class PinView extends FrameLayout {
    /**
     * Length of one up-and-back jump in milliseconds. The lower pin's bounce uses a third of it,
     * 700 / 3 = 233 ms by long division, both as its start delay and as its duration.
     */
    private static final long DURATION_VALUE = 700;
    private ImageView mPinUpView;
    private ImageView mPinDownView;

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One params object is shared by both images, so both sit centred at the bottom and
        // overlap exactly.
        FrameLayout.LayoutParams pinLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pinLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        mPinUpView = new ImageView(getContext());
        mPinUpView.setImageResource(R.drawable.pin_01);
        mPinUpView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPinUpView.setLayoutParams(pinLayoutParams);

        mPinDownView = new ImageView(getContext());
        mPinDownView.setImageResource(R.drawable.pin_02);
        mPinDownView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPinDownView.setLayoutParams(pinLayoutParams);

        // The lower pin is added first so the upper pin draws on top of it.
        addView(mPinDownView);
        addView(mPinUpView);

        initAnimationUp();
        initAnimationDown();
    }

    /**
     * These initialisers run during construction, before onFinishInflate configures the two
     * instances.
     */
    private ValueAnimator mAnimatorUp = new ValueAnimator();
    private ValueAnimator mAnimatorDown = new ValueAnimator();


    void initAnimationUp() {
        mAnimatorUp.setDuration(DURATION_VALUE);
        mAnimatorUp.setInterpolator(new DecelerateInterpolator());
        mAnimatorUp.setTarget(new Object());
        mAnimatorUp.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorUp.setRepeatCount(ValueAnimator.INFINITE);
        // The value named "y" goes 0 to 30 and back to 0 within each cycle, and the update
        // listener reads it back by that name. It is negated when applied because a positive
        // translationY moves the view down.
        mAnimatorUp.setValues(PropertyValuesHolder.ofFloat("y", 0, 30f, 0f));
        mAnimatorUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) mAnimatorUp.getAnimatedValue("y");
                mPinUpView.setTranslationY(-v);
            }
        });
        mAnimatorUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPinUpView.setTranslationY(0);
                // Each start and each repeat of the upper pin launches one lower-pin bounce, which
                // begins 233 ms into the cycle.
                mAnimatorDown.start();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimatorDown.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after cancel, so the pin is put back at rest either way.
                super.onAnimationEnd(animation);
                mPinUpView.setTranslationY(0);
            }


        });
    }

    private void initAnimationDown() {
        mAnimatorDown.setDuration(DURATION_VALUE / 3);
        mAnimatorDown.setStartDelay(DURATION_VALUE / 3);
        mAnimatorDown.setTarget(new Object());
        // Goes 0 to 10 and back to 0 once per start, with no repeats.
        mAnimatorDown.setValues(PropertyValuesHolder.ofFloat("y", 0, 10f, 0f));
        mAnimatorDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) mAnimatorDown.getAnimatedValue("y");
                mPinDownView.setTranslationY(-v);
            }
        });
        mAnimatorDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mPinDownView.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPinDownView.setTranslationY(0);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the children's measurement from super but fixes this view's own size at 36 by 48
        // dip, whatever the parent's specs are.
        setMeasuredDimension(dip2px(36), dip2px(48));
    }

    public void startHappyJumping() {
        // Restarts unless the animator is both running and started, and first restores infinite
        // repeats in case stopJumping set them to 0.
        if (!mAnimatorUp.isRunning() || !mAnimatorUp.isStarted()) {
            mAnimatorUp.setRepeatCount(ValueAnimator.INFINITE);
            mAnimatorUp.start();
        }
    }

    public boolean isJumping() {
        return mAnimatorUp.isRunning() && mAnimatorUp.isStarted();
    }

    public void stopJumping() {
        // Does not cancel; it only removes further repeats, so the jump ends and the end listener
        // returns the pin to rest.
        mAnimatorUp.setRepeatCount(0);
    }

    public void cancel() {
        // Stops both animators at once, and their end listeners reset both translations.
        mAnimatorUp.cancel();
        mAnimatorDown.cancel();
    }

    private int dip2px(float dip) {
        // Converts a dip value to pixels through TypedValueUtil with the DIP unit, truncating the
        // result to an int.
        return (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, dip);
    }
}
