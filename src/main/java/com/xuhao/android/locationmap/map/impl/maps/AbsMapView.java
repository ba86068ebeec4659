/*
 * Base for map views that wrap a native map widget of type T together with its Context, and keep
 * their lifecycle observers in one LifecycleObserverCompat. Subclasses pass each lifecycle event
 * to the widget and then to that helper. Adding and removing observers is final, and always goes
 * straight to the helper.
 */
package com.xuhao.android.locationmap.map.impl.maps;

import android.content.Context;
import android.view.View;

import cn.xuhao.android.lib.observer.lifecycle.IComponentLifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;

public abstract class AbsMapView<T extends View, E> implements IMapView<T, E>, ILifecycleObservable<IComponentLifecycleObserver> {

    /*--------------------------------field--------------------------------*/

    protected T mMapView;

    protected Context mContext;

    /**
     * Holds the observers that subclasses notify after the widget has handled each lifecycle
     * event.
     */
    protected LifecycleObserverCompat mLifecycleObserverCompat = new LifecycleObserverCompat();

    public AbsMapView(T view, Context context) {
        this.mMapView = view;
        this.mContext = context;
    }

    @Override
    public final void addLifecycleObserver(IComponentLifecycleObserver observer) {
        mLifecycleObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public final boolean removeLifecycleObserver(IComponentLifecycleObserver observer) {
        return mLifecycleObserverCompat.removeLifecycleObserver(observer);
    }

}
