/*
 * Wraps the Baidu LocationClient behind the common location-manager contract, turning each
 * BDLocation callback into either a done event carrying an OkLocationInfo or a failure event
 * carrying a code. The constructor creates the client once, applies options built by
 * generatedBDOption and registers the single listener. Each request arms an 8-second timeout
 * message on mTimeoutHandler, and the first callback from the SDK cancels it. If no callback comes
 * in time, the handler stops the client and reports code 999. Result callbacks are posted through
 * mHandler, while abort, timeout and onDestroy tear the client down in that order of state resets.
 */
package com.xuhao.android.locationmap.location.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.xuhao.android.locationmap.location.common.AbsLocationManager;
import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationAbort;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

public class BDLocationManagerImpl extends AbsLocationManager {

    /**
     * Used both as the SDK connection timeout and as the delay of the local timeout message, in
     * milliseconds, and also as the floor for the continuous scan interval.
     */
    private final static int TIMEOUT_SECOND = 8000;

    private LocationClient mLocationClient;

    /**
     * Guards against registering the listener twice, and lets late SDK callbacks be dropped after
     * onDestroy has unregistered it.
     */
    private boolean mListenerRegistered = false;

    /**
     * Tells request() whether to call start() for the first run or requestLocation() on a client
     * that is already running; privateAbort resets it.
     */
    private boolean isStartLocation = false;

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the manager must be
     * built on a looper thread such as the main thread.
     */
    private Handler mHandler = new Handler();

