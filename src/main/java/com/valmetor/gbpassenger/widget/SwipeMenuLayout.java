/*
 * Dragging is handled in dispatchTouchEvent, so it sees every event before the children. Once the
 * finger moves past the touch slop, the row scrolls horizontally between 0 and the total menu
 * width, and on release it animates to whichever end is nearer. The static sOpened holds the row
 * last opened; a touch on another row closes it, and closing or detaching clears it. onMeasure
 * sizes the row from the first child, and onLayout places visible children side by side so
 * scrolling reveals the menu.
 */
package com.valmetor.gbpassenger.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row that slides left to reveal a menu. The first child is the content (full width); the
 * other children are menu buttons laid out to its right. Only one row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Shared by every instance and keeps a reference to that view until it is closed or detached.
     */
    private static SwipeMenuLayout sOpened;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private int mMenuWidth;
    private float mDownX, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes this view consume ACTION_DOWN, so it keeps receiving the rest of
        // the gesture even when no child takes it.
        setClickable(true);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Disabling also shuts an open menu at once, since touches are no longer tracked to
            // close it.
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        // Reset before summing, so repeated measure passes do not add up the menu width.
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // Menu children take their natural width but are forced to the content's measured
                // height, so the buttons match the row.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // Width respects the parent's spec through resolveSize, while height is set directly from
        // the content plus padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mDownX = mLastX = ev.getRawX();
                    if (sOpened != null && sOpened != this) {
                        sOpened.smoothClose();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dx is positive when the finger moves left, which raises scrollX and pulls
                    // the menu into view.
                    float dx = mLastX - ev.getRawX();
                    // Slop is measured from the down point, not from the last event, so slow moves
                    // still start a drag.
                    if (Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
                        mDragging = true;
                        // Once a horizontal drag starts, this stops a scrolling parent such as a
                        // list from taking over the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mDragging) {
                        // Clamp example: with a 300 px menu, scrollX 280 and a 40 px move left
                        // gives 320, which is clamped to 300.
                        scrollTo((int) Math.max(0, Math.min(mMenuWidth, getScrollX() + dx)), 0);
                    }
                    mLastX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        // Opens only past the halfway point: with a 300 px menu, a release at 160
                        // opens it and a release at 150 closes it.
                        if (getScrollX() > mMenuWidth / 2) smoothOpen(); else smoothClose();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting during a drag takes the rest of the gesture away from the children, which
        // then get ACTION_CANCEL.
        if (mSwipeEnable && mDragging) {
            return true;
        }
        // The visible part of the content ends at width minus scrollX, so a touch left of that
        // hits the content, not a menu button.
        if (mSwipeEnable && ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() > 0
                && ev.getX() < getWidth() - getScrollX()) {
            // A tap on the content of an open row only closes it.
            smoothClose();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void smoothTo(int x) {
        // Any running animation is cancelled first so two animators do not fight over scrollX.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo((Integer) a.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    public void smoothOpen() {
        // Set before animating, so a touch on another row during the animation already closes this
        // one.
        sOpened = this;
        smoothTo(mMenuWidth);
    }

    public void smoothClose() {
        // Cleared only when this row is the recorded one, so closing a row does not forget a
        // different open row.
        if (sOpened == this) sOpened = null;
        smoothTo(0);
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        if (sOpened == this) sOpened = null;
        if (mAnimator != null) mAnimator.cancel();
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference so this row is not closed later through it after leaving the
        // window.
        if (sOpened == this) {
            sOpened = null;
        }
        super.onDetachedFromWindow();
    }
}
