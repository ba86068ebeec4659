/*
 * Shows a swipeable, looping strip of images with a bar along the bottom holding an optional
 * title, a row of dots and a page-number text. The setters only store values; start reads them,
 * rebuilds the dots and the pager adapter, moves to the first image and begins auto play. With two
 * or more images the adapter has two extra pages, a copy of the last image at position 0 and of
 * the first at mCount + 1, and onPageScrollStateChanged jumps off them without animation once
 * scrolling stops, which makes the strip loop. A main-thread Handler reposts mTask every
 * mDelayTime ms to advance a page; touches pause it.
 */
package com.valmetor.gbpassenger.widget.focusbannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmetor.gbpassenger.widget.focusbannerview.listener.OnBannerListener;
import com.valmetor.gbpassenger.widget.focusbannerview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a looping ViewPager of images loaded by an ImageLoader, with dot indicators and
 * an optional title line, auto-playing every delayTime ms.
 * Styles: 0 none, 1 dots, 2 number, 3 number + title, 4 dots + title, 5 dots + title inside.
 * Indicator gravity: 5 left, 6 centre, 7 right.
 */
public class HqFocusBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static final int NOT_INDICATOR = 0, CIRCLE_INDICATOR = 1, NUM_INDICATOR = 2,
            NUM_INDICATOR_TITLE = 3, CIRCLE_INDICATOR_TITLE = 4, CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    public static final int LEFT = 5, CENTER = 6, RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mBottom;
    private final LinearLayout mIndicator;
    private final TextView mTitle;
    private final TextView mNumIndicator;
    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<ImageView> mIndicatorViews = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mStyle = CIRCLE_INDICATOR;
    private int mGravity = CENTER;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mCount;
    /**
     * A pager position, not an image index; toRealPosition converts it.
     */
    private int mCurrentItem;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mAutoPlay) {
                // Steps to the next pager position and wraps past mCount + 1 back to 1; e.g. with
                // 3 images it goes 1, 2, 3, 4, then from 4 to 1.
                mCurrentItem = mCurrentItem % (mCount + 1) + 1;
                // The move to position 1 is not animated; every other move scrolls smoothly.
                mViewPager.setCurrentItem(mCurrentItem, mCurrentItem != 1);
                // Reposts itself, so the loop runs until its callbacks are removed, auto play is
                // off or fewer than two images remain.
                mHandler.postDelayed(mTask, mDelayTime);
            }
        }
    };

    public HqFocusBanner(Context context) {
        this(context, null);
    }

    public HqFocusBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(8);
        mBottom = new LinearLayout(context);
        mBottom.setOrientation(LinearLayout.HORIZONTAL);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setPadding(pad, pad / 2, pad, pad / 2);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mBottom.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mBottom.addView(mIndicator);
        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mBottom.addView(mNumIndicator);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(this);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only stored; the running task checks it on its next tick, and a new task is queued only by
     * start or a touch release.
     */
    public HqFocusBanner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public HqFocusBanner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public HqFocusBanner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public HqFocusBanner setBannerStyle(int style) {
        mStyle = style;
        return this;
    }

    public HqFocusBanner setIndicatorGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Copies the list (null gives none) and sets mCount, but the pages change only when start is
     * called again.
     */
    public HqFocusBanner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) mImageUrls.addAll(imageUrls);
        mCount = mImageUrls.size();
        return this;
    }

    public HqFocusBanner setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) mTitles.addAll(titles);
        return this;
    }

    public HqFocusBanner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages and indicators from the images given so far and starts auto play. */
    public HqFocusBanner start() {
        // Title shows for styles 3, 4 and 5, dots for 1, 4 and 5, the number for 2 and 3; style 0
        // shows none of them.
        boolean showTitle = mStyle == CIRCLE_INDICATOR_TITLE || mStyle == NUM_INDICATOR_TITLE || mStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showDots = mStyle == CIRCLE_INDICATOR || mStyle == CIRCLE_INDICATOR_TITLE || mStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        mTitle.setVisibility(showTitle ? VISIBLE : GONE);
        mNumIndicator.setVisibility(mStyle == NUM_INDICATOR || mStyle == NUM_INDICATOR_TITLE ? VISIBLE : GONE);
        // Dots stay hidden with fewer than two images.
        mIndicator.setVisibility(showDots && mCount > 1 ? VISIBLE : GONE);
        mBottom.setBackgroundColor(showTitle ? Color.parseColor("#44000000") : Color.TRANSPARENT);
        // LEFT maps to START and RIGHT to END; any other value centres the bar's contents.
        mBottom.setGravity((mGravity == LEFT ? Gravity.START : mGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        mIndicator.removeAllViews();
        mIndicatorViews.clear();
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
            mIndicatorViews.add(dot);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Position 1 is the first real image when the extra looping pages exist; otherwise the
        // only page is 0.
        mCurrentItem = mCount > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentItem, false);
        // Called directly so dots, title and number match the starting page whether or not the
        // pager reports a selection.
        onPageSelected(mCurrentItem);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from queuing more than one task.
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay) {
            mHandler.postDelayed(mTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    /** Real index of a pager position (the pager has one extra page at each end for looping). */
    public int toRealPosition(int position) {
        // With zero or one image there are no extra pages, so every position maps to 0.
        if (mCount <= 1) return 0;
        // Skips the leading copy and wraps; with 3 images position 0 gives -1, corrected to 2 (the
        // last image), and position 4 gives 0 (the first).
        int real = (position - 1) % mCount;
        return real < 0 ? real + mCount : real;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While auto play is on, a press cancels the pending tick and a release or cancel queues a
        // new one a full delay away.
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        // The event still reaches the children, so swipes and image clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        int real = toRealPosition(position);
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            // Redraws every dot as an oval, white for the current image and translucent white for
            // the rest.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == real ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mIndicatorViews.get(i).setImageDrawable(d);
        }
        // Titles are matched by index; an image with no title shows empty text.
        mTitle.setText(real < mTitles.size() ? mTitles.get(real) : "");
        // Shows e.g. 2/5; with no images it is empty.
        mNumIndicator.setText(mCount == 0 ? "" : (real + 1) + "/" + mCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waits for idle so the jump follows the end of the swipe; with 3 images position 0 goes
        // to 3 and position 4 to 1, each showing the same image without animation.
        if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {
            if (mCurrentItem == 0) {
                mViewPager.setCurrentItem(mCount, false);
            } else if (mCurrentItem == mCount + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the handler from scheduling page changes once the banner leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mCount > 1 ? mCount + 2 : mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = toRealPosition(position);
            // Without a loader the page is a plain ImageView and no image is loaded into it.
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImageUrls.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the image index, not the pager position, so a looping copy reports
                    // the same index as its original.
                    if (mListener != null) mListener.OnBannerClick(real);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
