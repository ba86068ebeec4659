/*
 * Runs a bottom panel that rests at a vertical offset, defaultPosition, and moves with a child
 * HqRecyclerView through nested scrolling. Each layout pass derives defaultPosition from the panel
 * height, the adapter header height and the exposed bottom height. If that value changes, the
 * current offset shifts by the same amount. During a drag, onNestedPreScroll moves the panel first
 * through setScrollByCurrentY, clamped between 0 and defaultPosition, and reports the distance it
 * used so the list scrolls only the rest. recovery animates back to rest, and isNeedSliding and
 * isAnimationLoading keep scroll events from fighting that animation.
 */
package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.util.ScreenHelper;

public class HqRollingBottom extends FrameLayout implements NestedScrollingParent2 {

    private final static String TAG = "HomeRollingBottom";
    /**
     * Parent layout, picked up in handleTopAnim on each layout pass; while it is null, background
     * changes and dark-state reports from drawOutAnimation and drawInAnimation are skipped.
     */
    private HqRollingLayout mHqRollingLayout;

    /**
     * Called through scrollDarkListener, and only when the dark state actually changes.
     */
    private ScrollDarkListener mDarkListener;
    /**
     * Last dark state sent to the listener; it starts false, so a first report of false is never
     * delivered.
     */
    private boolean isDark;

    // 标志位，上滑动画触发有效范围
    private int animationTrigger;

    /**
     * Set while the recovery animator runs; recovery and setScrollByCurrentY return early until
     * the end or cancel callback clears it.
     */
    private boolean isAnimationLoading;

    // 复位动画
    private ObjectAnimator recoveryAnimator;

    // 初始位置
    private float defaultPosition;


    // 嵌套滚动辅助
    private NestedScrollingParentHelper mNestedScrollingParentHelper;


    // 是否允许随列表联动滑动
    private boolean isNeedSliding = true;

    /**
     * First HqRecyclerView child found in onLayout; the nested-scroll and reset methods act on it.
     */
    private HqRecyclerView mHqRecyclerView;

    /**
     * Bound to the list both here and on every layout pass, so it ends up bound whichever happens
     * first.
     */
    private BottomFrameLayout mBottomFrameLayout;

    // 底部露出的高度
    private float mBottomShowHeight;

    public HqRollingBottom(@NonNull Context context) {
        this(context, null);
    }

    public HqRollingBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HqRollingBottom(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.HqRollingBottom);

