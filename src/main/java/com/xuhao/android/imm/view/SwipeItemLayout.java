/*
 * Lays children out in one row. The first child takes the full width, and the others sit past its
 * right edge, hidden until the layout's horizontal scroll reveals them. Scroll stays between 0 and
 * the summed width of the visible trailing children. The nested touch listener, attached to a
 * RecyclerView, captures the row under a down event and drags it once movement is clearly
 * horizontal. On release it snaps the row fully open or closed, remembering the open row so a
 * touch elsewhere closes it.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose other children (e.g. a delete button) sit
 * to its right, revealed by swiping the row left. Swipes are handled by OnSwipeItemTouchListener
 * on the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content is forced to the row's width; trailing children follow their own layout
            // width.
            int ws = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // In a second pass, trailing children are remeasured at their own width and at exactly the
        // tallest child's height, so menu buttons fill the row.
        int hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), hs);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: a 360 px row with an 80 px and a 100 px button places the buttons at 360 to
            // 440 and 440 to 540, off screen until scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** Width of the hidden menu: every child after the content. */
    public int getMenuWidth() {
        int w = 0;
        // Uses measured widths, so the result is 0 until the layout has been measured.
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                w += getChildAt(i).getMeasuredWidth();
            }
        }
        return w;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    void dragBy(int dx) {
        // Example: with a 180 px menu at scroll 100, dx 120 stops at 180 and dx -150 stops at 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    /** Tracks horizontal drags over rows; at most one row is open at a time. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private SwipeItemLayout mCaptured;
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Depth-first search that returns the first swipe layout in the touched child, which may
         * be the child itself.
         */
        private static SwipeItemLayout find(View v) {
            if (v instanceof SwipeItemLayout) {
                return (SwipeItemLayout) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    SwipeItemLayout s = find(g.getChildAt(i));
                    if (s != null) {
                        return s;
                    }
                }
            }
            return null;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mCaptured = child == null ? null : find(child);
                    // A down on any other row, or on empty space, closes the open row and
                    // intercepts the gesture, so that tap does not reach the row below. A down on
                    // the open row itself goes through.
                    if (mOpened != null && mOpened != mCaptured) {
                        mOpened.close();
                        mOpened = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mCaptured != null && !mDragging) {
                        float dx = e.getX() - mDownX;
                        // A drag starts only once horizontal travel passes the touch slop and
                        // outweighs vertical travel, e.g. slop 24 with dx -30 and dy 10. The
                        // parent is then asked not to take over the gesture.
                        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                            mDragging = true;
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Returning true makes the RecyclerView send the rest of the gesture to
                    // onTouchEvent instead of the row's children.
                    return mDragging;
                default:
                    return mDragging;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mCaptured == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left lowers x, giving a positive delta that scrolls the menu
                    // into view.
                    mCaptured.dragBy((int) (mLastX - e.getX()));
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps open when more than half the menu is shown: with a 160 px menu, scroll
                    // 90 opens and scroll 80 closes.
                    if (mCaptured.getScrollX() > mCaptured.getMenuWidth() / 2) {
                        mCaptured.open();
                        mOpened = mCaptured;
                    } else {
                        mCaptured.close();
                        mOpened = null;
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
            mLastX = e.getX();
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
