package com.valmetor.gbpassenger.main.leftdrawer;

/**
 * Callback asking the list to load more data, or to restart from page one.
 */
public interface OnLoadMoreListener {
    /**
     * 加载更多回调
     *
     * @param resetPage 重置状态 是否显示第一页
     */
    void onLoadMore(final boolean resetPage);
}
