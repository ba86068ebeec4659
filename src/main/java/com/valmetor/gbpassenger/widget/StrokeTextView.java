/*
 * When a stroke width is set, the text is drawn twice: first with the shared text paint in STROKE
 * style and the stroke colour, then normally on top as the fill. The colour swap goes through
 * setTextColor, so invalidate and requestLayout are suppressed while mSilent is set. This keeps
 * onDraw from scheduling another draw or layout.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that draws its text with an outline (stroke colour and width) under the fill, used for
 * labels on the map.
 */
public class StrokeTextView extends AppCompatTextView {
    private int mStrokeColor = Color.WHITE;
    private float mStrokeWidth = 0;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            ColorStateList fill = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The text colour is swapped, not the Paint colour, because TextView sets the paint
            // colour from its current text colour while drawing.
            setTextColorSilently(ColorStateList.valueOf(mStrokeColor));
            super.onDraw(canvas);
            // The shared paint is reset before the fill pass, or the second draw would also be an
            // outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColorSilently(fill);
        }
        super.onDraw(canvas);
    }

    private boolean mSilent;

    private void setTextColorSilently(ColorStateList colors) {
        mSilent = true;
        setTextColor(colors);
        mSilent = false;
    }

    @Override
    public void invalidate() {
        if (!mSilent) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!mSilent) {
            super.requestLayout();
        }
    }
}