    private Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only by request(), so reaching it means no location arrived within
            // TIMEOUT_SECOND; the failure listener is called directly here, not posted.
            if (msg.what == 0) {
                privateAbort();
                if (mOnFieldListener != null) {
                    mOnFieldListener.OnLocationField(999);
                }
            }
        }
    };

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // Any callback, good or bad, cancels the pending timeout, so a failed fix is reported
            // with its own code rather than 999.
            mTimeoutHandler.removeMessages(0);
            if (!mListenerRegistered) {
                return;
            }
            // True only for a non-null result whose type is not one of the six listed codes and
            // which has a country, a city and a city code.
            if (invalidLocation(bdLocation)) {
                // The latest good fix is stored before the done listener runs, so it is already in
                // place when that listener is invoked.
                CurrentLocation = generateLocationInfo(bdLocation);
                if (mOnDoneListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnDoneListener.OnLocationDone(generateLocationInfo(bdLocation));
                        }
                    });
                }
            } else {
                if (mOnFieldListener != null) {
                    if (bdLocation != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnFieldListener.OnLocationField(bdLocation.getLocType());
                            }
                        });
                    } else {
                        // A null location has no type to report, so the same 999 code as the
                        // timeout is used.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnFieldListener.OnLocationField(999);
                            }
                        });
                    }
                }
            }
        }
    };

    public BDLocationManagerImpl(Context context,
                                 ILifecycleObservable lifecycleObservable,
                                 OkLocationCtrlOptions options) {
        super(context, lifecycleObservable, options);
        initBaiduSDK();
    }

    private OkLocationInfo generateLocationInfo(BDLocation bdLocation) {
        OkLocationInfo.Builder builder = new OkLocationInfo.Builder();
        builder.setErrorCode(bdLocation.getLocType());
        builder.setAddress(bdLocation.getAddrStr());
        builder.setLatitude(bdLocation.getLatitude());
        builder.setLongitude(bdLocation.getLongitude());
        builder.setCityCode(bdLocation.getCityCode());
        builder.setCityName(bdLocation.getCity());
        builder.setProvince(bdLocation.getProvince());
        builder.setDistrict(bdLocation.getDistrict());
        builder.setDescription(bdLocation.getLocationDescribe());
        builder.setStreet(bdLocation.getStreet());
        builder.setSatellitesNum(bdLocation.getSatelliteNumber());
        builder.setBearing(bdLocation.getDirection());
        builder.setAccuracy(bdLocation.getRadius());
        return builder.build();
    }

    /**
     * 判断定位结果是否有效：定位码不属于失败码，且国家、城市、城市编码均不为空时返回true
     */
    private boolean invalidLocation(BDLocation bdLocation) {
        // For example, a result whose type is not among the six listed codes but whose city code
        // is empty still yields false and goes to the failure path.
        boolean invalid = bdLocation != null && (
                (63 != bdLocation.getLocType()) &&
                        (62 != bdLocation.getLocType()) &&
                        (505 != bdLocation.getLocType()) &&
                        (162 != bdLocation.getLocType()) &&
                        (67 != bdLocation.getLocType()) &&
                        (167 != bdLocation.getLocType()) &&
                        (!TextUtils.isEmpty(bdLocation.getCountry())) &&
                        (!TextUtils.isEmpty(bdLocation.getCity())) &&
                        (!TextUtils.isEmpty(bdLocation.getCityCode())));
        return invalid;
    }

    /**
     * 初始化百度SDK
     */
    private synchronized void initBaiduSDK() {
        // Because the client is only created while still null, calling this again reuses the
        // existing client and its options.
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(mContext.getApplicationContext());
            LocationClientOption option = generatedBDOption(mOptions.isOnceLocated());
            mLocationClient.setLocOption(option);
        }
        registerListener();
    }

    protected LocationClientOption generatedBDOption(boolean isOnceLoc) {
        LocationClientOption option = new LocationClientOption();
        option.setTimeOut(TIMEOUT_SECOND);  //连接超时时间
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(BDCoordinate.BD09LL.value); //设置坐标种类型
        if (isOnceLoc) {
            option.setScanSpan(0);    //单次定位
        } else {
            // The interval is never shorter than the timeout: a frequency of 3 gives max(3000,
            // 8000) = 8000 ms, while 10 gives 10000 ms.
            option.setScanSpan(Math.max(mOptions.getLocationFrequency() * 1000, TIMEOUT_SECOND));   //回调定位
        }
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        //GPS有效时不按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        //stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        //忽略缓存异常
        option.SetIgnoreCacheException(true);
        //允许模拟GPS
        option.setEnableSimulateGps(true);
        option.setNeedDeviceDirect(true);
        return option;
    }

    /**
     * 开始定位
     */
    @Override
    public IOkLocationAbort request() {
        if (null != mLocationClient) {
            //请求定位，定位的结果在LocationListener的回调里
            if (isStartLocation) {
                // Any earlier timeout is cleared before arming a new one, so only the latest
                // request can time out.
                mTimeoutHandler.removeMessages(0);
                //通过TimeoutHandler控制超时取消定位
                mTimeoutHandler.sendEmptyMessageDelayed(0, TIMEOUT_SECOND);
                // Only a return of 0 counts as accepted here; on any other code no begin event
                // fires and the timeout armed just above is withdrawn.
                int code = mLocationClient.requestLocation();
                if (code == 0) {
                    String notice = appraiseEnvironment();
                    if (mOnLocatedBegin != null) {
                        mOnLocatedBegin.OnLocationBegin(isBadStatus, notice, this);
                    }
                } else {
                    mTimeoutHandler.removeMessages(0);
                }
            } else {
                mTimeoutHandler.removeMessages(0);
                //通过TimeoutHandler控制超时取消定位
                mTimeoutHandler.sendEmptyMessageDelayed(0, TIMEOUT_SECOND);
                final String notice = appraiseEnvironment();
                // The timeout is armed and the environment appraised before start(), so a callback
                // arriving straight away still finds the message to cancel.
                mLocationClient.start();
                isStartLocation = true;
                if (mOnLocatedBegin != null) {
                    mOnLocatedBegin.OnLocationBegin(isBadStatus, notice, this);
                }
            }
        }
        return this;
    }

    /**
     * 注册定位监听函数
     */
    private void registerListener() {
        if (!mListenerRegistered && null != mLocationClient) {
            mLocationClient.registerLocationListener(mLocationListener);
            mListenerRegistered = true;
        }
    }

    /**
     * 注销定位监听函数
     */
    private void unRegisterListener() {
        if (mListenerRegistered && null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mListenerRegistered = false;
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void abort() {
        // The cancel event fires only while the client is running; privateAbort still runs in
        // every case to clear the timeout and the started flag.
        if (null != mLocationClient && mLocationClient.isStarted() && mOnCancelListener != null) {
            mOnCancelListener.OnLocationCancel();
        }
        privateAbort();
    }

    @Override
    public IOkLocationManager options(OkLocationCtrlOptions options) {
        super.options(options);
        if (null != mLocationClient) {
            // Rebuilds the SDK options so a change between single and repeated locating reaches
            // the live client.
            mLocationClient.setLocOption(generatedBDOption(options.isOnceLocated()));
        }
        return this;
    }

    private void privateAbort() {
        // Removing the timeout first stops a stale message from firing a 999 failure after the
        // client has been stopped.
        mTimeoutHandler.removeMessages(0);
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        // Resetting the flag makes the next request() call start() again instead of
        // requestLocation().
        isStartLocation = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销监听并释放定位客户端
        unRegisterListener();
        // With the client null, request(), abort() and options() skip every client call, so the
        // manager does nothing after destruction.
        mLocationClient = null;
    }
}
