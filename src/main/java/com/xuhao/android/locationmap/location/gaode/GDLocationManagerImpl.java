/*
 * Location manager built on the AMap location SDK that runs two clients: one set up for repeated
 * fixes at the options' frequency, and one for single fixes. Both report to the same listener.
 * That listener stores a successful fix in CurrentLocation and passes it to the done listener, or
 * passes the SDK error code to the field listener. request chooses a client from the once-located
 * option and whether the interval client is already running. Changing options aborts and rebuilds
 * only the interval client's settings, and onDestroy unregisters the listener and destroys both
 * clients.
 */
package com.xuhao.android.locationmap.location.gaode;

import android.content.Context;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.xuhao.android.locationmap.location.common.AbsLocationManager;
import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationAbort;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

public class GDLocationManagerImpl extends AbsLocationManager {
    /**
     * 定位网络请求的最长超时时间(毫秒)
     */
    private static final int TIMEOUT_SECOND = 8 * 1000;
    private AMapLocationClient mLocationClient;
    private AMapLocationClient mManualLocationClient;

    /**
     * Guards the shared listener: callbacks that arrive while this is false are ignored, and it
     * keeps registerListener and unRegisterListener from acting twice.
     */
    private boolean mListenerRegistered = false;
    /**
     * Becomes true when requestInterval starts the interval client and is reset only by abort;
     * while it is true, further continuous requests fall back to single fixes.
     */
    private boolean isStartInterval = false;
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (!mListenerRegistered) {
                return;
            }
            // invalidLocation returns true for a usable fix, meaning a non-null location whose
            // error code is 0.
            if (invalidLocation(aMapLocation)) {
                // generateLocationInfo is called twice, so the stored CurrentLocation and the
                // object passed to the listener are distinct instances.
                CurrentLocation = generateLocationInfo(aMapLocation);
                if (mOnDoneListener != null) {
                    mOnDoneListener.OnLocationDone(generateLocationInfo(aMapLocation));
                }
            } else {
                if (mOnFieldListener != null) {
                    if (aMapLocation != null) {
                        mOnFieldListener.OnLocationField(aMapLocation.getErrorCode());
                    } else {
                        // 999 is reported when the SDK delivered no location object at all, since
                        // there is then no error code to read.
                        mOnFieldListener.OnLocationField(999);
                    }
                }
            }
        }
    };

    public GDLocationManagerImpl(Context context, ILifecycleObservable lifecycleObservable, OkLocationCtrlOptions options) {
        super(context, lifecycleObservable, options);
        // Both clients are created and the listener registered during construction, so request
        // works right away; mOptions must already be non-null here, because generatedGDOption
        // reads the frequency.
        initGDSdk();
    }

    private void initGDSdk() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption mLocationOption = generatedGDOption(true);
            mLocationClient.setLocationOption(mLocationOption);
        }
        if (mManualLocationClient == null) {
            mManualLocationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption mLocationOption = generatedGDOption(false);
            mManualLocationClient.setLocationOption(mLocationOption);
        }
        registerListener();
    }

    private AMapLocationClientOption generatedGDOption(boolean setInterval) {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        if (setInterval) {
            // The frequency is in seconds and the SDK takes milliseconds. The timeout stays 500 ms
            // under the interval, capped at 8000: frequency 5 gives an interval of 5000 and a
            // timeout of min(4500, 8000) = 4500, while frequency 10 gives 10000 and min(9500,
            // 8000) = 8000.
            mLocationOption.setInterval(mOptions.getLocationFrequency() * 1000);
            mLocationOption.setHttpTimeOut(Math.min(mLocationOption.getInterval() - 500, TIMEOUT_SECOND));
        } else {
            mLocationOption.setOnceLocation(true);
            // The single-shot client asks for the most recent fix, with the full 8000 ms timeout.
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setHttpTimeOut(TIMEOUT_SECOND);
        }
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setLocationCacheEnable(true);
        return mLocationOption;
    }

    private OkLocationInfo generateLocationInfo(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return null;
        }
        OkLocationInfo.Builder builder = new OkLocationInfo.Builder();
        builder.setLatitude(aMapLocation.getLatitude());
        builder.setLongitude(aMapLocation.getLongitude());
        builder.setAddress(aMapLocation.getAddress());
        builder.setErrorCode(aMapLocation.getErrorCode());
        builder.setCityCode(aMapLocation.getCityCode());
        builder.setCityName(aMapLocation.getCity());
        builder.setBearing(aMapLocation.getBearing());
        builder.setAccuracy(aMapLocation.getAccuracy());
        builder.setStreet(aMapLocation.getStreet());
        builder.setSatellitesNum(aMapLocation.getSatellites());
        builder.setProvince(aMapLocation.getProvince());
        builder.setDistrict(aMapLocation.getDistrict());
        builder.setDescription(aMapLocation.getDescription());
        builder.setProvider(aMapLocation.getProvider());
        builder.setHasAccuracy(aMapLocation.hasAccuracy());
        builder.setTime(aMapLocation.getTime());
        return builder.build();
    }

    private boolean invalidLocation(AMapLocation aMapLocation) {
        return null != aMapLocation && aMapLocation.getErrorCode() == 0;
    }

    @Override
    public IOkLocationAbort request() {
        // Both clients are null only after onDestroy; request then does nothing and still returns
        // this.
        if (mLocationClient == null && mManualLocationClient == null) {
            return this;
        }
        if (mOptions.isOnceLocated()) {
            requestOnce();
        } else {
            // In continuous mode, the first request starts the interval client; later requests
            // made while it runs trigger an extra single fix instead of restarting it.
            if (!isStartInterval) {
                requestInterval();
            } else {
                requestOnce();
            }
        }
        return this;
    }

    private void requestInterval() {
        if (!isStartInterval) {
            isStartInterval = true;
            mLocationClient.startLocation();
            // The GPS check runs after the client starts, and the begin listener receives its
            // result together with this manager as the abort handle.
            String s = appraiseEnvironment();
            if (null != mOnLocatedBegin) {
                mOnLocatedBegin.OnLocationBegin(isBadStatus, s, this);
            }
        }
    }

    private void requestOnce() {
        mManualLocationClient.startLocation();
        String s = appraiseEnvironment();
        if (null != mOnLocatedBegin) {
            mOnLocatedBegin.OnLocationBegin(isBadStatus, s, this);
        }
    }

    /**
     * 注册定位回调
     */
    private void registerListener() {
        if (!mListenerRegistered && mLocationClient != null && mManualLocationClient != null) {
            // 设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            mManualLocationClient.setLocationListener(mLocationListener);
            mListenerRegistered = true;
        }
    }

    /**
     * 注销定位回调
     */
    private void unRegisterListener() {
        if (mListenerRegistered && mLocationClient != null && mManualLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mManualLocationClient.unRegisterLocationListener(mLocationListener);
            mListenerRegistered = false;
        }
    }


    @Override
    public void abort() {
        // The cancel listener fires only if at least one client was actually running; both clients
        // are stopped either way.
        if (mLocationClient != null && mManualLocationClient != null
                && (mLocationClient.isStarted() || mManualLocationClient.isStarted())) {
            if (mOnCancelListener != null) {
                mOnCancelListener.OnLocationCancel();
            }
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            isStartInterval = false;
        }
        if (mManualLocationClient != null) {
            mManualLocationClient.stopLocation();
        }
    }

    @Override
    public IOkLocationManager options(OkLocationCtrlOptions options) {
        // abort stops any running request before the options change, so the new interval applies
        // only from the next request; the single-shot client keeps its settings, which do not
        // depend on the options.
        abort();
        super.options(options);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(generatedGDOption(true));
        }
        return this;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy aborts and clears the listeners first; then the SDK listener is
        // unregistered and both clients are destroyed and nulled, which request checks for.
        super.onDestroy();
        unRegisterListener();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
        }
        mLocationClient = null;
        if (mManualLocationClient != null) {
            mManualLocationClient.onDestroy();//销毁定位客户端。
        }
        mManualLocationClient = null;
    }
}
