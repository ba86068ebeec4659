package com.xuhao.android.locationmap.map.impl.ctrl;

import cn.xuhao.android.lib.observer.lifecycle.IComponentLifecycleObserver;

import com.xuhao.android.locationmap.map.impl.maps.AbsMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

/**
 * Base of the map controllers: keeps the wrapped map view and ignores lifecycle events that a
 * subclass does not override.
 */
public abstract class AbsCtrl<T extends AbsMapView> implements IOkCtrl, IComponentLifecycleObserver {

    protected T mMapView;

    public AbsCtrl(T mapView) {
        this.mMapView = mapView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
    }
}
