/*
 * Puts a fixed pixel gap between rows by adding top space to each row except the first.
 */
package com.valmetor.gbpassenger.widget.refreshlayout.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap (px) above every row except the first.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and so does a view with no adapter position (-1), such as one
        // being removed.
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? mSpace : 0, 0, 0);
    }
}
