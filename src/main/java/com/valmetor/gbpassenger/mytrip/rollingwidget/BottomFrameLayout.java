/*
 * Bottom overlay layout that works with a bound HqRecyclerView in two ways. For touches,
 * onInterceptTouchEvent passes a down press's raw screen point through isTouchChild,
 * isTouchChildView and whetherOnView. These test the point against the screen rectangles of the
 * child views. A press that hits none of them turns off the recycler's scrolling and is taken by
 * this layout. For fading, checkViewAlpha walks the visible view tree and hides each leaf whose
 * top is at or above a given screen Y, and shows it otherwise. Until bindRecyclerView is called,
 * touch handling is the plain FrameLayout behaviour.
 */
package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.xuhao.android.lib.utils.L;

import java.util.LinkedList;

public class BottomFrameLayout extends FrameLayout {

    private HqRecyclerView mHqRecyclerView;
    /**
     * Scratch buffer for getLocationOnScreen; recursionView replaces it with a new array for each
     * leaf it measures.
     */
    private int[] location = new int[2];
    private ObjectAnimator mObjectAnimator;
    private boolean isAnimation;
    /**
     * Queue of pending alpha targets; it is emptied when the layout leaves the window so it holds
     * no views after detach.
     */
    private LinkedList<ViewTarget> mViewTargets = new LinkedList<>();
    public BottomFrameLayout(Context context) {
        this(context, null);
    }

