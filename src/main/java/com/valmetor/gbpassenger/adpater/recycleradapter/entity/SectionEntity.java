/*
 * Entry for sectioned lists: the first constructor makes a header-style entry with a title and
 * null data, and the second makes a non-header row holding data.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter.entity;

/**
 * 带Section的实体对象
 */
public abstract class SectionEntity<T> {
    // 判断是否为头布局
    public boolean isHeader;

    public String header;

    public T data;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.data = null;
    }

    public SectionEntity(T data) {
        this.isHeader = false;
        this.header = null;
        this.data = data;
    }
}
