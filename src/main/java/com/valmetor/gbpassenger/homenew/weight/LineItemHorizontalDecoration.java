/*
 * Spaces RecyclerView items horizontally and draws nothing. Every item, including the first, gets
 * a left offset of paddingLeft, and the last item also gets paddingLeft on its right. The
 * one-argument constructor loads its padding from R.dimen.dimen12, and setPaddingLeftRight can
 * replace it later.
 */
package com.valmetor.gbpassenger.homenew.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;

public class LineItemHorizontalDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private int paddingLeft;
    private int paddingRight;

    public LineItemHorizontalDecoration(Context context) {
        mContext = context;
        paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dimen12);
        paddingRight = context.getResources().getDimensionPixelSize(R.dimen.dimen12);
    }

    /**
     * Only the context is stored here, so paddingLeft stays 0 until setPaddingLeftRight is called.
     */
    public LineItemHorizontalDecoration(Context context, int padding) {
        mContext = context;
    }

    public LineItemHorizontalDecoration(Context context, @DimenRes int height, @ColorRes int color) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int currentPosition = parent.getChildAdapterPosition(view);
        // the last item also gets spacing on its right side
        if (currentPosition == layoutManager.getItemCount() - 1) {
            outRect.right = paddingLeft;
        }
        outRect.top = 0;
        outRect.left = paddingLeft;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    public void setPaddingLeftRight(int paddingLeft, int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

}
