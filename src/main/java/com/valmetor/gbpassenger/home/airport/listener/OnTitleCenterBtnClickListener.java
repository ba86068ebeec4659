/*
 * A single no-argument callback that implementers fill in to react to the center title button.
 */
package com.valmetor.gbpassenger.home.airport.listener;

/**
 * 中心按钮点击事件
 */

public interface OnTitleCenterBtnClickListener {

    void onTitleCenterBtnClick();

}
