/*
 * onMeasure takes over only for a vertical list whose height is not exact and that has items; all
 * other cases are measured by LinearLayoutManager as usual. For the rest, it measures each item
 * once through the recycler, adds up the heights and margins, and returns each view to the
 * recycler before layout.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that, inside a wrap_content RecyclerView, sizes itself to the sum of its
 * rows so the list can sit in a ScrollView.
 */
public class AdaptiveLinearLayoutManager extends LinearLayoutManager {

    public AdaptiveLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An exact height or an empty list needs no sum, so the default measure is used.
        if (getOrientation() != VERTICAL || View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY
                || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child;
            try {
                // Summing stops at the first position the recycler cannot supply, so the height
                // counts only the rows before it.
                child = recycler.getViewForPosition(i);
            } catch (Exception e) {
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int cw = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // UNSPECIFIED lets each row take its natural height.
            int ch = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(cw, ch);
            // e.g. three rows of 48px, each with 4px top and bottom margins, give 168.
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(child);
        }
        height += getPaddingTop() + getPaddingBottom();
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            // Under AT_MOST, the sum is capped at the space offered.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }
}
