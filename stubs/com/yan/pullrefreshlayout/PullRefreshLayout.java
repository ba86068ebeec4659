// Replacement for the PullRefreshLayout library (not served): a FrameLayout that lets its target
// view be pulled down past a trigger distance to refresh; the header (an OnPullListener) follows
// the pull through its callbacks and places itself.
package com.yan.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();

        /** Told by whoever loaded the data that the refresh ended. */
        void onRefreshComplete();

        void onRefreshError();
    }

    public interface OnPullListener {
        /** Pull distance as a fraction of the trigger distance. */
        void onPullChange(float percent);

        void onPullHoldTrigger();

        void onPullHoldUnTrigger();

        void onPullHolding();

        void onPullFinish(boolean refreshResult);

        void onPullReset();
    }

    private final int mTouchSlop;
    private View mTarget;
    private View mHeader;
    private OnRefreshListener mRefreshListener;
    private Interpolator mMainInterpolator = new ViscousInterpolator();
    private boolean mRefreshEnable = true;
    private boolean mHeaderFront;
    private boolean mDispatchTouchAble = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mHoldingTrigger;
    private int mTriggerDistance;
    private int mMoveDistance;
    private float mDownY;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        ViewGroup.LayoutParams lp = header.getLayoutParams() != null ? header.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(header, mHeaderFront ? -1 : 0, lp);
    }

    public void setTargetView(View target) {
        mTarget = target;
    }

    public View getTargetView() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader) return getChildAt(i);
            }
        }
        return mTarget;
    }

    public void setRefreshTriggerDistance(int distance) {
        mTriggerDistance = Math.max(1, distance);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public boolean isRefreshEnable() {
        return mRefreshEnable;
    }

    /** Pulling up to load is not offered by this replacement. */
    public void setAutoLoadingEnable(boolean enable) {
    }

    /** The fling over-scroll bounce is not offered by this replacement. */
    public void setTwinkEnable(boolean enable) {
    }

    /**
     * The interpolator is ignored in this stub, unlike the library, which uses it for its fling
     * over-scroll animation.
     */
    public void setAnimationOverScrollInterpolator(Interpolator interpolator) {
    }

    /** The header places itself (its own translation), whatever the gravity. */
    public void setHeaderShowGravity(int gravity) {
    }

    public void setHeaderFront(boolean front) {
        mHeaderFront = front;
        if (front && mHeader != null) mHeader.bringToFront();
    }

    public void setAnimationMainInterpolator(Interpolator interpolator) {
        mMainInterpolator = interpolator;
    }

    public void setDispatchTouchAble(boolean able) {
        mDispatchTouchAble = able;
    }

    public int getMoveDistance() {
        return mMoveDistance;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isDragDown() {
        return mDragging && mMoveDistance > 0;
    }

    public boolean isDragUp() {
        return mDragging && mMoveDistance < 0;
    }

    public boolean isHoldingTrigger() {
        return mHoldingTrigger;
    }

    public boolean isTargetAbleScrollUp() {
        View t = getTargetView();
        return t != null && t.canScrollVertically(-1);
    }

    public boolean isTargetAbleScrollDown() {
        View t = getTargetView();
        return t != null && t.canScrollVertically(1);
    }

    /** Moves the target to this pull distance and tells the header. */
    public void moveChildren(int distance) {
        mMoveDistance = distance;
        View t = getTargetView();
        if (t != null) t.setTranslationY(distance);
        OnPullListener l = listener();
        if (l != null) l.onPullChange(distance / (float) mTriggerDistance);
    }

    /** Starts a refresh as if pulled past the trigger. */
    public void autoRefresh() {
        if (mRefreshing || !mRefreshEnable) return;
        mRefreshing = true;
        animateTo(mTriggerDistance, new Runnable() {
            @Override
            public void run() {
                setHolding(true);
                if (mRefreshListener != null) mRefreshListener.onRefresh();
            }
        });
    }

    public void refreshComplete() {
        mRefreshing = false;
        OnPullListener l = listener();
        if (l != null) l.onPullFinish(true);
        reset();
    }

    /** Ends the drag in progress; children get ACTION_CANCEL. */
    public void cancelTouchEvent() {
        if (!mDragging) return;
        mDragging = false;
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !mDispatchTouchAble || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && dy > mTouchSlop && mRefreshEnable && !mRefreshing && !isTargetAbleScrollUp()) {
                    mDragging = true;
                    mDownY += mTouchSlop;
                    if (mAnimator != null) mAnimator.cancel();
                }
                if (mDragging) {
                    moveChildren((int) Math.max(0, (ev.getY() - mDownY) / 2));
                    setHolding(mMoveDistance >= mTriggerDistance);
                    OnPullListener l = listener();
                    if (l != null) l.onPullHolding();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mMoveDistance >= mTriggerDistance) {
                        mRefreshing = true;
                        animateTo(mTriggerDistance, null);
                        if (mRefreshListener != null) mRefreshListener.onRefresh();
                    } else {
                        reset();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setHolding(boolean holding) {
        if (mHoldingTrigger == holding) return;
        mHoldingTrigger = holding;
        OnPullListener l = listener();
        if (l == null) return;
        if (holding) l.onPullHoldTrigger();
        else l.onPullHoldUnTrigger();
    }

    private void reset() {
        setHolding(false);
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                OnPullListener l = listener();
                if (l != null) l.onPullReset();
            }
        });
    }

    private OnPullListener listener() {
        return mHeader instanceof OnPullListener ? (OnPullListener) mHeader : null;
    }

    private void animateTo(int distance, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        if (mMoveDistance == distance) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mMoveDistance, distance);
        mAnimator.setDuration(300);
        mAnimator.setInterpolator(mMainInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveChildren((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && end != null) end.run();
            }
        });
        mAnimator.start();
    }
}
