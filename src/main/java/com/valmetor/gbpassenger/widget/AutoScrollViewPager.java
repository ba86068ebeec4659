/*
 * A ViewPager that advances one page every mInterval milliseconds, five seconds by default. A
 * self-rescheduling SCROLL_WHAT message drives it: each message scrolls if the pager is shown and
 * then posts the next one. Dragging removes the pending message and releasing posts a new one;
 * detaching removes it and attaching posts again. The lifecycle flag does not stop the messages;
 * it only makes scrollToNext skip the move.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * @description: 自动轮播Viewpager
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SCROLL_WHAT = 1;
    public static final long DEFAULT_INTERVAL = 5000L;

    @IntDef(value = {ONRESUME, ONPAUSE, ONDESTROY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LifeCycle {
    }

    public static final int ONRESUME = 0;
    public static final int ONPAUSE = 1;
    public static final int ONDESTROY = 2;

    /**
     * Created in init before the first message is sent; every scheduling call relies on it being
     * non-null.
     */
    private Handler mHandler;
    /**
     * default is five seconds
     */
    private long mInterval = DEFAULT_INTERVAL;
    private int mLifeCycle = ONRESUME;
    /**
     * is stop automatic scroll because user touch screen
     */
    private boolean mIsStopScroll;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHandler = new MyHandler(this);
        sendScrollMessage(mInterval);
    }

    private void sendScrollMessage(long interval) {
        // Removing first keeps a single pending tick, so the repeated calls from the constructor,
        // setAdapter and onAttachedToWindow do not speed up the rotation.
        mHandler.removeMessages(SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Restarts the countdown so a new adapter gets a full interval before its first automatic
        // move.
        sendScrollMessage(mInterval);
        super.setAdapter(adapter);
    }

    /**
     * current item of ViewPager automatically scroll to next item
     */
    private void scrollToNext() {
        if (mLifeCycle == ONPAUSE || mLifeCycle == ONDESTROY) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        if (null != adapter) {
            int count = adapter.getCount();
            // With zero or one page there is nothing to move to.
            if (count > 1) {
                int curIndex = this.getCurrentItem();
                // The modulo wraps the last page back to the first: with 3 pages, index 2 goes to
                // (2 + 1) % 3 = 0.
                int toIndex = (curIndex + 1) % count;
                setCurrentItem(toIndex, true);
            }
        }
    }

    /**
     * @param lifeCycle
     * @desc set lifecycle to end timer
     */
    public void setLifeCycle(@LifeCycle int lifeCycle) {
        // Only stores the value and neither sends nor removes a message, so after ONRESUME
        // scrolling resumes at the tick already queued.
        this.mLifeCycle = lifeCycle;
    }

    /**
     * @return current scroll interval millis
     */
    public long getInterval() {
        return mInterval;
    }

    /**
     * @param interval scroll interval millis
     */
    public void setInterval(long interval) {
        // Not applied to a tick already queued; the new value is used when the next message is
        // scheduled.
        this.mInterval = interval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendScrollMessage(mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //std remove handler
        mHandler.removeMessages(SCROLL_WHAT);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a drag stops the timer, so only the release or cancel after a drag restarts
                // it. A plain tap leaves the timer alone.
                if (mIsStopScroll) {
                    mIsStopScroll = false;
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, mInterval);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move event keeps the flag set and clears the queued tick, so nothing fires
                // mid-drag.
                mIsStopScroll = true;
                //stop scroll
                mHandler.removeMessages(SCROLL_WHAT);
                break;
        }
        boolean result = false;
        // Exceptions from the ViewPager's own touch handling are printed, and the event is then
        // reported as not consumed.
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //避免产生属性泄漏
    private static class MyHandler extends Handler {
        WeakReference<AutoScrollViewPager> mViewPagerRef;

        MyHandler(AutoScrollViewPager viewPager) {
            this.mViewPagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AutoScrollViewPager viewPager = mViewPagerRef.get();
            if (null != viewPager) {
                switch (msg.what) {
                    case SCROLL_WHAT:
                        // A hidden pager skips the move but still reschedules, so the loop keeps
                        // running until detach removes the message.
                        if (viewPager.isShown()) {
                            viewPager.scrollToNext();
                        }
                        //std send next message
                        sendEmptyMessageDelayed(SCROLL_WHAT, viewPager.mInterval);
                    default:
                        break;
                }
            }
        }
    }
}
