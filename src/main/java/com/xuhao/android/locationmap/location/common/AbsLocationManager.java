/*
 * Shared base for location managers. It stores the context, the control options and four callback
 * listeners, and registers itself with an optional lifecycle observable. It also keeps a
 * LocationManager handle, used only to check whether the GPS provider is enabled. Subclasses read
 * the listener fields and options when they start and report locations, and the static
 * CurrentLocation holds the last fix a subclass chose to store. The listener setters return this
 * so calls can be chained, and onDestroy calls abort before dropping every listener.
 */
package com.xuhao.android.locationmap.location.common;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.CallSuper;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;

import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

public abstract class AbsLocationManager implements IOkLocationManager, ILifecycleObserver {
    /**
     * Static, so it is shared by every manager instance; it is null until a subclass stores a
     * successful fix, and OkLocation.getCurrentLocation reads it.
     */
    public static OkLocationInfo CurrentLocation;
    protected Context mContext;
    protected OnLocationFieldListener mOnFieldListener;
    protected OnLocationDoneListener mOnDoneListener;
    protected OnLocationBeginListener mOnLocatedBegin;
    protected OnLocationCancelListener mOnCancelListener;
    protected OkLocationCtrlOptions mOptions;
    /**
     * Set only as a side effect of appraiseEnvironment, so it holds the GPS state from the last
     * check, not the live state.
     */
    protected boolean isBadStatus = false;
    // 位置管理器
    private LocationManager mAndroidLM = null;

    protected AbsLocationManager(Context context, ILifecycleObservable lifecycleObservable,
                                 OkLocationCtrlOptions options) {
        mContext = context;
        mOptions = options;
        // Without an observable the manager receives no lifecycle calls, so onDestroy, and the
        // abort inside it, run only if a caller invokes them directly.
        if (lifecycleObservable != null) {
            lifecycleObservable.addLifecycleObserver(this);
        }
        mAndroidLM = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @CallSuper
    @Override
    public IOkLocationManager onDone(OnLocationDoneListener onLocationDone) {
        mOnDoneListener = onLocationDone;
        return this;
    }

    @CallSuper
    @Override
    public IOkLocationManager onField(OnLocationFieldListener onLocationField) {
        mOnFieldListener = onLocationField;
        return this;
    }

    @CallSuper
    @Override
    public IOkLocationManager onCancel(OnLocationCancelListener onLocationCancelListener) {
        mOnCancelListener = onLocationCancelListener;
        return this;
    }

    @CallSuper
    @Override
    public IOkLocationManager onBegin(OnLocationBeginListener onLocationBeginListener) {
        mOnLocatedBegin = onLocationBeginListener;
        return this;
    }

    /**
     * When the GPS provider is off, returns a non-empty message and sets isBadStatus to true; when
     * it is on, returns an empty string and resets isBadStatus to false.
     */
    protected String appraiseEnvironment() {
        String errorMessage = "";
        boolean gpsAvailable = mAndroidLM.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsAvailable) {
            errorMessage = "GPS定位未开启,开启可提高位置精确度";
            isBadStatus = true;
        } else {
            isBadStatus = false;
        }
        return errorMessage;
    }

    @CallSuper
    @Override
    public IOkLocationManager options(OkLocationCtrlOptions options) {
        // A null argument keeps the current options rather than clearing them.
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // abort runs while the listeners are still set, so a cancel listener can still be told
        // that running requests were stopped before the references are cleared.
        abort();
        mOnLocatedBegin = null;
        mOnCancelListener = null;
        mOnFieldListener = null;
        mOnDoneListener = null;
    }
}
