// Replacement for the base library (not served): receives a host's create and destroy.
package cn.xuhao.android.lib.observer.lifecycle;

public interface ILifecycleObserver {
    void onCreate();

    void onDestroy();
}
