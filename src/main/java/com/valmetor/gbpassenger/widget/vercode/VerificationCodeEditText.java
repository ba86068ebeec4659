/*
 * Shows a fixed-length numeric code as evenly spaced underlined slots drawn in onDraw, with one
 * digit centred over each. The length comes from the maxLength attribute and is enforced by a
 * length filter. The caret is pinned to the end, so text only grows or shrinks at its tail and the
 * drawn slots stay in entry order.
 */
package com.valmetor.gbpassenger.widget.vercode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Digit-only input for an SMS code, drawn as a row of boxes with one digit each; the box of the
 * next digit is highlighted. The code length is the maxLength (default 4).
 */
public class VerificationCodeEditText extends AppCompatEditText {
    private int mFigures = 4;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads android:maxLength directly from the attribute set; 4 when absent.
            mFigures = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        }
        // setFilters replaces the filter list, so this length filter is the only one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        setLongClickable(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getFigures() {
        return mFigures;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence t = getText();
        // Any caret move or selection away from the end is undone, so digits can't be inserted or
        // deleted in the middle.
        if (t != null && (selStart != t.length() || selEnd != t.length())) {
            setSelection(t.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float gap = 10 * getResources().getDisplayMetrics().density;
        // The slot width divides the width left after the gaps; e.g. 300 px wide at density 2 with
        // 4 figures gives a gap of 20 and a slot of (300 - 60) / 4 = 60, with slots starting at 0,
        // 80, 160 and 240.
        float box = (w - gap * (mFigures - 1)) / mFigures;
        CharSequence text = getText();
        int len = text == null ? 0 : text.length();
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < mFigures; i++) {
            float left = i * (box + gap);
            // Highlights the slot at index len, the next one to fill; once all figures are
            // entered, no slot is highlighted.
            mLinePaint.setColor(i == len ? Color.parseColor("#ED6253") : Color.parseColor("#DDDDDD"));
            canvas.drawLine(left, h - 2, left + box, h - 2, mLinePaint);
            if (i < len) {
                // super.onDraw is not called, so these are the only glyphs shown; subtracting the
                // midpoint of ascent and descent centres the digit vertically.
                float y = h / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), left + box / 2f, y, mTextPaint);
            }
        }
    }
}
