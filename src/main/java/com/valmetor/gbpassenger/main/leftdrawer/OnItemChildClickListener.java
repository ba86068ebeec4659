package com.valmetor.gbpassenger.main.leftdrawer;

/**
 * Callback for clicks on a child view inside a list item.
 */
public interface OnItemChildClickListener<T> {
    /**
     * 条目中子控件的点击事件
     *
     * @param holder   view持有者
     * @param item     指定的item
     * @param position 点击的位置
     */
    void onItemChildClick(final ViewHolder holder, final T item, final int position);
}
