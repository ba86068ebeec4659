/*
 * Base for projection adapters, holding the map control object that each subclass converts
 * coordinates through.
 */
package com.xuhao.android.locationmap.map.impl.projection;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkProjection;

public abstract class AbsProjection<T> implements IOkProjection {

    /**
     * 控制器
     */
    protected T mCtrl;

    public AbsProjection(T control) {
        this.mCtrl = control;
    }
}
