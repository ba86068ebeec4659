/*
 * Static entry point that yields a device fingerprint id plus its parsed bean, keeping the result
 * in the "fingerprint" SharedPreferences. init must run once first: it stores the application
 * context, starts the anti-fraud SDK and builds the shared DeviceIDFetcher. fetchDeviceFingerprint
 * tries the stored preferences first, then the copy kept on external storage. Failing both, it
 * asks the device-token SDK for a token, which the fetcher trades at the server for a new id.
 * Results arrive through FingerPrintCallback; every stage accepts a null callback and then only
 * skips reporting.
 */
package com.xuhao.android.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.alipay.deviceid.DeviceTokenClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.xuhao.android.fingerprint.bean.FingerPrintBean;
import com.xuhao.android.fingerprint.manager.DeviceIDFetcher;

public class Fingerprint {

    /**
     * 指纹回调
     */
    public interface FingerPrintCallback {
        void onFingerPrintSuccess(String deviceId, FingerPrintBean bean);

        /**
         * errorCode is one of the DeviceIDFetcher ERROR_ constants, or the device-token SDK's own
         * nonzero code.
         */
        void onFingerPrintFail(int errorCode);

        /**
         * Receives the anti-fraud SDK's device id; fetchDeviceFingerprint sends it before any
         * fingerprint result.
         */
        void onShumeiIdBack(String shuMeiDeviceId);
    }

    private Fingerprint() {
    }

    /**
     * Set by init; every method that reads SharedPreferences depends on it, so calling them before
     * init throws NullPointerException.
     */
    private static Context mContext;
    private static DeviceIDFetcher mFetcher;
    private static String mAppName;
    private static String mAppKey;
    private static String mSmAntAccessKey;
    private static String mSmAntOrg;
    private static String appCode;
    private static boolean isInit = false;
    /**
     * Threshold on the stored fetchTimes counter; when a local hit reads this value, the id is
     * refreshed through the token service instead of being returned.
     */
    private static final int MAX_FETCH_TIMES = 30;

    /**
     * 初始化指纹模块
     *
     * @param context        上下文
     * @param isInitDeviceId 是否初始化后马上生成指纹
     * @param appCode        appCode
     * @param appChannel     渠道
     */
    public static void init(final Context context,
                            boolean isInitDeviceId,
                            String appCode,
                            String appChannel) {
        // Only the first call does any work; later calls return at once even with different
        // arguments, so appCode and channel cannot be changed afterwards.
        if (!isInit) {
            isInit = true;
        } else {
            return;
        }
        Fingerprint.appCode = appCode;
        // The application context is kept so the static field does not hold on to an Activity.
        mContext = context.getApplicationContext();
        // Needs only mContext, which is why that is assigned first; the fetcher and manifest keys
        // are not needed yet.
        smAntiFraudProcess(null, appChannel);
        mFetcher = new DeviceIDFetcher(mContext, appCode);
        // Credentials for the device-token SDK, read from manifest meta-data and used by
        // fetchDeviceFingerprintFromAli.
        mAppName = ManifestMetaDataUtil.getString(mContext, "FINGERPRINT_APP_NAME");
        mAppKey = ManifestMetaDataUtil.getString(mContext, "FINGERPRINT_APP_KEY");
        // With false, the first fetch waits until the app calls fetchDeviceFingerprint itself;
        // here a null callback means the result is only stored, not reported.
        if (isInitDeviceId) {
            fetchDeviceFingerprint(null);
        }
    }

    /**
     * 初始化指纹模块 默认初始化后马上生成指纹 如果不需要生成指纹，使用 init(context, false, appCode, appChannel)
     *
     * @param context 应用上下文
     * @param appCode appCode
     */
    public static void init(final Context context, String appCode) {
        // The null channel is passed on as-is to the anti-fraud option.
        init(context, true, appCode, null);
    }

    /**
     * 加载本地指纹，成功直接返回
     *
     * @return 本地指纹，本地不存在时为空字符串
     */
    public static String loadDeviceFingerprintFromLocal() {
        // An empty string, not null, signals that no id is stored; fetchDeviceFingerprint tests
        // this with TextUtils.isEmpty.
        SharedPreferences sp = mContext.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
        return sp.getString("deviceId", "");
    }

