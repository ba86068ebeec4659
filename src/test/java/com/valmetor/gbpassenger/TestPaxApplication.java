package com.valmetor.gbpassenger;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.valmetor.gbpassenger.config.PfConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import cn.xuhao.android.lib.utils.PfUtil;
import com.galvalin.network.PaxOk;

import org.robolectric.TestLifecycleApplication;
import standin.backend.Standin;

/**
 * Robolectric creates this in place of the manifest's PaxApplication (its Test-prefixed twin): it
 * starts a fresh stand-in backend and socket push on this machine, points every host key at them,
 * and then runs the app's own start-up unchanged.
 * Robolectric keeps static fields from one test to the next, where a phone would start a new
 * process: the process-wide state that the app and its SDKs set up at start is cleared first.
 */
public class TestPaxApplication extends PaxApplication implements TestLifecycleApplication {
    private static final String[] PROCESS_STATE = {
            "com.galvalin.network.PaxOk#sInstance",
            "com.valmetor.gbpassenger.db.GreenDaoManager#sInstance",
            "com.valmetor.gbpassenger.login.sdk.Login#context",
            "com.valmetor.gbpassenger.login.sdk.Login#userBean",
            "com.valmetor.gbpassenger.login.sdk.UserInfoManager#context",
            "com.valmetor.gbpassenger.login.sdk.UserInfoManager#userBeanDao",
            "com.valmetor.gbpassenger.login.sdk.UserInfoManager#socketInfoDao",
            "com.valmetor.gbpassenger.logevent.LogHttpEventManager#instance",
            "com.valmetor.gbpassenger.common.IMServiceManager#imServiceManager",
            "com.valmetor.gbpassenger.widget.SwipeMenuLayout#sOpened",
            "com.valmetor.gbpassenger.update.UpdatePresenter#isDownloading",
            "com.valmetor.gbpassenger.home.container.ContainerFragment#isShow",
            "com.valmetor.gbpassenger.push.NotificationReceiver#hqNotifyMsgCount",
            "com.valmetor.gbpassenger.push.NotificationUtils#sAsked",
            "com.valmetor.gbpassenger.login.sdk.Login#mReconnectCount",
            "com.valmetor.gbpassenger.login.sdk.Login#isLogin",
            "com.valmetor.gbpassenger.login.sdk.Login#tokenIsOutOfDateAlready",
            "com.xuhao.android.fingerprint.Fingerprint#isInit",
            "com.xuhao.android.im.sdk.OkIM#isInit",
            "com.xuhao.android.libpush.impl.OkPushInfoCreateSync#sIsAppLogin",
            "com.xuhao.android.libpush.sdk.OkPush#isInit",
            "com.xuhao.android.libevent.sdk.OkEvent#isInit",
            "com.xuhao.android.imm.utils.ActivityUtils#sRegistered",
            "com.xuhao.android.imm.utils.ActivityUtils#sStarted",
            "com.xuhao.android.imm.utils.IMConst#userType",
            "com.valmetor.gbpassenger.coupon.ChooseCouponActivity#mChooseCouponActivity",
            "com.xuhao.android.fingerprint.Fingerprint#mContext",
            "com.xuhao.android.fingerprint.Fingerprint#mFetcher",
            "com.xuhao.android.im.sdk.OkIM#application",
            "com.xuhao.android.locationmap.location.common.AbsLocationManager#CurrentLocation",
            "com.xuhao.android.locationmap.location.sdk.OkLocationManagerRetriever#mApplicationLocationManager",
            "com.xuhao.android.locationmap.location.sdk.OkLocation#app",
            "com.xuhao.android.locationmap.location.sdk.OkLocation#isInit",
            "com.xuhao.android.locationmap.map.sdk.OkMap#isInit",
            "com.xuhao.android.libpush.impl.SyncManager#INSTANCE",
            "com.xuhao.android.libpush.impl.OkPushFunctionProcess#INSTANCE",
            "com.xuhao.android.libpush.impl.PushSDKInitializeManager#sInstance",
            "com.xuhao.android.libpush.db.DaoManager#Instance",
            "com.xuhao.android.libpush.impl.PushConst#sp",
            "com.xuhao.android.libpush.impl.PushConst#app",
            "com.xuhao.android.libpush.sdk.OkPush#app",
            "com.xuhao.android.libevent.impl.AppLoginEventManager#mAppLoginEventManager",
            "com.xuhao.android.libevent.impl.SearchEventManager#mSearchEventManager",
            "com.xuhao.android.libevent.db.DaoManager#Instance",
            "com.xuhao.android.libevent.sdk.OkEvent#context",
            "com.xuhao.android.libevent.sdk.OkEvent#eventManager",
            "com.xuhao.android.imm.sdk.IMSdk#sApplication",
            "com.xuhao.android.imm.sdk.IMSdk#sConnection",
            "com.xuhao.android.imm.sdk.PhoneManager#instance",
            "com.xuhao.android.imm.utils.MapLocationHelper#sInstance",
            "com.xuhao.android.imm.utils.IMConst#sp",
            "cn.xuhao.android.lib.activity.ActivityStack#STACK",
            "cn.xuhao.android.lib.activity.ActivityStack#sApp",
            "com.xuhao.android.libsocket.sdk.OkSocket#sContext",
            "com.xuhao.android.libsocket.sdk.OkSocket#sStarted",
            "com.xuhao.android.libsocket.sdk.OkSocket#sManagers",
            "com.alipay.deviceid.DeviceTokenClient#sInstance",
            "org.greenrobot.eventbus.EventBus#defaultInstance",
            // Its receivers outlive their screens: each test's Login and screens would add theirs again.
            "androidx.localbroadcastmanager.content.LocalBroadcastManager#mInstance",
    };
    private static Standin sStandin;

