package com.valmetor.gbpassenger.adpater.recycleradapter.entity;

import java.util.List;

/**
 * 可伸展的
 */
public interface IExpandable<T> {
    /** 是否已展开 */
    boolean isExpanded();

    /** 设置展开状态 */
    void setExpanded(boolean expanded);

    /**
     * 层级
     * @return
     */
    int getLevel();

    /**
     * 得到子项数据
     * @return
     */
    List<T> getSubItems();
}
