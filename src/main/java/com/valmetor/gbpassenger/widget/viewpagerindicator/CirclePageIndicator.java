/*
 * Binds to a ViewPager, registers itself as the pager's page-change listener, and draws one dot
 * per adapter page, with the current page in the fill paint. onPageSelected updates mCurrentPage
 * and repaints. All three page callbacks are passed on to an optional outer listener set by
 * setOnPageChangeListener.
 */
package com.valmetor.gbpassenger.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager: one per page, the current page filled with the fill colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3 dp; page dots default to translucent white and the current dot to
        // white.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(Color.parseColor("#66FFFFFF"));
        mFillPaint.setColor(Color.WHITE);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPagePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a different pager first loses this listener, so
        // the old one stops driving the dots.
        if (mViewPager == view) return;
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Must follow setViewPager; mCurrentPage is also set here directly before the repaint.
        if (mViewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Remeasures because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int count() {
        // No pager or no adapter counts as zero pages.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // Each dot is one diameter wide, with a one-diameter gap between dots, plus one pixel;
        // e.g. a radius of 6 px and 3 pages give 36 + 24 + 1 = 61 px plus padding. With no pages,
        // only padding plus one pixel remains, because max keeps the gap count from going
        // negative.
        int w = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * mRadius + Math.max(0, n - 1) * mRadius * 2 + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float step = mRadius * 4;
        // step is a diameter plus a gap, and the row is centred on the full width; e.g. width 61,
        // 3 pages and step 24 put the centres at 6.5, 30.5 and 54.5.
        float start = (getWidth() - (n - 1) * step) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(start + i * step, cy, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only forwarded; the dots change on selection, not while dragging.
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