    public static Standin standin() {
        return sStandin;
    }

    @Override
    public void onCreate() {
        if (sStandin != null) {
            sStandin.stop();
        }
        closeSockets();
        for (String s : PROCESS_STATE) {
            clear(s);
        }
        com.valmetor.gbpassenger.login.sdk.Login.forceLineExist.set(false);
        sStandin = new Standin();
        // Opens this run's settings file first, so the keys don't land in the previous test's.
        new PfConfig(this);
        try {
            for (Map.Entry<String, String> e : sStandin.start().entrySet()) {
                PfUtil.getInstance().putString(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Ends the run's network work before Robolectric clears the main looper, so no answer of this
     * test reaches the next one's start.
     */
    @Override
    public void afterTest(Method method) {
        sStandin.stop();
        closeSockets();
        okhttp3.Dispatcher calls = PaxOk.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        // A call that was answered just before lets its callback post its answer now, while the
        // looper is still to be cleared, not during the next test.
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Timers and intervals on RxJava's schedulers (the login's code countdown) end with the process.
        rx.schedulers.Schedulers.reset();
        clear("org.greenrobot.eventbus.EventBus#defaultInstance");
        // The windows of this test's screens and dialogs go, as when the process ends, so that a
        // late answer finds no view to lay out while the next test starts.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** The previous run's socket connections would go on reconnecting to a stopped server. */
    private static void closeSockets() {
        try {
            Field f = Class.forName("com.xuhao.android.libsocket.sdk.OkSocket").getDeclaredField("sManagers");
            f.setAccessible(true);
            for (Object m : (Collection<?>) f.get(null)) {
                Method disconnect = m.getClass().getMethod("disConnect");
                disconnect.invoke(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String classAndField) {
        String[] p = classAndField.split("#");
        try {
            Field f = Class.forName(p[0]).getDeclaredField(p[1]);
            f.setAccessible(true);
            if (Modifier.isFinal(f.getModifiers())) {
                ((Collection<?>) f.get(null)).clear();
            } else if (f.getType() == boolean.class) {
                f.setBoolean(null, false);
            } else if (f.getType() == int.class) {
                f.setInt(null, 0);
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(classAndField, e);
        }
    }
}
