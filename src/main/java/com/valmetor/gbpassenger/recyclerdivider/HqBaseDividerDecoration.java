/*
 * Lets a subclass say, for each adapter position, which sides of an item get a line, then reserves
 * that space and paints it. getItemOffsets and onDraw both call getDivider for the same position
 * and convert dp through px, so the gap reserved for a side and the rectangle drawn there match. A
 * null divider means no gap and no drawing for that item.
 */
package com.valmetor.gbpassenger.recyclerdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that asks getDivider for each item's side lines, reserves their thickness as
 * item offsets and draws them (widths and paddings in dp).
 */
public abstract class HqBaseDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public HqBaseDividerDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract HqDivider getDivider(int itemPosition, RecyclerView parent);

    private int px(float dp) {
        // Rounds to the nearest pixel but never below 1 for a positive width, so a 0.5 dp line at
        // density 0.75 gives max(1, (int) 0.875) = 1 px instead of vanishing; zero or negative dp
        // gives 0.
        return dp <= 0 ? 0 : Math.max(1, (int) (dp * mDensity + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        HqDivider d = getDivider(parent.getChildAdapterPosition(view), parent);
        if (d == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(d.leftSideLine.isHave ? px(d.leftSideLine.widthDp) : 0,
                d.topSideLine.isHave ? px(d.topSideLine.widthDp) : 0,
                d.rightSideLine.isHave ? px(d.rightSideLine.widthDp) : 0,
                d.bottomSideLine.isHave ? px(d.bottomSideLine.widthDp) : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            HqDivider d = getDivider(parent.getChildAdapterPosition(child), parent);
            if (d == null) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the item's margins, so each line lands outside them, in the inset
            // that getItemOffsets reserved.
            int l = child.getLeft() - lp.leftMargin, t = child.getTop() - lp.topMargin;
            int r = child.getRight() + lp.rightMargin, b = child.getBottom() + lp.bottomMargin;
            HqSideLine s = d.leftSideLine;
            // Each side is a rectangle as thick as its width just outside that edge, shortened by
            // start padding at the top or left end and by end padding at the other end.
            if (s.isHave) draw(c, s, l - px(s.widthDp), t + px(s.startPaddingDp), l, b - px(s.endPaddingDp));
            s = d.topSideLine;
            if (s.isHave) draw(c, s, l + px(s.startPaddingDp), t - px(s.widthDp), r - px(s.endPaddingDp), t);
            s = d.rightSideLine;
            if (s.isHave) draw(c, s, r, t + px(s.startPaddingDp), r + px(s.widthDp), b - px(s.endPaddingDp));
            s = d.bottomSideLine;
            if (s.isHave) draw(c, s, l + px(s.startPaddingDp), b, r - px(s.endPaddingDp), b + px(s.widthDp));
        }
    }

    private void draw(Canvas c, HqSideLine s, int l, int t, int r, int b) {
        mPaint.setColor(s.color);
        c.drawRect(l, t, r, b, mPaint);
    }
}