    public BottomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindRecyclerView(HqRecyclerView hqRecyclerView) {
        this.mHqRecyclerView = hqRecyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no recycler bound there is nothing to lock, so interception is left to FrameLayout.
        if (mHqRecyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchChild(ev.getRawX(), ev.getRawY())) {
            L.i("BottomRelativeLayout isContainChild");
            // Nothing in this class turns scrolling back on, so re-enabling it is up to other
            // code.
            mHqRecyclerView.setCanScroll(false);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * currentY is a screen Y coordinate; the value -1 makes every leaf fully opaque no matter
     * where it sits.
     */
    public void checkViewAlpha(float currentY) {
        L.i(String.format("BottomRelativeLayout current y = %f, currentY= %f", getY(), currentY));

        int count = getChildCount();
        // Only VISIBLE children are walked, so INVISIBLE and GONE subtrees keep whatever alpha
        // they already had.
        for (int i = count - 1; i >=0; i--) {
            final View view = getChildAt(i);
            if (view.getVisibility() == VISIBLE) {
                recursionView(view, currentY);
            }
        }
    }

    private void recursionView(View view, float currentY) {
        // ShadowFrameLayout and BottomHideInterface groups are treated as one leaf, so their alpha
        // changes as a whole and their children are not visited.
        if (view instanceof ViewGroup && !(view instanceof ShadowFrameLayout) && !(view instanceof BottomHideInterface)) {
            ViewGroup childGroup = (ViewGroup) view;
            int childCount = childGroup.getChildCount();
            for (int j = childCount - 1; j >= 0; j--) {
                final View childView = childGroup.getChildAt(j);
                if (childView.getVisibility() == VISIBLE) {
                    recursionView(childView, currentY);
                }
            }
        } else {
            location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();

            L.i("BottomRelativeLayout left = "+left+" top = "+top+" bottom = "+bottom+" right = "+right+" view.getAlpha() = "+view.getAlpha()+" currentY = "+currentY+" viewIds = "+view.getId());
            // Example: a leaf with screen top 300 and currentY 400 gets alpha 0. With currentY
            // 250, or with -1, it gets alpha 1. Alpha is only written when it differs, which
            // avoids needless invalidation.
            if(top <= currentY  && currentY != -1) {
                if(view.getAlpha() != 0) {
                    view.setAlpha(0);
                    L.i("BottomRelativeLayout setAlpha(0)");
                }
            } else {
                if(view.getAlpha() != 1) {
                    view.setAlpha(1);
                    L.i("BottomRelativeLayout setAlpha(1)");
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mViewTargets.clear();
        super.onDetachedFromWindow();
    }
    private void alphaAnimation(final float alpha, View targetView) {
        if (targetView == null) {
            return;
        }
        View view = null;
        if (mObjectAnimator != null) {
            view = (View) mObjectAnimator.getTarget();
            //取消不比处理的动画，直接设为1
            if (targetView.getAlpha() != alpha && alpha == 1 &&view!=null&& view == targetView) {

                mObjectAnimator.cancel();
                targetView.setAlpha(alpha);
                return;
            }
        }

        L.i("BottomRelativeLayout id = " + targetView.getId() + " alpha = " + alpha);
        //如果有动画执行继续将动画加到队列中执行
        if (isAnimation && targetView.getAlpha() != alpha && view != null && view != targetView) {
            ViewTarget viewTarget = new ViewTarget();
            viewTarget.alpha = alpha;
            viewTarget.view = targetView;
            //不重复添加同一个动画
            if (!mViewTargets.contains(viewTarget)) {
                mViewTargets.add(viewTarget);
            }
            L.i("BottomRelativeLayout id = " + targetView.getId() + " return target");
        } else if (!isAnimation && targetView.getAlpha() != alpha) {
            if (mObjectAnimator == null) {
                mObjectAnimator = ObjectAnimator.ofFloat(targetView, "Alpha", targetView.getAlpha(), alpha);
            }
            mObjectAnimator.setTarget(targetView);

            mObjectAnimator.setDuration(100);
            mObjectAnimator.setFloatValues(targetView.getAlpha(), alpha);
            mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isAnimation = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimation = false;
                    ViewTarget currentTarget = mViewTargets.poll();
                    if (currentTarget != null) {
                        L.i("BottomRelativeLayout currentTarget id = " + currentTarget.view.getId() + " size = " + mViewTargets.size());
                        alphaAnimation(currentTarget.alpha, currentTarget.view);
                    }
                }
            });
            mObjectAnimator.start();
            isAnimation = true;
        } else {
            L.i("BottomRelativeLayout id = " + targetView.getId() + " return isDontAnimate = " + isAnimation+" view.getAlpha() = "+targetView.getAlpha());
        }
    }

    static class ViewTarget {
        float alpha;
        View view;

        @Override
        public boolean equals(Object obj) {
            if (obj != null) {
                if (view == null) {
                    return false;
                }
                return view == ((ViewTarget) obj).view && alpha == ((ViewTarget) obj).alpha;
            }
            return true;
        }
    }

    /**
     * 判断点击是否落在控件上
     * @param x
     * @param y
     * @return true 落在 false 没有落在
     */
    private boolean isTouchChild(float x, float y) {
        // Children are tested from last to first, so the child drawn on top is checked first. GONE
        // children are skipped, but INVISIBLE ones can still count as touched.
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView != null && childView.getVisibility() != GONE){
                if (isTouchChildView(childView, x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isTouchChildView(View view, float x, float y) {
        boolean result = false;
        if (view != null) {
            // A BottomTouchInterface view is tested as a single rectangle without descending, so a
            // press anywhere inside it counts as hitting a child.
            if (view instanceof BottomTouchInterface) {
                result = whetherOnView(view, x, y);
            } else if (view instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) view;
                int count = childGroup.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    // The search stops at the first child that is hit. A group with no children
                    // yields false, so an empty container never counts as touched.
                    result = isTouchChildView(childGroup.getChildAt(i), x, y);
                    if (result) {
                        return true;
                    }
                }
            } else {
                result = whetherOnView(view, x, y);
            }
        }

        return result;
    }

    private boolean whetherOnView(View view, float x, float y) {
        boolean result = false;
        if (view != null) {
            int[] location = new int[2];
            // Screen coordinates are used to match getRawX and getRawY, which are also
            // screen-relative, so the layout's own offset does not matter.
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            // Example: a view at screen (100, 200) measuring 50 by 40 gives the rectangle 100..150
            // by 200..240. The press (120, 230) is inside it; RectF.contains excludes the right
            // and bottom edges, so (150, 230) is outside.
            RectF rect = new RectF(left, top, right, bottom);
            result = rect.contains(x, y);
        }
        return result;
    }
}