        try {
            // Index 0 is the first attribute of the HqRollingBottom styleable; it stays 0 when
            // absent.
            mBottomShowHeight = arr.getDimension(0, 0);
        } catch (Exception e) {
            L.e(TAG, "底部露出高度异常：", e);
        } finally {
            // The TypedArray is recycled whether or not the read fails.
            arr.recycle();
        }
    }

    /**
     * 根据头部布局高度计算底部面板的默认位移，并调整当前位移
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stays 0 when no HqRecyclerView child or no BaseQuickAdapter is found, which skips the
        // offset update below.
        int linearLayoutHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // 找到子 HqRecyclerView，并读取其头部布局的高度
            if (view instanceof HqRecyclerView) {
                mHqRecyclerView = (HqRecyclerView) view;
                if (mBottomFrameLayout != null) {
                    mBottomFrameLayout.bindRecyclerView(mHqRecyclerView);
                }
                RecyclerView.Adapter baseQuickAdapter = mHqRecyclerView.getAdapter();
                if (baseQuickAdapter instanceof BaseQuickAdapter) {
                    LinearLayout mLinearLayout = ((BaseQuickAdapter) baseQuickAdapter).getHeaderLayout();
                    linearLayoutHeight = mLinearLayout.getMeasuredHeight();
                    L.i(TAG, String.format("linearLayout height= %d", linearLayoutHeight));
                }
                // Only the first HqRecyclerView child is used.
                break;
            }
        }

        int offHeight = getMeasuredHeight();
        L.i(TAG, String.format(" bottom - top = %d, getMeasuredHeight() = %d", bottom - top, offHeight));
        // The list's vertical padding; the panel rests below the top only when the height left
        // after the header exceeds it.
        int space = mHqRecyclerView.getPaddingTop() + mHqRecyclerView.getPaddingBottom();
        L.i(TAG, String.format("space = %d", space));
        // Example: panel 1600 px, header 1000 px, padding 100 px, bottom show height 200 px: 600 >
        // 100, so the resting offset is 1600 − 1000 − 200 = 400. With a 1550 px header, 50 is not
        // above 100 and the offset is 0.
        boolean isNeedSpecialHandle = (offHeight - linearLayoutHeight) > space;
        if (linearLayoutHeight > 0) {
            float bottomAllowExpose = 0;
            if (isNeedSpecialHandle) {
                bottomAllowExpose = offHeight - linearLayoutHeight - mBottomShowHeight;
            }

            L.i(TAG, String.format(" showHeight = %f", bottomAllowExpose));

            float translationY = getTranslationY();
            L.i(TAG, String.format(" translationY = %f, defaultPosition = %f", translationY, defaultPosition));

            if (bottomAllowExpose == 0) {
                // 底部无需露出：直接复位，不做动画
                defaultPosition = bottomAllowExpose;
                recoveryNoAnimation(true);
            } else if (defaultPosition == 0) {
                // 首次得到默认位置
                setTranslationY(bottomAllowExpose);
                defaultPosition = bottomAllowExpose;
            } else {
                // 默认位置变化时，按差值平移当前位置
                float offsetPrice = bottomAllowExpose - defaultPosition;
                L.i(TAG, String.format(" translationY = %f, difference = %f, defaultPosition = %f",
                        translationY, offsetPrice, defaultPosition));

                // Example: the resting offset drops from 400 to 300 while the panel sits at 250,
                // so the panel moves by −100 to 150; results below 0 are clamped to 0.
                translationY += offsetPrice;
                if (translationY < 0) {
                    translationY = 0;
                }
                setTranslationY(translationY);
                defaultPosition = bottomAllowExpose;
            }
        }
        // Both run on every layout pass, after the offset is settled.
        smoothScrollToTop();
        handleTopAnim();
    }

    /**
     * Skipped when the panel rests at the top or no list exists. The posted runnable runs after
     * the current layout and scrolls the list to item 0 only if the panel is still at rest, so a
     * raised panel keeps its list position.
     */
    private void smoothScrollToTop() {
        if (defaultPosition == 0 || mHqRecyclerView == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, String.format("smoothScrollToTop：Y= %f, defaultPosition= %f", getTranslationY(), defaultPosition));
                if (mHqRecyclerView != null && !isExpand()) {
                    int moveToPosition = 0;
                    mHqRecyclerView.smoothScrollToPosition(moveToPosition);
                    L.d(TAG, String.format("smoothScrollToTop：将RecyclerView滑动到第%d个条目", moveToPosition));
                }
            }
        });
    }

    //处理顶部展示动画
    private void handleTopAnim() {
        // Chooses the dark background when the panel's top is above a positive animationTrigger,
        // and the resting background otherwise, including whenever the trigger is 0 or less.
        if (getParent() instanceof HqRollingLayout) {
            mHqRollingLayout = (HqRollingLayout) getParent();
        }
        L.i(TAG, String.format(" animationTrigger = %d,  getY = %f", animationTrigger, getY()));
        if (animationTrigger > 0 && getY() < animationTrigger) {
            drawOutAnimation();
        } else {
            drawInAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Re-enables list scrolling on every touch event passing through the panel; the default
        // interception is kept.
        if (mHqRecyclerView != null) {
            mHqRecyclerView.setCanScroll(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置页面逻辑布局
     */
    public void setBottomFrameLayout(BottomFrameLayout bottomFrameLayout) {
        mBottomFrameLayout = bottomFrameLayout;
        if (mBottomFrameLayout != null) {
            mBottomFrameLayout.bindRecyclerView(mHqRecyclerView);
        }
    }

    /**
     * 设定默认的底部显示距离
     */
    public void setDefaultBottomShowHeight(@DimenRes int bottomShowHeight) {
        // Takes a dimension resource id, not pixels; the layout request makes onLayout recompute
        // the resting offset.
        this.mBottomShowHeight = getResources().getDimension(bottomShowHeight);
        requestLayout();
    }

    /**
     * 重置到默认位置，无动画
     */
    public void recoveryNoAnimation(boolean needShowAnim) {
        // Resets the list, background and alpha as recovery does, but jumps straight to
        // defaultPosition; it also ends the list's current nested scroll and leaves isNeedSliding
        // and the dark listener alone.
        if (mHqRecyclerView != null) {
            mHqRecyclerView.smoothScrollToPosition(0);
            mHqRecyclerView.stopNestedScroll();
        }
        if (mHqRollingLayout != null) {
            mHqRollingLayout.setBackGroundColor(false);
        }
        if (mBottomFrameLayout != null) {
            mBottomFrameLayout.checkViewAlpha(-1);
        }
        setTranslationY(defaultPosition);
    }

    /**
     * 自动归位 - recoveryAnimator
     */
    public void recovery() {
        // A call during a running recovery is ignored.
        if (isAnimationLoading) {
            return;
        }
        isAnimationLoading = true;
        // Stops fling-driven pre-scrolls from moving the panel until the next finger drag sets
        // this back to true in onNestedPreScroll.
        isNeedSliding = false;
        // The animator is built once and reused; its start and end values are refreshed on each
        // call because both the offset and defaultPosition change.
        if (recoveryAnimator == null) {
            recoveryAnimator = ObjectAnimator.ofFloat(this, "TranslationY", getTranslationY(), defaultPosition);
            recoveryAnimator.setDuration(400);
            recoveryAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimationLoading = false; //关闭标识
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimationLoading = false; //关闭标识
                    // Only a finished animation reports the light state; after a cancel, isDark
                    // keeps its value.
                    scrollDarkListener(false);
                }
            });
        }
        recoveryAnimator.setFloatValues(getTranslationY(), defaultPosition);
        recoveryAnimator.start();

        // 列表回到第一条
        if (mHqRecyclerView != null) {
            mHqRecyclerView.smoothScrollToPosition(0);
        }
        //恢复从上往下滑动的背景
        if (mHqRollingLayout != null) {
            mHqRollingLayout.setBackGroundColor(false);
        }
        if (mBottomFrameLayout != null) {
            mBottomFrameLayout.checkViewAlpha(-1);
        }
    }

    /**
     * 绘制顶部展示动画
     */
    private void drawOutAnimation() {
        if (mHqRollingLayout != null) {
            mHqRollingLayout.setBackGroundColor(true);
            scrollDarkListener(true);
        }
    }

    /**
     * 绘制顶部退出动画
     */
    private void drawInAnimation() {
        if (mHqRollingLayout != null) {
            mHqRollingLayout.setBackGroundColor(false);
            scrollDarkListener(false);
        }
    }

    /**
     * 判断页面是否抬高展开
     */
    public boolean isExpand() {
        // Exact float comparison: any offset other than defaultPosition counts as expanded.
        return getTranslationY() != defaultPosition;
    }

    /**
     * 是否暗色
     */
    public boolean isDark() {
        return isDark;
    }

    /**
     * Moves the panel up by y pixels, or down when y is negative, within [0, defaultPosition].
     * Example with offset 300 and rest 400: y = 120 gives 180; y = 350 gives −50, clamped to 0; y
     * = −200 gives 500, clamped to 400.
     */
    public void setScrollByCurrentY(float y) {
        if (isAnimationLoading) {
            return;
        }
        float currentTransactionY = getTranslationY() - y;
        float currentY = getY() - y;
        L.i(TAG, String.format("scroll animationTrigger = %d, getTranslationY() = %f, y = %f, defaultPosition = %f, currentTransactionY = %f, currentY = %f, getY = %f",
                animationTrigger, getTranslationY(), y, defaultPosition, currentTransactionY, currentY, getY()));

        // 位移限制在 0 到 defaultPosition 之间
        if (defaultPosition < 0) {
            // A negative resting offset pins the panel there.
            setTranslationY(defaultPosition);
        } else if (currentTransactionY <= 0) {
            setTranslationY(0);
        } else {
            setTranslationY(Math.min(currentTransactionY, defaultPosition));
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts nested scrolling only from an HqRecyclerView, for any axis and input type.
        return target instanceof HqRecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        getScrollingParentHelper().onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        getScrollingParentHelper().onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Scroll the list leaves unused is only logged; the panel moves only in onNestedPreScroll.
        L.i(TAG, String.format(" nested dxConsumed = %d, dyConsumed = %d, dxUnconsumed = %d, dyUnconsumed = %d",
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed));
    }

    /**
     * 子列表滚动前先移动面板：手指拖动（TYPE_TOUCH）时取消复位动画并允许联动，
     * 面板移动所用的距离记入 consumed
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // canScrollVertically(-1) is true while the list can still scroll toward its first row,
        // that is, while it is not yet at its top.
        boolean isTop = mHqRecyclerView.canScrollVertically(-1);
        L.i(TAG, String.format(" nested dx= %d, dy= %d, isTop= %s, type= %d", dx, dy, isTop, type));
        // A finger drag cancels recovery, whose cancel callback clears isAnimationLoading, and
        // turns following back on; fling-driven scrolls keep the current isNeedSliding.
        if (type == ViewCompat.TYPE_TOUCH) {
            isNeedSliding = true;
            if (recoveryAnimator != null) {
                recoveryAnimator.cancel();
            }
        }

        if (isNeedSliding) {
            isTop = mHqRecyclerView.canScrollVertically(-1);
            float translationY = getTranslationY();
            // dy > 0 手势滑动是向上滑动
            if (dy > 0) {
                L.i(TAG, " getTranslationY() = " + translationY);
                // 面板未到顶时先上移面板
                if (translationY != 0) {
                    // Example: offset 50 and dy 80 give slidingY −30, so the panel goes to 0 and
                    // consumes 80 − 30 = 50, leaving 30 for the list; at offset 200 the panel
                    // takes all 80.
                    int slidingY = (int) (translationY - dy);
                    L.i(TAG, String.format(" slidingY = %d, getTranslationY() = %f, dy = %d, getY() = %f",
                            slidingY, getTranslationY(), dy, getY()));
                    setScrollByCurrentY(dy);

                    if (consumed != null) {
                        // 超出顶部的部分留给列表
                        consumed[0] = dx;
                        if (slidingY < 0) {
                            consumed[1] = dy - Math.abs(slidingY);
                        } else {
                            consumed[1] = dy;
                        }
                    }
                }
            } else {
                // dy <= 0 手势向下滑动
                L.i(TAG, String.format(" isTop = %s, getTranslationY() = %f, defaultPosition = %f",
                        isTop, translationY, defaultPosition));
                // The panel follows a downward drag only when it is above rest and the list
                // already shows its top, so the list scrolls back first; the whole dy is reported
                // as consumed even when clamping uses less.
                if (translationY < defaultPosition && translationY >= 0 && !isTop) {
                    setScrollByCurrentY(dy);
                    if (consumed != null) {
                        consumed[0] = dx;
                        consumed[1] = dy;
                    }
                }
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        L.i(TAG, String.format(" onNestedFling velocityX = %f, velocityY = %f", velocityX, velocityY));
        // Never takes a fling after the list has handled it.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        L.i(TAG, String.format(" onNestedPreFling velocityX = %f, velocityY = %f", velocityX, velocityY));

        // Flings that are mostly horizontal are never claimed.
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        // Claims the fling, so the list does not fling, when it goes upward with the panel fully
        // raised and shorter than the screen, or downward with the panel at rest.
        return (velocityY > 0 && getTranslationY() == 0 && getMeasuredHeight() < ScreenHelper.getScreenHeight(getContext())) || (velocityY < 0 && getTranslationY() == defaultPosition);
    }

    /**
     * Created lazily on first use by the accept and stop callbacks.
     */
    private NestedScrollingParentHelper getScrollingParentHelper() {
        if (mNestedScrollingParentHelper == null) {
            mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        }
        return mNestedScrollingParentHelper;
    }


    /**
     * Receives true when the raised background is shown and false when the panel returns to rest.
     */
    public interface ScrollDarkListener {
        void scroll(boolean isDark);
    }


    public void setDarkListener(ScrollDarkListener darkListener) {
        this.mDarkListener = darkListener;
    }

    /**
     * Drops repeated states and does nothing while no listener is set.
     */
    private void scrollDarkListener(boolean isDark) {
        if (null != mDarkListener && this.isDark != isDark) {
            L.d(TAG, String.format("isDark: %s, dark: %s", this.isDark, isDark));
            this.isDark = isDark;
            mDarkListener.scroll(isDark);
        }
    }
}
