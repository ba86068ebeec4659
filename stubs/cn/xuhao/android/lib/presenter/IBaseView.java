// Replacement for the base library (not served): the view side of a presenter: its context and a lifecycle to observe.
package cn.xuhao.android.lib.presenter;

import android.content.Context;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;

/** Extends the raw observable so that a bound like {@code T extends IBaseView & ILifecycleObservable} stays legal. */
@SuppressWarnings("rawtypes")
public interface IBaseView extends ILifecycleObservable {
    Context getContext();

    void addLifecycleObserver(ILifecycleObserver observer);

    boolean removeLifecycleObserver(ILifecycleObserver observer);
}
