/*
 * Describes one selectable rating tag. isChecked is the flag both rating adapters read to style
 * the tag, and RateDriverAdapter scans it to detect a selection.
 */
package com.valmetor.gbpassenger.driverrate.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class DriverRateResponse implements Serializable, NoProguard {
    /** id: 1
     title: 乘车环境整洁
     */
    public int id;
    public String title;
    public int leftDrawableResId;
    public int rightDrawableResId;
    public int backgroundResId;
    public boolean isChecked;

    public String type;

    public String getType() {
        return type;
    }

    public DriverRateResponse() {

    }
    /**
     * Leaves type, isChecked and the drawable ids at their defaults.
     */
    public DriverRateResponse(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
