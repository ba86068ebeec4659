/*
 * Wraps a Baidu TextureMapView. Each lifecycle call goes first to the widget and then to the
 * registered observers, and a flag records whether the view is paused. The raw widget, its
 * BaiduMap and a BaiduCtrl wrapper bound to this instance are exposed through the IMapView
 * getters.
 */
package com.xuhao.android.locationmap.map.impl.maps;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.xuhao.android.locationmap.map.impl.ctrl.BaiduCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

public class BaiduMapView extends AbsMapView<TextureMapView, BaiduMap> {

    /**
     * Defaults to false, so isPause() reports false until the first onPause, even before onResume.
     */
    private boolean isPause;

    /**
     * Runs after super() has set mMapView and mContext, so the BaiduCtrl receives an instance
     * whose fields are already filled.
     */
    private IOkCtrl mMapCtrl = new BaiduCtrl(this);

    public BaiduMapView(TextureMapView view, Context context) {
        super(view, context);
    }

    @Override
    public void onCreate() {
        // The null bundle means no saved map state is restored.
        mMapView.onCreate(mContext, null);

        mLifecycleObserverCompat.onCreate();
    }

    @Override
    public void onResume() {
        mMapView.onResume();

        isPause = false;
        mLifecycleObserverCompat.onResume();
    }

    @Override
    public void onPause() {
        isPause = true;
        mMapView.onPause();
        mLifecycleObserverCompat.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        mLifecycleObserverCompat.onDestroy();
    }


    /*--------------------------------IMapView--------------------------------*/

    @Override
    public BaiduMap getMapCtrlOrigin() {
        return mMapView.getMap();
    }

    @Override
    public TextureMapView getMapViewOrigin() {
        return mMapView;
    }

    @Override
    public IOkCtrl getMapCtrlWrapper() {
        return mMapCtrl;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }
}
