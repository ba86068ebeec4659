/*
 * Moves the header by its translationY in response to vertical nested scrolls, keeping it between
 * 0 (open) and minus its height less its first child's height (closed). Upward scrolls are taken
 * by the header first. Downward ones go to the list until the list reaches its top. The header
 * view is remembered from layout or scroll start so isClosed and openHeader can act on it later.
 */
package com.valmetor.gbpassenger.main.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Behavior of the home header: scrolling the list up slides the header up until only its title row
 * (the header's first child) stays visible; openHeader slides it back.
 */
public class MainHeaderBehavior extends CoordinatorLayout.Behavior<View> {
    private View mHeader;

    public MainHeaderBehavior() {
    }

    public MainHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        mHeader = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTarget,
                                       @NonNull View target, int axes, int type) {
        mHeader = child;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // A downward scroll is left to the list while it can still scroll toward its top; only
        // then does the header move back down.
        if (dy <= 0 && target.canScrollVertically(-1)) return;
        float y = child.getTranslationY();
        // Example: header 300 px and first child 100 px give a limit of 200. At y -150, a dy of 80
        // gives -230, which is clamped to -200, and 50 px are reported as consumed, leaving 30 for
        // the list.
        float next = Math.max(-maxOffset(child), Math.min(0, y - dy));
        if (next != y) {
            child.setTranslationY(next);
            consumed[1] = Math.round(y - next);
        }
    }

    private int maxOffset(View child) {
        int keep = child instanceof android.view.ViewGroup && ((android.view.ViewGroup) child).getChildCount() > 0
                ? ((android.view.ViewGroup) child).getChildAt(0).getHeight() : 0;
        // Clamped at 0 so a first child taller than the header cannot give a negative limit.
        return Math.max(0, child.getHeight() - keep);
    }

    /** True when the header has slid up all the way. */
    public boolean isClosed() {
        // A limit of 0 means the header cannot move, so it never counts as closed.
        return mHeader != null && maxOffset(mHeader) > 0 && mHeader.getTranslationY() <= -maxOffset(mHeader);
    }

    public void openHeader() {
        if (mHeader != null) mHeader.animate().translationY(0).setDuration(300).start();
    }
}
