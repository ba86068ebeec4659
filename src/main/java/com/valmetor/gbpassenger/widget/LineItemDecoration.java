/*
 * getItemOffsets reserves mHeight pixels below every adapter position except the last, and onDraw
 * fills exactly that strip under each visible child with mPaint, so both must use the same
 * position test. Height and colour come either from display density (half a dp, at least 1 px,
 * light grey) or from dimension and colour resources.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider line under every row but the last, optionally indented on the left.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mLeftPadding;

    /** 1px light grey line. */
    public LineItemDecoration(Context context) {
        this(context, 0);
    }

    /** Line indented leftPaddingDp from the left edge. */
    public LineItemDecoration(Context context, int leftPaddingDp) {
        // Half a dp, rounded down, with a floor of 1 px: density 3.0 gives 1 px and density 4.0
        // gives 2 px.
        mHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
        mLeftPadding = (int) (leftPaddingDp * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFEEEEEE);
    }

    public LineItemDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        mHeight = Math.max(1, context.getResources().getDimensionPixelSize(heightRes));
        mLeftPadding = 0;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // NO_POSITION (-1) and the final item get no bottom offset; with 5 items, positions 0 to 3
        // get mHeight and position 4 gets 0.
        outRect.set(0, 0, 0, pos >= 0 && pos < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mLeftPadding;
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0 || pos >= count - 1) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, where the reserved offset begins.
            // It uses the laid-out bottom and ignores any translation on the child.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
