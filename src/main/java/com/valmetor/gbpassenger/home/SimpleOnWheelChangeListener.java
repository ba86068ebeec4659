/*
 * Implements all three WheelPicker.OnWheelChangeListener callbacks as empty bodies, so subclasses
 * override only the events they need.
 */
package com.valmetor.gbpassenger.home;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;

public abstract class SimpleOnWheelChangeListener implements WheelPicker.OnWheelChangeListener {
    @Override
    public void onWheelSelected(int position) {

    }

    @Override
    public void onWheelScrolled(int offset) {

    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }
}
