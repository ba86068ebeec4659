/*
 * Android view that inflates the provider's texture map view chosen by OkMap's policy and wraps it
 * in an AbsMapView. It registers itself with its hosting context as a lifecycle observer and
 * forwards create, resume, pause and destroy to the wrapped view; start, stop and hidden changes
 * are ignored. It also owns a sensor listener that is handed the marker from setLocationMarker. On
 * destroy it tears down that listener and any route manager attached through
 * setPassengerRouteManager, then the wrapped view.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import cn.xuhao.android.lib.observer.lifecycle.IComponentLifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;

import com.baidu.mapapi.map.TextureMapView;
import com.xuhao.android.locationmap.R;
import com.xuhao.android.locationmap.location.sdk.OkSensorEvent;
import com.xuhao.android.locationmap.location.sdk.interfaces.OkSensorEventListener;
import com.xuhao.android.locationmap.map.impl.maps.AbsMapView;
import com.xuhao.android.locationmap.map.impl.maps.BaiduMapView;
import com.xuhao.android.locationmap.map.impl.maps.GaodeMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;

public class OkMapView extends FrameLayout implements IComponentLifecycleObserver {

    private AbsMapView mMapView;
    private OkMapOptions mOkMapOptions;
    private OkPassengerRouteManager mPassengerRouteManager;
    private OkSensorEventListener mSensorEvent;

    public OkMapView(@NonNull Context context) {
        super(context);
        init();
    }

    public OkMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OkMapView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OkMapView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the view can only be built after OkMap.initialize has stored
     * options; otherwise reading the policy throws a NullPointerException.
     */
    private void init() {
        mOkMapOptions = OkMap.okMapOptions;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        switch (mOkMapOptions.getMapPolicy()) {
            case BAIDU:
                // Inflating with attachToRoot true returns this view itself, so findViewById
                // searches the newly added children for the map view id.
                View baiduMapView = inflater.inflate(R.layout.baidu_map_layout, this, true);
                this.mMapView = new BaiduMapView((TextureMapView) baiduMapView.findViewById(R.id.map_view), getContext());
                break;
            case GAODE:
                View gaodeMapView = inflater.inflate(R.layout.gaode_map_layout, this, true);
                // Only the Gaode view receives the configured language.
                this.mMapView = new GaodeMapView((com.amap.api.maps.TextureMapView) gaodeMapView.findViewById(R.id.map_view), getContext(), mOkMapOptions.getLanguage());
                break;
        }
        // The context must implement ILifecycleObservable. An ordinary context makes construction
        // fail with a RuntimeException, including when the view is inflated from XML.
        if (getContext() instanceof ILifecycleObservable) {
            ILifecycleObservable observable = (ILifecycleObservable) getContext();
            observable.addLifecycleObserver(this);
        } else {
            throw new RuntimeException("the context is can't observerable");
        }
        // The sensor listener is registered as soon as the view exists and stays registered until
        // onDestroy.
        mSensorEvent = new OkSensorEvent(getContext());
        if (mSensorEvent != null) {
            mSensorEvent.registerSensorListener();
        }

    }

    @Override
    public void onCreate() {
        mMapView.onCreate();
        Log.e("haitian", "mapView onCreate");
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        Log.e("haitian", "mapView onResume");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {
        mMapView.onPause();
        Log.e("haitian", "mapView onPause");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Clearing the marker and nulling the field makes a second onDestroy skip this block.
        if(mSensorEvent != null){
            mSensorEvent.unRegisterSensorListener();
            mSensorEvent.setCurrentMarker(null);
            mSensorEvent = null;
        }
        // The route manager was built on this view's AbsMapView, so it is destroyed before that
        // view. An exception from it is printed and does not stop the map view from being
        // destroyed, but the field then stays set.
        if(mPassengerRouteManager != null) {
            try {
                mPassengerRouteManager.destroy();
                mPassengerRouteManager = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        Log.e("haitian", "mapView onDestroy");
    }

    public void setPassengerRouteManager(OkPassengerRouteManager manager) {
        this.mPassengerRouteManager = manager;
    }

    /**
     * Has no effect after onDestroy, once the sensor listener has been released.
     */
    public void setLocationMarker(IOkMarker locationMarker){
        if(this.mSensorEvent != null){
            this.mSensorEvent.setCurrentMarker(locationMarker);
        }
    }

    public IOkCtrl getMapController() {
        return mMapView.getMapCtrlWrapper();
    }

    /**
     * OkPassengerRouteManager casts this to the provider's concrete view class, so it relies on
     * the policy chosen here.
     */
    public AbsMapView getMapView() {
        return mMapView;
    }

}
