/*
 * Lets some children of a RelativeLayout be dragged up and down, while all other children lay out
 * and take touches as usual. One ViewDragHelper receives the touch stream from
 * onInterceptTouchEvent and onTouchEvent. Its callback forwards each capture, clamp, move, release
 * and state change to the child implementing Draggable, and other children are never captured.
 * mCaptured remembers the dragged child until the helper goes idle. computeScroll drives any
 * settle animation frame by frame, and onLayout hands each draggable child its bounds so it can
 * place itself.
 */
package com.valmetor.gbpassenger.home.normal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * RelativeLayout whose {@link Draggable} children can be dragged vertically with a ViewDragHelper; each such child
 * clamps its own position and places itself on layout.
 */
public class RelativeLayoutDragger extends RelativeLayout {

    /** A child that can be dragged up and down inside the dragger. */
    public interface Draggable {
        int clampViewPositionVertical(View draggerView, int top, int dy);

        void onViewPositionChanged(View draggerView, int left, int top, int dx, int dy);

        void onViewCaptured(View draggerView, int activePointerId);

        void onViewReleased(View draggerView, float xvel, float yvel);

        void onViewDragStateChanged(int state);

        void layoutSelf(int l, int t, int r, int b);
    }

    private final ViewDragHelper mDragger;
    private Draggable mCaptured;

    public RelativeLayoutDragger(Context context) {
        this(context, null);
    }

    public RelativeLayoutDragger(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutDragger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sensitivity 1.0f keeps ViewDragHelper's normal touch slop.
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A hidden child can't be picked up even when it implements Draggable.
                return child instanceof Draggable && child.getVisibility() == VISIBLE;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child instanceof Draggable ? ((Draggable) child).clampViewPositionVertical(RelativeLayoutDragger.this, top, dy) : child.getTop();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Returning the current left pins the x position, so a drag only ever moves a
                // child vertically.
                return child.getLeft();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A positive range lets the helper count vertical motion toward its touch slop and
                // scale its settle time. The 0 for other children matches tryCaptureView refusing
                // them.
                return child instanceof Draggable ? getMeasuredHeight() : 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView instanceof Draggable) ((Draggable) changedView).onViewPositionChanged(RelativeLayoutDragger.this, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild instanceof Draggable) {
                    mCaptured = (Draggable) capturedChild;
                    mCaptured.onViewCaptured(RelativeLayoutDragger.this, activePointerId);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild instanceof Draggable) ((Draggable) releasedChild).onViewReleased(RelativeLayoutDragger.this, xvel, yvel);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // A state change can arrive with no child captured through a drag, for instance
                // when a settle is started via getDragger() alone. In that case every Draggable
                // child is told.
                if (mCaptured != null) {
                    mCaptured.onViewDragStateChanged(state);
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) instanceof Draggable) ((Draggable) getChildAt(i)).onViewDragStateChanged(state);
                    }
                }
                // Clearing only after the idle state has been forwarded keeps later state changes
                // from reaching a child that is no longer being dragged.
                if (state == ViewDragHelper.STATE_IDLE) mCaptured = null;
            }
        });
    }

    /**
     * Exposed so code outside the layout can start settles on the helper, which computeScroll then
     * animates.
     */
    public ViewDragHelper getDragger() {
        return mDragger;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether a drag has begun; otherwise RelativeLayout's own interception
        // applies.
        return mDragger.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragger.processTouchEvent(event);
        // Claiming the event when a Draggable child lies under the finger keeps the rest of that
        // gesture coming here. Touches elsewhere fall through to RelativeLayout.
        View under = mDragger.findTopChildUnder((int) event.getX(), (int) event.getY());
        return under instanceof Draggable || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the child one step and returns true while the settle is
        // unfinished, so each frame schedules the next.
        if (mDragger.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout puts every child back at its rule-based position. layoutSelf then runs
        // with those bounds, so each visible draggable child gets the last word on where it sits.
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Draggable && child.getVisibility() != GONE) {
                ((Draggable) child).layoutSelf(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        }
    }
}
