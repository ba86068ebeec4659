package com.valmetor.gbpassenger.main.leftdrawer;

/**
 * Item click callback that also reports which child holder layout was clicked.
 */
public interface OnMultiItemClickListeners<T> {
    /**
     * 返回带有孩子holder界面的点击事件
     *
     * @param holder         对应的holder
     * @param item           数据对象
     * @param position       item对应的位置
     * @param childHolderPos 子holder布局
     */
    void onItemClick(final ViewHolder holder, final T item, final int position, final int childHolderPos);
}
