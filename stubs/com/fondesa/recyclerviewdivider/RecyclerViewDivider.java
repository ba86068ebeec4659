// Replacement for the RecyclerViewDivider library (not served): an item decoration that leaves
// `size` pixels after each item (right and below in a grid) and paints them in one colour.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    private RecyclerViewDivider(int color, int size) {
        mPaint.setColor(color);
        mSize = size;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            outRect.set(0, 0, mSize, mSize);
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (grid || vertical) c.drawRect(l, b, r + (grid ? mSize : 0), b + mSize, mPaint);
            if (grid || !vertical) c.drawRect(r, t, r + mSize, b, mPaint);
        }
    }

    public static class Builder {
        private int mColor = Color.LTGRAY;
        private int mSize;

        Builder(Context context) {
            mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(mColor, mSize);
        }
    }
}
