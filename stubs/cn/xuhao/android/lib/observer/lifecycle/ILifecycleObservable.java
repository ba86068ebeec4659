// Replacement for the base library (not served): a host that lifecycle observers can register with.
package cn.xuhao.android.lib.observer.lifecycle;

public interface ILifecycleObservable<T extends ILifecycleObserver> {
    void addLifecycleObserver(T observer);

    boolean removeLifecycleObserver(T observer);
}
