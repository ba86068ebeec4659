/*
 * Single-method contract through which each view here receives the data it displays.
 */
package com.xuhao.android.imm.view;

public interface ViewBinder<T> {
    void bindData(T data);
}
