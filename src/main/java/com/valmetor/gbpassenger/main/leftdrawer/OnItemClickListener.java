package com.valmetor.gbpassenger.main.leftdrawer;

/**
 * Callback for a single click on a whole list item.
 */
public interface OnItemClickListener<T> {
    /**
     * item单击事件
     *
     * @param holder   对应的viewholder
     * @param item     点击的数据对象
     * @param position 点击的位置
     */
    void onItemClick(final ViewHolder holder, final T item, final int position);
}
