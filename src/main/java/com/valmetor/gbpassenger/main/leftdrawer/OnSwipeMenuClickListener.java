package com.valmetor.gbpassenger.main.leftdrawer;

/**
 * Callback for a tap on an item's swipe-out menu.
 */
public interface OnSwipeMenuClickListener<T> {
    /**
     * 侧滑菜单的点击
     *
     * @param holder   BaseViewHolder
     * @param item     对应的数据bean
     * @param position 对应item的position
     */
    void onSwipMenuClick(final ViewHolder holder, final T item, final int position);
}