    /**
     * 调用获取指纹，当服务器返回成功时，写入本地，每次获取指纹时，
     * 如果本地已经有指纹则直接返回，本次调用完成，
     * 否则进入异步任务，调用网络获取接口执行该操作，异步任务执行完成后，将指纹返回。返回之前将数据写入本地。
     * 指纹随着SD卡凭据永存,用户调用此接口获取的数据最终保持一直
     *
     * @param f 接口回掉
     */
    public static void fetchDeviceFingerprint(final FingerPrintCallback f) {
        L.i("DeviceIDFetcher", "开始获取SP指纹");
        String deviceId = loadDeviceFingerprintFromLocal();
        if (f != null) {
            // The anti-fraud id is reported up front on every call, whatever path the fingerprint
            // takes afterwards.
            f.onShumeiIdBack(getSmAntDeviceId());
        }
        if (!TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = mContext.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
            try {
                String strDeviceBean = sp.getString("deviceBean", "{}");
                // "{}" is the default when no bean JSON was saved, so a stored id without its bean
                // is handled like a missing local copy.
                if (!"{}".equals(strDeviceBean)) {
                    final FingerPrintBean bean = new Gson().fromJson(strDeviceBean, new TypeToken<FingerPrintBean>() {
                    }.getType());
                    L.i("DeviceIDFetcher", "获取SP指纹成功");
                    /********** 本地指纹获取成功时获取次数自增1次，达到阈值时从阿里重新获取 ***********/
                    int fetchTimes = sp.getInt("fetchTimes", 1);
                    L.i("DeviceIDFetcher", "获取SP指纹fetchTimes:" + fetchTimes);
                    // Worked example: the counter defaults to 1 and is bumped on each local hit,
                    // so reads of 1 through 29 return the stored id and the read that sees 30
                    // resets it to 1 and refreshes.
                    if (MAX_FETCH_TIMES <= fetchTimes) {
                        //当指纹获取的次数达到阈值时，重置次数并重新获取
                        sp.edit().putInt("fetchTimes", 1).commit();
                        // The caller gets the refresh result, not the stored id.
                        fetchDeviceFingerprintFromAli(f);
                    } else {
                        //当本地指纹获取成功，且没有达到最大阈值，返回成功
                        sp.edit().putInt("fetchTimes", fetchTimes + 1).commit();
                        if (f != null) {
                            f.onFingerPrintSuccess(deviceId, bean);
                        }
                    }
                } else {
                    L.e("DeviceIDFetcher", "获取SP指纹数据结构体错误,从固化数据中获取");
                    // Falls back to the external-storage copy; an empty or failed read goes on to
                    // a fresh token request.
                    mFetcher.fetchDeviceIDFromCache(new FingerPrintCallback() {
                        @Override
                        public void onFingerPrintSuccess(String deviceId, FingerPrintBean bean) {
                            L.e("DeviceIDFetcher", "获取固化数据成功");
                            if (f != null) {
                                if (TextUtils.isEmpty(deviceId)) {
                                    L.e("DeviceIDFetcher", "获取固化数据为空,从阿里重新生成");
                                    fetchDeviceFingerprintFromAli(f);
                                } else {
                                    f.onFingerPrintSuccess(deviceId, bean);
                                }
                            }
                        }

                        @Override
                        public void onFingerPrintFail(int errorCode) {
                            L.e("DeviceIDFetcher", "获取固化数据失败,从阿里重新生成");
                            fetchDeviceFingerprintFromAli(f);
                        }

                        @Override
                        public void onShumeiIdBack(String shuMeiDeviceId) {
                            if (f != null) {
                                if (TextUtils.isEmpty(shuMeiDeviceId)) {
                                    f.onShumeiIdBack(getSmAntDeviceId());
                                } else {
                                    f.onShumeiIdBack(shuMeiDeviceId);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Covers a malformed stored bean; no fallback is tried on this path.
                if (f != null) {
                    //当指纹解析失败的时候，依然返回错误
                    f.onFingerPrintFail(DeviceIDFetcher.ERROR_DEVICEID_EMPTY);
                }
            }
        } else {
            L.e("DeviceIDFetcher", "获取SP指纹数据为空,从固化数据中获取");
            // Guard so the cache read has a fetcher, built with the appCode kept by init.
            if (mFetcher == null) {
                mFetcher = new DeviceIDFetcher(mContext, appCode);
            }
            // An empty cached id or a failed read leads to a fresh token request even when f is
            // null, so the new id is still saved by the fetcher.
            mFetcher.fetchDeviceIDFromCache(new FingerPrintCallback() {
                @Override
                public void onFingerPrintSuccess(String deviceId, FingerPrintBean bean) {
                    L.e("DeviceIDFetcher", "获取固化数据成功");
                    if (TextUtils.isEmpty(deviceId)) {
                        L.e("DeviceIDFetcher", "获取固化数据为空,从阿里重新生成");
                        fetchDeviceFingerprintFromAli(f);
                    } else if (f != null) {
                        f.onFingerPrintSuccess(deviceId, bean);
                    }
                }

                @Override
                public void onFingerPrintFail(int errorCode) {
                    L.e("DeviceIDFetcher", "获取固化数据失败,从阿里重新生成");
                    fetchDeviceFingerprintFromAli(f);
                }

                @Override
                public void onShumeiIdBack(String shuMeiDeviceId) {
                    if (f != null) {
                        if (TextUtils.isEmpty(shuMeiDeviceId)) {
                            f.onShumeiIdBack(getSmAntDeviceId());
                        } else {
                            f.onShumeiIdBack(shuMeiDeviceId);
                        }
                    }
                }
            });
        }
    }

    //蜜罐初始化
    private static void smAntiFraudProcess(final FingerPrintCallback f, String appChannel) {
        // Starts the anti-fraud SDK with the organization from manifest meta-data and the given
        // channel.
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();

        // 设置初始化参数organization
        mSmAntOrg = ManifestMetaDataUtil.getString(mContext, "FINGERPRINT_SMANT_ORGANIZATION");
        mSmAntAccessKey = ManifestMetaDataUtil.getString(mContext, "FINGERPRINT_SMANT_ACCESS_KEY");
        option.setOrganization(mSmAntOrg);
        option.setChannel(appChannel);

        // The flag stays true only until this first init writes false, so setFirst(true) is sent
        // once per install until app data is cleared.
        if (getSmAntIsFirstInit()) {
            option.setFirst(true);
            setSmAntIsFirstInit();
        }
        SmAntiFraud.create(mContext, option);
    }

    //获取蜜罐id
    private static String getSmAntDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

    // 是否第一次初始化
    private static boolean getSmAntIsFirstInit() {
        SharedPreferences sp = mContext.getSharedPreferences("smAntInit", Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        return sp.getBoolean("smAntIsFirstInit", true);
    }

    // 设置第一次初始化为false
    private static void setSmAntIsFirstInit() {
        SharedPreferences sp = mContext.getSharedPreferences("smAntInit", Context.MODE_PRIVATE);
        sp.edit().putBoolean("smAntIsFirstInit", false).commit();
    }

    private static void fetchDeviceFingerprintFromAli(final FingerPrintCallback f) {
        L.i("DeviceIDFetcher", "从蚂蚁金服重新初始化指纹...");
        try {
            // initToken reports asynchronously through onResult, where errorCode 0 means success.
            DeviceTokenClient.getInstance(mContext).initToken(mAppName, mAppKey, new DeviceTokenClient.InitResultListener() {
                @Override
                public void onResult(String token, int errorCode) {
                    if (errorCode == 0) {
                        L.i("DeviceIDFetcher", "蚂蚁金服指纹返回成功token=" + token);
                        //获取token成功，从业务服务器获取指纹
                        if (!TextUtils.isEmpty(token)) {
                            // The fetcher exchanges the token at the server and stores the
                            // resulting id itself.
                            mFetcher.fetchDeviceIDFromToken(token, f);
                        } else {
                            if (f != null) {
                                f.onFingerPrintFail(DeviceIDFetcher.ERROR_DEVICEID_EMPTY);
                            }
                        }
                    } else {
                        L.e("DeviceIDFetcher", "蚂蚁金服指纹返回失败errorCode=" + errorCode);
                        if (f != null) {
                            f.onFingerPrintFail(errorCode);
                        }
                    }
                }
            });
        } catch (Exception e) {
            //当阿里方法失败的时候，打印异常并以IMEI作为指纹返回
            L.e("DeviceIDFetcher", "阿里调用出现错误:" + e.getMessage());
            // Fallback when the SDK call throws: the IMEI is reported as the id with a null bean,
            // and nothing is stored.
            String imei = PhoneInfoUtil.getIMEI(mContext);
            if (f != null) {
                f.onFingerPrintSuccess(imei, null);
            }
        }
    }
}
