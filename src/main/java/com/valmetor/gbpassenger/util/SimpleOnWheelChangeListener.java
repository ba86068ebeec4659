/*
 * Gives the three wheel callbacks empty bodies, so a subclass overrides only the ones it needs.
 */
package com.valmetor.gbpassenger.util;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;

public abstract class SimpleOnWheelChangeListener implements WheelPicker.OnWheelChangeListener {

    @Override
    public void onWheelScrolled(int offset) {

    }

    @Override
    public void onWheelSelected(int position) {

    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }
}
