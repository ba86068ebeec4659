package com.valmetor.gbpassenger.adpater.recycleradapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 这个是Item拖动相关接口
 */
public interface OnItemDragListener {
    /**
     * 这个方法是Item拖动开始时的方法
     * @param viewHolder
     * @param pos
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Item拖动移动时的方法
     * @param source
     * @param from
     * @param target
     * @param to
     */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /**
     * Item拖动结束时的方法
     * @param viewHolder
     * @param pos
     */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
