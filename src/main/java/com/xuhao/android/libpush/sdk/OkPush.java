/*
 * Static facade over a push SDK: initialize stores the Application in a static field, passes it
 * and a gateway host to PushConst, and starts the PushSDKInitializeManager singleton. The shorter
 * initialize overloads fill in defaults (no fingerprint callback, data sync on, no channel, a host
 * picked by the debug flag) and funnel into the six-argument one. Every other method either
 * fetches a singleton with the stored Application or sets a PushConst value, so initialize must
 * run first; until then app is still null.
 */
package com.xuhao.android.libpush.sdk;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.Debug;

import com.xuhao.android.fingerprint.Fingerprint;
import com.xuhao.android.libpush.entity.PushInfo;
import com.xuhao.android.libpush.impl.IOkPushProcess;
import com.xuhao.android.libpush.impl.OkPushFunctionProcess;
import com.xuhao.android.libpush.impl.OkPushInfoCreateSync;
import com.xuhao.android.libpush.impl.PushConst;
import com.xuhao.android.libpush.impl.PushNotifyUtils;
import com.xuhao.android.libpush.impl.PushSDKInitializeManager;
import com.xuhao.android.libpush.impl.SyncManager;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;

public class OkPush {

    public static final String ACTION_OKPUSH_CLICK = "com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_CLICK";
    public static final String ACTION_OKPUSH_RECEIVE = "com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_RECEIVE";

    public static final String OKPUSH_EXTRA_DATA = "com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA";

    /**
     * Set only by initialize and passed to every getInstance call below.
     */
    private static Application app;

    private static boolean isInit = false;

    public static void initialize(@NonNull Application application, String appCode) {
        initialize(application, null, appCode);
    }

    public static void initialize(@NonNull Application application, Fingerprint.FingerPrintCallback callback, String appCode, String appChannel, String host) {
        initialize(application, host, callback, true, appCode, appChannel);
    }

    public static void initialize(@NonNull Application application, Fingerprint.FingerPrintCallback callback, String appCode) {
        initialize(application, callback, true, appCode, null);
    }

    public static void initialize(@NonNull Application application, Fingerprint.FingerPrintCallback callback, boolean isSyncData, String appCode, String appChannel) {
        // Debug.isDebug selects the test gateway host; otherwise the production host is used.
        initialize(application,
                Debug.isDebug ? "https://test-gateway.example" : "https://gateway.example",
                callback, isSyncData, appCode, appChannel);
    }

    public static void initialize(@NonNull Application application, @NonNull String url, Fingerprint.FingerPrintCallback callback, boolean isSyncData, String appCode, String appChannel) {
        // Order here: store the Application, give it to PushConst, set the host, then start the
        // manager, which is fetched with the same stored Application.
        isInit = true;
        OkPush.app = application;
        PushConst.init(OkPush.app);
        PushConst.setHost(url);

        PushSDKInitializeManager manager = PushSDKInitializeManager.getInstance(app);
        manager.initialize();
    }


    public static IOkPushProcess getIOkPushProcess() {
        return PushSDKInitializeManager.getInstance(app).getIOkPushProcess();
    }

    public static void syncPushMessageUpload(PushInfo pushInfo, String action) {
        SyncManager.getInstance(app).syncPushMessageUpload(pushInfo, action);
    }

    public static void syncDeviceInfo(){
        // Sends an empty string as the first argument together with the phone type code from
        // OkPushFunctionProcess.
        SyncManager.getInstance(app).syncPushDeviceInfo("", OkPushFunctionProcess.getInstance().getPhoneTypeInt());
    }

    public static void setPhone(@Nullable String phone) {
        PushConst.setPhone(phone);
    }

    public static void setUID(@Nullable String uid) {
        PushConst.setUID(uid);
    }

    /**
     * @param connectionInfo SocketInfo
     */
    public static void registerSocketPush(@NonNull ConnectionInfo connectionInfo) {
        PushSDKInitializeManager manager = PushSDKInitializeManager.getInstance(app);
        // Hands the socket connection details to the same manager singleton that initialize
        // started.
        manager.registerSocketPush(connectionInfo);
    }

    public static void setIsAppLogin(boolean isAppLogin){
        OkPushInfoCreateSync.setIsAppLogin(isAppLogin);
    }

    /**
     * 设置通知开关状态
     * @param onOff true 表示开通知
     */
    public static void setSwitchOfNotification(boolean onOff){
        PushNotifyUtils.setSwitchOfNotification(onOff);
    }

    /**
     * 退出登录
     */
    public static void appLoginout(int ifLogin) {
        // Unlike syncDeviceInfo, this passes null as the first argument and forwards the caller's
        // ifLogin value to the Hq variant of the device sync.
        SyncManager.getInstance(app).syncHqPushDeviceInfo(null, OkPushFunctionProcess.getInstance().getPhoneTypeInt(), ifLogin);
    }
}
