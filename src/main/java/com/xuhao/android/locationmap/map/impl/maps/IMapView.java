package com.xuhao.android.locationmap.map.impl.maps;

import android.view.View;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

/**
 * A wrapped SDK map view: T is the SDK view, E its map controller.
 */
public interface IMapView<T extends View, E> {
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    E getMapCtrlOrigin();

    T getMapViewOrigin();

    IOkCtrl getMapCtrlWrapper();

    boolean isPause();
}
