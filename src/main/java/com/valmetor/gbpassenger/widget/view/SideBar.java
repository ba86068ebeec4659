/*
 * Draws the labels in mLetters in equal vertical slots and maps the touch y to a slot index in
 * dispatchTouchEvent. A new index updates mChoose, calls the listener and fills the optional
 * pop-up TextView. Up or cancel clears the highlight and hides the pop-up.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index at the side of a list. Touching or sliding over it reports the letter
 * under the finger and shows it in the optional pop-up TextView.
 */
public class SideBar extends View {
    private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the 12 sp labels follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the index labels. */
    public void setLetters(String[] letters) {
        mLetters = letters;
        // Resets the highlight, since an old index may be out of range for the new labels.
        mChoose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters == null || mLetters.length == 0) return;
        float singleHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#ED6253") : Color.parseColor("#555555"));
            // The baseline is the slot centre minus half of (ascent + descent), which centres each
            // label vertically in its slot.
            canvas.drawText(mLetters[i], getWidth() / 2f, singleHeight * i + singleHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mLetters == null || mLetters.length == 0) return super.dispatchTouchEvent(event);
        // E.g. a height of 540 with 27 labels and y of 100 gives 100 / 540 * 27 = 5.0, index 5
        // ("F"). The cast truncates toward zero, so a y just above the top, such as -10, still
        // yields 0.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
            // Consumes every event while labels exist, so onTouchEvent and click handling never
            // run.
            return true;
        }
        // Fires only when the finger enters another slot, so sliding within one label doesn't
        // repeat the callback; indexes past either end are ignored.
        if (index != mChoose && index >= 0 && index < mLetters.length) {
            if (mListener != null) mListener.onTouchingLetterChanged(mLetters[index]);
            if (mTextDialog != null) {
                mTextDialog.setText(mLetters[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            mChoose = index;
            invalidate();
        }
        return true;
    }
}
