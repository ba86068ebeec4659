/*
 * Draws a pill-shaped on/off switch and keeps its state in mChecked. Taps reach toggle through the
 * click listener set in the constructor. setChecked repaints and then notifies the registered
 * listener, whether the change came from a tap or from code.
 */
package com.valmetor.gbpassenger.widget.switchbuttom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it and notifies the
 * OnCheckedChangeListener.
 */
public class HqSwitchButton extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(HqSwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public HqSwitchButton(Context context) {
        this(context, null);
    }

    public HqSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The view owns its click listener; a later setOnClickListener call replaces this one, and
        // taps would no longer toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again returns here, so the listener only hears real changes.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 44 by 26 dp; resolveSize keeps an exact size given by the layout and caps
        // the default at an at-most limit.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (26 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are full semicircles. The thumb centre sits r in
        // from either end, with radius r minus a twelfth of the height; e.g. height 52 gives r 26
        // and a thumb radius of about 21.7.
        float w = getWidth(), h = getHeight(), r = h / 2f, pad = h / 12f;
        // The disabled colour takes precedence over the checked state.
        mPaint.setColor(!isEnabled() ? Color.parseColor("#E5E5E5") : mChecked ? Color.parseColor("#ED6253") : Color.parseColor("#DDDDDD"));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mChecked ? w - r : r;
        canvas.drawCircle(cx, r, r - pad, mPaint);
    }
}
