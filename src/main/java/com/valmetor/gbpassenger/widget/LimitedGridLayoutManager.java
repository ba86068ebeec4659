/*
 * Lets callers switch scrolling off in both directions while keeping GridLayoutManager's own
 * orientation rule; each check is true only when the flag is set and the superclass allows it.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off (for grids inside a scrolling parent).
 */
public class LimitedGridLayoutManager extends GridLayoutManager {
    /**
     * Starts true, so the grid acts as a plain GridLayoutManager until setScrollEnabled(false).
     */
    private boolean mScrollEnabled = true;

    public LimitedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
