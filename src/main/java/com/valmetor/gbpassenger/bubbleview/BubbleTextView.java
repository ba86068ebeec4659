/*
 * Draws a filled rounded rectangle with a triangular arrow behind the TextView's own text. Padding
 * given by callers is kept as content padding. The padding actually applied to the TextView adds
 * the arrow height on the arrow's side, so text does not overlap the arrow. Changing the arrow
 * direction reapplies the padding and redraws, and onDraw insets the rectangle by the same arrow
 * height and fills that gap with the triangle.
 */
package com.valmetor.gbpassenger.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with a rounded bubble background whose arrow points at the anchor side; the arrow
 * height is added to the padding on that side.
 */
public class BubbleTextView extends AppCompatTextView implements BubbleStyle, BubbleCallback {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private ArrowDirection mArrowDirection = ArrowDirection.None;
    /**
     * Shift (px) of the arrow from the middle of its side; onDraw adds it to both the x and the y
     * center.
     */
    private int mArrowPosDelta;
    private final int mArrowHeight;
    private final int mArrowWidth;
    private final int mCorner;
    private int mPadL, mPadT, mPadR, mPadB;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        // Sizes are given in dp, scaled to pixels and truncated; at density 2 the arrow is 12 px
        // high and 24 px wide, with 8 px corners.
        mArrowHeight = (int) (6 * d);
        mArrowWidth = (int) (12 * d);
        mCorner = (int) (4 * d);
        mPaint.setColor(Color.parseColor("#CC000000"));
        // Captures padding from XML attributes as content padding before the arrow space is added.
        mPadL = getPaddingLeft();
        mPadT = getPaddingTop();
        mPadR = getPaddingRight();
        mPadB = getPaddingBottom();
        applyPadding();
    }

    /**
     * Stores the requested content padding and re-adds the arrow space, so callers such as
     * BubblePopupWindow.setPadding need not account for the arrow.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mPadL = left;
        mPadT = top;
        mPadR = right;
        mPadB = bottom;
        applyPadding();
    }

    private void applyPadding() {
        // Example: content padding 10 on every side with an Up arrow of 12 px gives real padding
        // 10, 22, 10, 10.
        int a = mArrowHeight;
        setSuperPadding(mPadL + (mArrowDirection == ArrowDirection.Left ? a : 0),
                mPadT + (mArrowDirection == ArrowDirection.Up ? a : 0),
                mPadR + (mArrowDirection == ArrowDirection.Right ? a : 0),
                mPadB + (mArrowDirection == ArrowDirection.Down ? a : 0));
    }

    /**
     * Sets the TextView's real padding directly, bypassing the content-padding bookkeeping in
     * setPadding.
     */
    @Override
    public void setSuperPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Reports the real padding, arrow space included, not the stored content padding.
     */
    @Override
    public int getSuperPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getSuperPaddingTop() {
        return super.getPaddingTop();
    }

    @Override
    public int getSuperPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public int getSuperPaddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        // Null is stored as None, so applyPadding and onDraw only ever see a non-null direction.
        mArrowDirection = direction == null ? ArrowDirection.None : direction;
        applyPadding();
        invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return mArrowDirection;
    }

    @Override
    public void setArrowPosDelta(int delta) {
        mArrowPosDelta = delta;
        invalidate();
    }

    @Override
    public int getArrowHeight() {
        return mArrowHeight;
    }

    @Override
    public void setFillColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), a = mArrowHeight;
        // The body rectangle leaves an arrow-height strip on the arrow side; the triangle's base
        // sits on the rectangle's edge and its tip on the view's edge.
        mRect.set(mArrowDirection == ArrowDirection.Left ? a : 0, mArrowDirection == ArrowDirection.Up ? a : 0,
                w - (mArrowDirection == ArrowDirection.Right ? a : 0), h - (mArrowDirection == ArrowDirection.Down ? a : 0));
        mPath.reset();
        mPath.addRoundRect(mRect, mCorner, mCorner, Path.Direction.CW);
        // Example: width 100, delta 10 and arrow width 24 give an Up arrow with its base from x 48
        // to 72 and its tip at 60.
        float cx = w / 2f + mArrowPosDelta, cy = h / 2f + mArrowPosDelta, half = mArrowWidth / 2f;
        switch (mArrowDirection) {
            case Up:
                mPath.moveTo(cx - half, a); mPath.lineTo(cx, 0); mPath.lineTo(cx + half, a); mPath.close();
                break;
            case Down:
                mPath.moveTo(cx - half, h - a); mPath.lineTo(cx, h); mPath.lineTo(cx + half, h - a); mPath.close();
                break;
            case Left:
                mPath.moveTo(a, cy - half); mPath.lineTo(0, cy); mPath.lineTo(a, cy + half); mPath.close();
                break;
            case Right:
                mPath.moveTo(w - a, cy - half); mPath.lineTo(w, cy); mPath.lineTo(w - a, cy + half); mPath.close();
                break;
            default:
                break;
        }
        canvas.drawPath(mPath, mPaint);
        // Drawn after the bubble so the text paints on top of it.
        super.onDraw(canvas);
    }
}
