/*
 * Single-method callback that hands a picked value of type T back to its caller.
 */
package com.valmetor.gbpassenger.airlinepick.listener;

/**
 * 描述：返回选中的值
 */

public interface OnSelectedListener<T> {

    void onSelected(T data);
}
