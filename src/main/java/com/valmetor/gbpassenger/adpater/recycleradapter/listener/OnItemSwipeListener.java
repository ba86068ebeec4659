package com.valmetor.gbpassenger.adpater.recycleradapter.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item滑动监听事件
 */
public interface OnItemSwipeListener {

    /**
     * Item滑动开始时
     * @param viewHolder
     * @param pos
     */
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Item滑动中
     * @param canvas
     * @param viewHolder
     * @param dx
     * @param dy
     * @param isCurrentlyActive
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dx, float dy, boolean isCurrentlyActive);

    /**
     * Item滑动静止时
     * @param viewHolder
     * @param pos
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Item回到滑动位置时
     * @param viewHolder
     * @param pos
     */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);
}
