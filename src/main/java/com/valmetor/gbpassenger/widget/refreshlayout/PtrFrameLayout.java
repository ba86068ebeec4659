/*
 * Moves its header and content down together as the finger drags, and runs a status cycle through
 * UI handlers. Touches go through dispatchTouchEvent. Once a downward drag passes the touch slop
 * and the handler agrees, the children get a CANCEL, and moveTo shifts the views by the drag
 * divided by the resistance. On release, onRelease either keeps the header shown and starts the
 * refresh or animates back to 0. The caller must end a refresh with refreshComplete. mIndicator
 * holds the offset shared by touch, animation and layout.
 */
package com.valmetor.gbpassenger.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valmetor.gbpassenger.widget.refreshlayout.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: the content (last child) can be pulled down when the PtrHandler
 * allows it; releasing past the refresh line keeps the header shown and calls onRefreshBegin
 * until refreshComplete(). An optional header view sits above the content.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * The status cycle is INIT, then PREPARE once the content leaves 0, then LOADING on a release
     * past the line, then COMPLETE, and finally INIT again when the content is back at 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Each 17 px of finger travel moves the content 10 px.
     */
    private static final float RESISTANCE = 1.7f;
    protected View mContent;
    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    /**
     * This duration is used for every animation, both settling at the header height and closing to
     * 0.
     */
    private int mDurationToClose = 200;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 0) {
            // The last child is always the content.
            mContent = getChildAt(count - 1);
        }
        if (count > 1 && mHeaderView == null) {
            // With two or more children and no header set in code, the first child becomes the
            // header.
            mHeaderView = getChildAt(0);
        }
        if (mHeaderView != null) {
            // Moves the header to the end of the child list so it draws above the content.
            // mContent still refers to the view chosen above.
            mHeaderView.bringToFront();
        }
    }

    public void setHeaderView(View header) {
        // A different header replaces the old one. When none has layout params, it gets full width
        // and its natural height.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContent;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int w = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            // The header is measured with an UNSPECIFIED height, so it always reports its full
            // natural height.
            int h = child == mHeaderView
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(w, h);
        }
        if (mHeaderView != null) {
            // The header height feeds the indicator, which derives the refresh line and the
            // resting offset while loading from it.
            mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY();
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mHeaderView != null) {
            int hh = mHeaderView.getMeasuredHeight();
            // The header's bottom edge sits at the current offset, directly above the content.
            // This keeps their position across layout passes.
            mHeaderView.layout(left, top + offset - hh, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
    }

    private void moveTo(int pos) {
        // Clamps at 0, so the content can never move above its resting place.
        pos = Math.max(0, pos);
        int delta = pos - mIndicator.getCurrentPosY();
        // Zero movement returns early, so handlers are only told about real changes.
        if (delta == 0) return;
        mIndicator.setCurrentPos(pos);
        // Shifting both views by the delta avoids a full layout on every frame, and onLayout uses
        // the same offset.
        if (mHeaderView != null) mHeaderView.offsetTopAndBottom(delta);
        if (mContent != null) mContent.offsetTopAndBottom(delta);
        // The first movement away from 0 turns INIT into PREPARE.
        if (mStatus == PTR_STATUS_INIT && mIndicator.hasLeftStartPosition()) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : mUIHandlers) h.onUIRefreshPrepare(this);
        }
        // Reaching 0 after a completed or cancelled pull turns COMPLETE back into INIT.
        if (mIndicator.isInStartPosition() && mStatus == PTR_STATUS_COMPLETE) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler h : mUIHandlers) h.onUIReset(this);
        }
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, mIndicator.isUnderTouch(), mStatus, mIndicator);
        }
        invalidate();
    }

    private void animateTo(int pos) {
        // Cancels a running animation first, so two animators never drive moveTo at the same time.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mIndicator.getCurrentPosY(), pos).setDuration(mDurationToClose);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // Each frame goes through moveTo, so status changes and handler callbacks happen
                // during animations as well.
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragging = false;
                mIndicator.setUnderTouch(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // A drag starts only when the finger has moved down past the slop, no refresh is
                // running and the handler allows it. A null handler allows any drag.
                if (!mDragging && e.getY() - mDownY > mTouchSlop && mStatus != PTR_STATUS_LOADING
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mDragging = true;
                    // A copied CANCEL tells the children to drop the gesture they had begun, such
                    // as a press or scroll.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // When the header is fully closed and the finger moves up, control goes back
                    // to the children through a synthetic DOWN, so they can scroll.
                    if (mIndicator.isInStartPosition() && dy < 0) {
                        mDragging = false;
                        mDownY = e.getY();
                        MotionEvent down = MotionEvent.obtain(e);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    } else {
                        // Divides the movement by the resistance. For example, a dy of 34 px moves
                        // the content 20 px.
                        moveTo((int) (mIndicator.getCurrentPosY() + dy / RESISTANCE));
                        // Consumed events never reach the children while dragging.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setUnderTouch(false);
                if (mDragging) {
                    mDragging = false;
                    // Only a drag ends in onRelease. A plain tap passes on to the children.
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            // A release past the line settles at the header height and starts the refresh in the
            // same step.
            animateTo(mIndicator.getHeaderHeight());
            performRefresh();
        } else if (mStatus == PTR_STATUS_LOADING) {
            // Releasing during a refresh returns the header to its resting height instead of
            // closing it.
            animateTo(mIndicator.getHeaderHeight());
        } else {
            if (mStatus == PTR_STATUS_PREPARE) {
                // A pull that was too short is marked COMPLETE, so reaching 0 in moveTo resets it
                // to INIT.
                mStatus = PTR_STATUS_COMPLETE;
            }
            animateTo(0);
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshBegin(this);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        // Starts only from INIT, so it cannot run during a pull or an ongoing refresh.
        if (mStatus != PTR_STATUS_INIT) return;
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshPrepare(this);
        // Opening to the header height and starting the refresh happen together, without waiting
        // for the animation to end.
        animateTo(mIndicator.getHeaderHeight());
        performRefresh();
    }

    /** Ends the refresh and slides the header away. */
    public final void refreshComplete() {
        // Also ends a pull still in PREPARE. The UI complete callback runs only in these two
        // states.
        if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_PREPARE) {
            mStatus = PTR_STATUS_COMPLETE;
            for (PtrUIHandler h : mUIHandlers) h.onUIRefreshComplete(this);
        }
        // Already at 0, there is nothing to animate, so the reset happens here.
        if (mIndicator.isInStartPosition()) {
            if (mStatus == PTR_STATUS_COMPLETE) {
                mStatus = PTR_STATUS_INIT;
                for (PtrUIHandler h : mUIHandlers) h.onUIReset(this);
            }
        } else if (!mIndicator.isUnderTouch()) {
            animateTo(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator, so it no longer moves views that are detached.
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Accepts any non-null params. Measuring reads only width and height.
        return p != null;
    }
}
