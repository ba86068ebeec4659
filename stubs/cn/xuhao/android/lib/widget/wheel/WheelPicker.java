// Replacement for the base library (not served): a wheel that shows a list of items and lets one be picked by dragging.
package cn.xuhao.android.lib.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of item texts and a selected position. setData moves the selection to 0 and
 * setSelectedItemPosition moves it directly; neither calls the listeners. A drag moves the
 * items, and on release the wheel settles on the nearest item and reports it through
 * OnWheelChangeListener.onWheelSelected and OnItemSelectedListener.onItemSelected.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /** Empty callbacks to override selectively. */
    public static class OnWheelChangeAdapter implements OnWheelChangeListener {
        @Override
        public void onWheelScrolled(int offset) {
        }

        @Override
        public void onWheelSelected(int position) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private int mVisibleCount = 5;
    private boolean mCyclic;
    private boolean mAtmospheric;
    private boolean mIndicator;
    private int mIndicatorColor = 0xffd6d6d6;
    private int mIndicatorSize;
    private int mTextColor = 0xff999999;
    private int mSelectedTextColor = 0xff333333;
    private float mTextSize;
    private float mDragOffset;
    private float mLastY;
    private boolean mDragging;
    private OnItemSelectedListener mItemSelectedListener;
    private OnWheelChangeListener mWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mIndicatorSize = Math.max(1, (int) getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        mDragOffset = 0;
        requestLayout();
        invalidate();
    }

    public List<String> getData() {
        return mData;
    }

    public void setSelectedItemPosition(int position) {
        mSelected = clamp(position);
        mDragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mWheelChangeListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Items fade out towards the edges. */
    public void setAtmospheric(boolean atmospheric) {
        mAtmospheric = atmospheric;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Text size in pixels. */
    public void setItemTextSize(int size) {
        mTextSize = size;
        requestLayout();
        invalidate();
    }

    /** Lines above and below the selected item. */
    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        mIndicatorSize = size;
        invalidate();
    }

    /** Ends a drag in progress at once, settling on the nearest item. */
    public void foceStopScroll() {
        if (mDragging || mDragOffset != 0) {
            settle();
        }
    }

    private int clamp(int position) {
        int n = mData.size();
        if (n == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((position % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, position));
    }

    private int itemHeight() {
        return (int) (mTextSize * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTextSize);
        float w = 0;
        for (String o : mData) {
            w = Math.max(w, mPaint.measureText(String.valueOf(o)));
        }
        int width = resolveSize((int) w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * mVisibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mData.size();
        int ih = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mIndicator) {
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(0, cy - ih / 2f, getWidth(), cy - ih / 2f + mIndicatorSize, mPaint);
            canvas.drawRect(0, cy + ih / 2f - mIndicatorSize, getWidth(), cy + ih / 2f, mPaint);
        }
        if (n == 0) {
            return;
        }
        mPaint.setTextSize(mTextSize);
        int half = mVisibleCount / 2 + 1;
        for (int d = -half; d <= half; d++) {
            int index = mSelected + d;
            if (mCyclic) {
                index = clamp(index);
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + d * ih + mDragOffset;
            float dist = Math.abs(y - cy) / (ih * (half + 0.5f));
            mPaint.setColor(Math.abs(y - cy) < ih / 2f ? mSelectedTextColor : mTextColor);
            if (mAtmospheric) {
                mPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - dist)));
            }
            canvas.drawText(String.valueOf(mData.get(index)), cx, y - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mWheelChangeListener != null) {
                    mWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                if (!mCyclic) {
                    float max = mSelected * itemHeight();
                    float min = -(mData.size() - 1 - mSelected) * itemHeight();
                    mDragOffset = Math.max(min, Math.min(max, mDragOffset));
                }
                if (mWheelChangeListener != null) {
                    mWheelChangeListener.onWheelScrolled((int) mDragOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        int steps = Math.round(mDragOffset / itemHeight());
        int old = mSelected;
        mSelected = clamp(mSelected - steps);
        mDragOffset = 0;
        mDragging = false;
        invalidate();
        if (mWheelChangeListener != null) {
            mWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
        if (mSelected != old) {
            if (mWheelChangeListener != null) {
                mWheelChangeListener.onWheelSelected(mSelected);
            }
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(this, mData.get(mSelected), mSelected);
            }
        }
    }
}
