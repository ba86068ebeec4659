/*
 * Provides a pull-to-refresh header that sits in front of a PullRefreshLayout's content, shows a
 * loading indicator while pulled and follows the content's scroll so it stays just above it. The
 * constructor configures the layout for refresh only and inflates the indicator, then a posted
 * setup runs after layout to size the trigger distance and attach scroll listeners. Pull callbacks
 * reposition the header and may start an automatic refresh. Callers end a load through loadStart
 * and then loadFinish, whose slide animation completes the refresh and restores touch handling
 * when it ends.
 */
package com.xuhao.android.imm.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;
import com.xuhao.android.imm.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yan.pullrefreshlayout.ViscousInterpolator;

public class PullLoadingHeader extends FrameLayout implements PullRefreshLayout.OnPullListener {
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Duration in milliseconds of the slide animation built in animationInit.
     */
    private long DEFAULT_ANIMATION_DURATION = 300;
    private AVLoadingIndicatorView loadingView;
    private ObjectAnimator objectAnimator;

    public PullLoadingHeader(@NonNull Context context, @NonNull PullRefreshLayout mPullRefreshLayout) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.im_message_list_bg_color);
        this.mPullRefreshLayout = mPullRefreshLayout;
        mPullRefreshLayout.setAutoLoadingEnable(false);//禁用加载更多
        mPullRefreshLayout.setRefreshEnable(true);
        mPullRefreshLayout.setHeaderFront(true);
        mPullRefreshLayout.setHeaderShowGravity(3);
        mPullRefreshLayout.setAnimationMainInterpolator(new ViscousInterpolator());
        mPullRefreshLayout.setAnimationOverScrollInterpolator(new LinearInterpolator());
        initView();
        // Runs after initView because the posted setup reads the indicator's measured height.
        initListenerAndTranslate();
    }

    /**
     * With no pull distance the refresh completes at once and touch dispatch is restored;
     * otherwise touches stay blocked until the animation started by loadFinish ends.
     */
    public void loadStart() {
        final int distance = mPullRefreshLayout.getMoveDistance();
        if (distance <= 0) {
            mPullRefreshLayout.refreshComplete();
            mPullRefreshLayout.setDispatchTouchAble(true);
            loadingView.smoothToHide();
        } else {
            mPullRefreshLayout.setDispatchTouchAble(false);
        }
    }

    /**
     * Builds the animator once and reuses it; loadFinish replaces its start and end values before
     * every start, and the end listener completes the refresh and restores touch dispatch.
     */
    private void animationInit(){
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, 0);
            objectAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
            objectAnimator.setInterpolator(new ViscousInterpolator(8));
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingView.setVisibility(GONE);
                    mPullRefreshLayout.refreshComplete();
                    mPullRefreshLayout.setDispatchTouchAble(true);
                    mPullRefreshLayout.cancelTouchEvent();
                    loadingView.smoothToHide();
                }
            });
        }
    }

    /**
     * The distance is captured before posting, so the runnable uses the pull offset from the
     * moment of the call. With a header height of 120 and a distance of 80, the children snap back
     * to 0, the target scrolls by -80, and the header animates from -200 to -120.
     */
    public void loadFinish(){
        if (mPullRefreshLayout.isRefreshEnable()) {
            final int distance = mPullRefreshLayout.getMoveDistance();
            post(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshLayout.cancelTouchEvent();
                    mPullRefreshLayout.moveChildren(0);
                    mPullRefreshLayout.getTargetView().scrollBy(0,-distance);
                    animationInit();
                    objectAnimator.setFloatValues(-getHeight() - distance, -getHeight());
                    objectAnimator.start();
                }
            });
        }
    }

    private void initListenerAndTranslate() {
        post(new Runnable() {
            @Override
            public void run() {
                final View target = mPullRefreshLayout.getTargetView();
                // Refresh triggers once the pull reaches the indicator's height, which is known
                // only after layout.
                mPullRefreshLayout.setRefreshTriggerDistance(loadingView.getHeight());
                //屏蔽掉发光影响
                target.setOverScrollMode(OVER_SCROLL_NEVER);
                //设置不裁剪范围
                ((ViewGroup) target).setClipToPadding(false);
                // Keeps the header following the content during ordinary scrolling, but leaves it
                // alone while refreshing so the refresh position is not overwritten.
                if (target instanceof NestedScrollView) {
                    ((NestedScrollView) target).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            if (!mPullRefreshLayout.isRefreshing()) {
                                setTargetTranslationY();
                            }
                        }
                    });
                } else if (target instanceof RecyclerView) {
                    ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if (!mPullRefreshLayout.isRefreshing()) {
                                setTargetTranslationY();
                            }
                        }
                    });
                }
                // Places the header once at setup, before any scroll or pull event.
                setTargetTranslationY();
            }
        });
    }

    private void setTargetTranslationY() {
        View target = mPullRefreshLayout.getTargetView();
        if (target instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) target;
            // The header sits at scrollY plus pull distance minus content height, capped at
            // -height. With a height of 120, a child of 1000, a scrollY of 900 and no pull, -100
            // is capped to -120, fully hidden.
            setTranslationY(Math.min(-getHeight(),
                    target.getScrollY() + mPullRefreshLayout.getMoveDistance() - nestedScrollView.getChildAt(0).getHeight()));
        } else if (mPullRefreshLayout.getTargetView() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            // The offset stays 0 when the first item is not bound or the list cannot scroll, so
            // only the pull distance moves the header. With a pull of 50, an offset of 0 and a
            // height of 120, it sits at -70.
            float scrollDistance = 0;
            if (viewHolder != null) {//头不可见时，viewHolder为null
                if (mPullRefreshLayout.isTargetAbleScrollDown() || mPullRefreshLayout.isTargetAbleScrollUp()) {//能滑动
                    //以第一个item的top相对列表top的偏移做参考
                    scrollDistance = viewHolder.itemView.getTop() - target.getTop();
                }
            }
            setTranslationY(mPullRefreshLayout.getMoveDistance() + scrollDistance - getHeight());
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_loading_layout, this, true);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
    }

    /**
     * A running animator's cancel also fires its end listener, which completes the refresh. It is
     * then cleared so animationInit builds a fresh one after reattachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingView.smoothToHide();
        loadingView.clearAnimation();
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    @Override
    public void onPullChange(float v) {
        onPullHolding();
        setTargetTranslationY();
        // Starts a refresh automatically only when no drag is in progress, refresh is enabled, the
        // trigger is not already held and the pull value is negative.
        if (!mPullRefreshLayout.isDragDown() && !mPullRefreshLayout.isDragUp() &&
                mPullRefreshLayout.isRefreshEnable() && !mPullRefreshLayout.isHoldingTrigger() && v < 0) {
            mPullRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPullHoldTrigger() {
    }

    @Override
    public void onPullHoldUnTrigger() {
    }

    @Override
    public void onPullHolding() {
        // Shows the indicator only when it is hidden and refresh is enabled, so repeated pull
        // changes do not restart it.
        if (loadingView.getVisibility() != VISIBLE &&
                mPullRefreshLayout.isRefreshEnable()) {
            loadingView.smoothToShow();
        }
    }

    @Override
    public void onPullFinish(boolean refreshResult) {
        // Hides the indicator whether or not the refresh succeeded.
        loadingView.smoothToHide();
    }

    @Override
    public void onPullReset() {
    }
}
