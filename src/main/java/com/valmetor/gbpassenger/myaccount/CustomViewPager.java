/*
 * A view pager whose swiping can be switched off at run time by a single flag; both touch entry
 * points check it before passing events to the normal pager logic.
 */
package com.valmetor.gbpassenger.myaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, both methods return false, so the pager neither steals nor consumes the
        // gesture and touches go to its children or back to the parent. setCurrentItem still
        // changes pages.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
