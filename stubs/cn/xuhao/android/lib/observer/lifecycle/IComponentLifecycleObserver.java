// Replacement for the base library (not served): receives every lifecycle step of a host component.
package cn.xuhao.android.lib.observer.lifecycle;

public interface IComponentLifecycleObserver extends ILifecycleObserver {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onHiddenChanged(boolean hidden);
}
