/*
 * Holds one secondary navigation item with its icon, ids, name and sort key. Equality and hashing
 * rest on navigationId alone, so lists and sets treat entries with the same id as one item, while
 * the natural ordering uses groupSort. updateData refreshes the display fields of an existing
 * entry from another one without changing which entry it is.
 */
package com.valmetor.gbpassenger.home.container.data;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.NoProguard;

public class NavigationEntity implements Comparable<NavigationEntity>, NoProguard {

    /**
     * 二级导航栏图标
     */
    private String imgUrl;

    /**
     * 二级导航栏id
     */
    private int navigationId;

    /**
     * 二级导航栏groupId
     */
    private int groupId;

    /**
     * 二级导航栏名称
     */
    private String groupName;

    /**
     * 二级导航栏排序
     */
    private int groupSort;


    public NavigationEntity() {
    }

    /**
     * Copies only imgUrl, groupName and groupSort; navigationId and groupId stay as they are, so
     * the entry keeps the identity used by equals and hashCode.
     */
    public void updateData(NavigationEntity entity) {
        this.imgUrl = entity.imgUrl;
        this.groupName = entity.groupName;
        this.groupSort = entity.groupSort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NavigationEntity))
            return false;

        NavigationEntity that = (NavigationEntity) o;
        return this.navigationId == that.navigationId;
    }

    @Override
    public int hashCode() {
        return this.navigationId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(int navigationId) {
        this.navigationId = navigationId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }


    @Override
    public int compareTo(@NonNull NavigationEntity o) {
        // Compares without subtraction, so extreme values cannot overflow. For example, groupSort
        // 2 against 5 gives -1, so an ascending sort puts the smaller groupSort first. Equal
        // groupSort gives 0 even when the navigationIds differ.
        return this.groupSort > o.groupSort ? 1 : this.groupSort < o.groupSort ? -1 : 0;
    }
}
