// Replacement for SmartRefreshLayout 1.x (not served): a FrameLayout around one content view with a
// header above and a footer below it; pulling the content past the header (footer) height, or
// autoRefresh() / scrolling to the end, starts a refresh (load more) until finishRefresh()
// (finishLoadMore()).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mLoadMoreSetManually;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private int[] mPrimaryColors;
    private int mState = RefreshInternal.STATE_NONE;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadMore && canLoadMore() && mState == RefreshInternal.STATE_NONE && !mDragging
                    && scrollTarget().canScrollVertically(-1) && !scrollTarget().canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to FrameLayout, so refresh attributes set in layout XML have no effect here,
     * unlike the library class, which reads its own styled attributes such as the primary color
     * and the enable flags.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (mFooter == null && child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null && !(child instanceof RefreshInternal)) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mPrimaryColors != null) mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mPrimaryColors != null) mFooter.setPrimaryColors(mPrimaryColors);
            mFooter.setNoMoreData(mNoMoreData);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left, height = bottom - top;
        if (mHeader != null) {
            View h = mHeader.getView();
            h.layout(0, -h.getMeasuredHeight(), width, 0);
        }
        if (mFooter != null) {
            View f = mFooter.getView();
            f.layout(0, height, width, height + f.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData && mContent != null;
    }

    private boolean canStartDrag(float dy) {
        if (mState != RefreshInternal.STATE_NONE || mContent == null) return false;
        if (dy > 0) return mEnableRefresh && !scrollTarget().canScrollVertically(-1);
        return canLoadMore() && !scrollTarget().canScrollVertically(1);
    }

    /** The content itself, or the first scrolling view inside it (breadth first). */
    private View scrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return mContent;
    }

    /**
     * Only raw touch drags are caught here; unlike the library class, this stub takes no nested
     * scrolling from its content, so a scroll handed up by a nested child does not move the header
     * or footer.
     */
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
                if (!mDragging && Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
                    mDragging = true;
                    mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
                    if (mAnimator != null) mAnimator.cancel();
                }
                if (mDragging) drag(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
    }

    private void drag(float dy) {
        boolean down = mSpinner > 0 || (mSpinner == 0 && dy > 0);
        // The pull follows half the finger distance with no upper bound, unlike the library, which
        // damps the pull and caps it at a multiple of the header height.
        int spinner = down ? (int) Math.max(0, dy / 2) : (int) Math.min(0, dy / 2);
        moveSpinner(spinner);
        if (down) {
            setState(spinner >= headerHeight() ? RefreshInternal.STATE_RELEASE_TO_REFRESH : RefreshInternal.STATE_PULL_DOWN, true);
        } else {
            setState(-spinner >= footerHeight() ? RefreshInternal.STATE_RELEASE_TO_LOAD : RefreshInternal.STATE_PULL_UP, true);
        }
    }

    private void release() {
        if (mState == RefreshInternal.STATE_RELEASE_TO_REFRESH) {
            startRefresh();
        } else if (mState == RefreshInternal.STATE_RELEASE_TO_LOAD) {
            startLoadMore();
        } else {
            setState(RefreshInternal.STATE_NONE, true);
            animateSpinner(0);
        }
    }

    private void startRefresh() {
        setState(RefreshInternal.STATE_REFRESHING, true);
        animateSpinner(headerHeight());
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshInternal.STATE_LOADING, true);
        animateSpinner(-footerHeight());
        mLoadMoreListener.onLoadMore(this);
    }

    /** notify false: the header keeps its last text (the "finished" line while it slides away). */
    private void setState(int state, boolean notify) {
        mState = state;
        if (!notify) return;
        boolean headerSide = state <= RefreshInternal.STATE_REFRESH_FINISH;
        if (mHeader != null && (headerSide || state == RefreshInternal.STATE_NONE)) mHeader.onStateChanged(this, state);
        if (mFooter != null && (!headerSide || state == RefreshInternal.STATE_NONE)) mFooter.onStateChanged(this, state);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) mContent.setTranslationY(spinner);
        if (mHeader != null) mHeader.getView().setTranslationY(spinner);
        if (mFooter != null) mFooter.getView().setTranslationY(spinner);
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        if (mSpinner == to) return;
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        mPrimaryColors = colors;
        if (mHeader != null) mHeader.setPrimaryColors(colors);
        if (mFooter != null) mFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mLoadMoreSetManually) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mLoadMoreSetManually = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshInternal.STATE_NONE || !mEnableRefresh) return false;
        setState(RefreshInternal.STATE_REFRESHING, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshInternal.STATE_REFRESHING) return;
                animateSpinner(headerHeight());
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshInternal.STATE_REFRESHING) {
            setState(RefreshInternal.STATE_REFRESH_FINISH, true);
            setState(RefreshInternal.STATE_NONE, false);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshInternal.STATE_LOADING) {
            setState(RefreshInternal.STATE_LOAD_FINISH, true);
            setState(RefreshInternal.STATE_NONE, false);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }
}
