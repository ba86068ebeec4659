/*
 * Fragment that forwards its own lifecycle callbacks to a LifecycleObserverCompat and exposes that
 * object as an ILifecycleObservable, so observers can follow the fragment's life. It also holds
 * one AbsLocationManager reference that callers set and read; the fragment itself never calls it.
 */
package com.xuhao.android.locationmap.location.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;

public class LifeCycleFragment extends Fragment {
    private LifecycleObserverCompat mLifecycleObserverCompat = null;
    private AbsLocationManager mLocationManager = null;

    public LifeCycleFragment() {
        mLifecycleObserverCompat = new LifecycleObserverCompat();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The create event is sent from onViewCreated rather than onCreate, so observers see it
        // only once the fragment has a view.
        mLifecycleObserverCompat.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleObserverCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleObserverCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifecycleObserverCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleObserverCompat.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifecycleObserverCompat.onDestroy();
    }

    /**
     * An AbsLocationManager built with this observable adds itself to it in its constructor.
     */
    public ILifecycleObservable getOvLifecycle() {
        return mLifecycleObserverCompat;
    }

    public AbsLocationManager getLocationManager() {
        return mLocationManager;
    }

    public void setLocationManager(AbsLocationManager locationManager) {
        mLocationManager = locationManager;
    }
}
