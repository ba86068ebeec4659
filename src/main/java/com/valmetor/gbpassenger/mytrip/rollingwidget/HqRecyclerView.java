package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List inside an HqRollingBottom: its scrolls go to the panel first (nested scrolling), and the panel or its
 * BottomFrameLayout can switch its own scrolling off for a gesture (setCanScroll).
 */
public class HqRecyclerView extends RecyclerView {
    private boolean mCanScroll = true;

    public HqRecyclerView(Context context) {
        this(context, null);
    }

    public HqRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HqRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
        if (!canScroll) {
            stopScroll();
        }
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mCanScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mCanScroll ? super.onTouchEvent(e) : false;
    }
}
