/*
 * Wraps an AMap TextureMapView. Lifecycle calls go to the widget first and then to the registered
 * observers. A flag tracks the paused state, and a GaodeCtrl bound to this instance is exposed
 * together with the raw widget and its AMap.
 */
package com.xuhao.android.locationmap.map.impl.maps;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.xuhao.android.locationmap.map.impl.ctrl.GaodeCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

public class GaodeMapView extends AbsMapView<TextureMapView, AMap> {
    /**
     * Starts true, so a view that has been created but not yet resumed reports itself as paused.
     */
    private boolean isPause = true;
    private IOkCtrl mMapCtrl = new GaodeCtrl(this);

    public GaodeMapView(TextureMapView view, Context context) {
        super(view, context);
    }

    public GaodeMapView(TextureMapView view, Context context, String language) {
        super(view, context);

        // The field initialiser has already built mMapCtrl before this body runs, so the language
        // can be applied here.
        mMapCtrl.setMapLanguage(language);
    }

    @Override
    public void onCreate() {
        mMapView.onCreate(null);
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
        // The flag is set before the widget pauses, whereas onResume clears it only after the
        // widget resumes.
        isPause = true;
        mMapView.onPause();
        mLifecycleObserverCompat.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        mLifecycleObserverCompat.onDestroy();
    }

    @Override
    public AMap getMapCtrlOrigin() {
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
