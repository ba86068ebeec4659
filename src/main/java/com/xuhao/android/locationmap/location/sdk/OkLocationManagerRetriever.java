/*
 * Returns the location manager for a caller, choosing its owner from what is passed in. On the
 * main thread, a FragmentActivity or Fragment gets a manager kept in a headless LifeCycleFragment
 * inside its FragmentManager, so repeated calls for the same screen return the same manager, bound
 * to that fragment's lifecycle. Application contexts, other plain contexts and background threads
 * share one application-wide manager created with no lifecycle. The manager class follows the
 * policy in mOptions, so setOptions must have been called before the first get.
 */
package com.xuhao.android.locationmap.location.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.xuhao.android.locationmap.location.baidu.BDLocationManagerImpl;
import com.xuhao.android.locationmap.location.common.AbsLocationManager;
import com.xuhao.android.locationmap.location.common.LifeCycleFragment;
import com.xuhao.android.locationmap.location.gaode.GDLocationManagerImpl;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

public class OkLocationManagerRetriever {

    private static final String FRAGMENT_TAG = "LifeCycleFragment";

    private OkLocationOptions mOptions;

    /**
     * Static and created once, so later setOptions calls do not replace a manager that has already
     * been built.
     */
    private static IOkLocationManager mApplicationLocationManager=null;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, on the first call
     * to this method.
     */
    public static OkLocationManagerRetriever getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OkLocationManagerRetriever(){
    }

    /**
     * A null argument falls back to OkLocationOptions.getDefault(); returns this for chaining.
     */
    protected OkLocationManagerRetriever setOptions(OkLocationOptions options) {
        if (options == null) {
            mOptions = OkLocationOptions.getDefault();
        } else {
            mOptions = options;
        }
        return this;
    }

    public IOkLocationManager get(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("你不能用一个空的上下文来启动定位");
        } else {
            // The fragment path is taken only on the main thread, where fragment transactions and
            // executePendingTransactions may run; every other case falls through to the shared
            // manager.
            if (isOnMainThread() && !(context instanceof Application)) {
                if (context instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    return this.get(fragmentActivity);
                } else if (context instanceof ContextWrapper) {
                    // Unwraps one layer and retries. A plain Activity that is not a
                    // FragmentActivity unwraps to its base context, which is neither kind, and so
                    // ends at the shared manager.
                    return get(((ContextWrapper) context).getBaseContext());
                }
            }
            // The context that triggers the first creation is the one handed to the shared manager
            // for good.
            return getApplicationManager(context);
        }
    }

    public IOkLocationManager get(AbsPresenter presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException("你不能用一个空的presenter来启动定位");
        }
        // The presenter's view decides the owner; a view that is neither an activity nor a
        // fragment falls back to the presenter's context.
        IBaseView view = presenter.getView();
        if (view instanceof FragmentActivity) {
            return get((FragmentActivity) view);
        } else if (view instanceof Fragment) {
            return get((Fragment) view);
        } else {
            return get(presenter.getContext());
        }
    }

    public IOkLocationManager get(FragmentActivity activity) {
        // On API 17 and above a destroyed activity is rejected; older versions have no isDestroyed
        // and skip the check.
        assertNotDestroyed(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        return getLocationManager(activity, fm);
    }


    public IOkLocationManager get(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Fragment没有attach对应的Activity");
        } else {
            // Uses the child fragment manager, so a fragment gets its own manager apart from its
            // host activity's; the activity still serves as the context.
            FragmentManager fm = fragment.getChildFragmentManager();
            return getLocationManager(activity, fm);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one shared manager; the lock is this
     * singleton instance.
     */
    private synchronized IOkLocationManager getApplicationManager(Context context) {
        if(mApplicationLocationManager==null){
            mApplicationLocationManager=getPolicyLocationManager(context,null);
        }
        return mApplicationLocationManager;
    }

    private IOkLocationManager getLocationManager(Context context, FragmentManager fm) {
        // The manager is cached on the LifeCycleFragment and created with that fragment's
        // lifecycle only on the first request for this FragmentManager.
        LifeCycleFragment fragment = getOrCreateLifeCycleFragment(fm);
        AbsLocationManager manager = fragment.getLocationManager();
        if (manager == null) {
            manager = getPolicyLocationManager(context, fragment.getOvLifecycle());
            fragment.setLocationManager(manager);
        }
        return manager;
    }

    /**
     * @param lifecycle     the inner lifecycle in this sdk,it used to change the relationship between lifeCycle and this manager.
     */
    private AbsLocationManager getPolicyLocationManager(Context context, ILifecycleObservable lifecycle) {
        AbsLocationManager manager = null;
        // Only BAIDU and GAODE are handled; a null policy makes this switch throw
        // NullPointerException.
        switch (mOptions.getLocationPolicy()) {
            case BAIDU:
                manager = new BDLocationManagerImpl(context, lifecycle, mOptions.getCtrlOptions());
                break;
            case GAODE:
                manager = new GDLocationManagerImpl(context, lifecycle, mOptions.getCtrlOptions());
                break;
            default:
                break;
        }
        return manager;
    }

    private LifeCycleFragment getOrCreateLifeCycleFragment(FragmentManager fm) {
        // The tag identifies the single LifeCycleFragment for each FragmentManager.
        LifeCycleFragment fragment = (LifeCycleFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LifeCycleFragment();
            // commitAllowingStateLoss lets this run after the state is saved, and
            // executePendingTransactions adds the fragment at once, so a second call right after
            // finds it by tag instead of adding another.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    @TargetApi(17)
    private void assertNotDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("Activity已经销毁,不能够启动定位");
        }
    }

    private boolean isOnMainThread() {
        // A thread without a looper gets null here and so counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected OkLocationOptions.LocationPolicy getOptionsPolicy() {
        return mOptions.getLocationPolicy();
    }


    private static class InstanceHolder {
        private static OkLocationManagerRetriever INSTANCE = new OkLocationManagerRetriever();
    }

}
