package com.valmetor.gbpassenger.adpater.recycleradapter.entity;

/**
 * 多布局
 */
public interface MultiItemEntity {
    /**
     * 不同布局类型
     * @return
     */
    int getItemType();
}
