/*
 * Static entry point for event tracking. `init` validates its input, keeps the application context
 * and stores the upload URL in the "event" preferences. It then builds the single `EventManager`,
 * registers activity lifecycle callbacks that log page show/hide events, and schedules the first
 * sync after `initDelay` ms. Every `onEvent` overload and setter forwards to that `EventManager`,
 * so any call made before a successful `init` is silently dropped.
 */
package com.xuhao.android.libevent.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.Debug;

import com.xuhao.android.libevent.impl.EventManager;

/**
 * 事件追踪服务
 */
public class OkEvent {
    /**
     * Shared state for all static methods, written only inside the guarded `init`; `isInit` makes
     * any later `init` call a no-op.
     */
    private static Context context = null;
    private static boolean isInit = false;
    private static EventManager eventManager = null;

    public static void init(Application application, OkEventSyncPolicy policy, long saveLimit, long initDelay) {
        // Picks the test or production report endpoint from `Debug.isDebug`, then defers to the
        // full `init`.
        init(application, Debug.isDebug ? "https://test-track.example/gw-track-passenger/appDataReport" : "https://track.example/gw-track-passenger/appDataReport", policy, saveLimit, initDelay);
    }

    /**
     * Returns without effect on a null application, a second call, or an empty URL; `isInit` is
     * set only after all three guards pass.
     */
    public static void init(Application application, @NonNull final String url, OkEventSyncPolicy policy, final long saveLimit, long initDelay) {
        if (application == null) {
            return;
        }
        if (isInit) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        isInit = true;
        context = application.getApplicationContext();
        ActivityStack.init(application);
        SharedPreferences sp = context.getSharedPreferences("event", Context.MODE_PRIVATE);
        // Saved under key "host" with `apply()`, so the disk write happens asynchronously after
        // this call returns.
        sp.edit().putString("host", url).apply();
        eventManager = new EventManager(context, policy, saveLimit);
        //注册页面监听事件
        registerPageListener(application);
        // The no-arg `Handler` binds to the calling thread's `Looper`, so `init` must run on a
        // thread that has one (normally the main thread). The sync runs `initDelay` ms later on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始同步数据,启动上传
                eventManager.syncEventData();
            }
        }, initDelay);
    }

    private static void registerPageListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // One field is shared by every activity, so a pause measures time since the most
            // recent resume of any activity. For example, a resume at 1000 and a pause at 4500
            // gives a duration of 3500.
            private long mPageResumeMills = 0;


            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mPageResumeMills = System.currentTimeMillis();
                // The event name is the activity's simple class name, so activities with the same
                // simple name in different packages are recorded alike.
                OkEvent.onEvent("" + activity.getClass().getSimpleName(), OkEventType.EXPOSE);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                OkEvent.onEvent("" + activity.getClass().getSimpleName(), OkEventType.HIDE, System.currentTimeMillis() - mPageResumeMills);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void init(Application application) {
        // Defaults: `LAUNCH` sync policy, save limit 500, and the first sync 10000 ms (10 s) after
        // `init`.
        init(application, OkEventSyncPolicy.LAUNCH, 500L, 10000L);
    }

    /**
     * Like the other setters, this does nothing until `init` has created the `EventManager`.
     */
    public static void setEventPhone(String phone) {
        if (eventManager != null) {
            eventManager.setPhone(phone);
        }
    }


    public static void setFingerprint(String fingerprint) {
        if (eventManager != null) {
            eventManager.setFingerprint(fingerprint);
        }
    }

    public static void setChannel(String channel) {
        if (eventManager != null) {
            eventManager.setChannel(channel);
        }
    }

    public static void setUserId(String user_id) {
        if (eventManager != null) {
            eventManager.setUserId(user_id);
        }
    }

    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType, long dur, double longitude, double latitude, @Nullable String city, @Nullable String cityCode, @Nullable String jsonStr) {
        if (eventManager != null) {
            eventManager.onEvent(eventName, eventType, dur, longitude, latitude, city, cityCode, jsonStr);
        }
    }

    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType, long dur, double longitude, double latitude, @Nullable String city, @Nullable String cityCode, @Nullable String jsonStr, String lang) {
        if (eventManager != null) {
            eventManager.onEvent(eventName, eventType, dur, longitude, latitude, city, cityCode, jsonStr, lang);
        }
    }
    /**
     * `dur` is a boxed `Long`, so passing null throws a `NullPointerException` when it is unboxed
     * for the primitive overload.
     */
    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType, @NonNull Long dur, @Nullable String jsonStr) {
        // Events without location get coordinates 0.0/0.0 and the placeholder city strings
        // "Unknow" and "None".
        onEvent(eventName, eventType, dur, 0.0d, 0.0d, "Unknow", "None", jsonStr);
    }

    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType, @NonNull Long dur) {
        onEvent(eventName, eventType, dur, "{}");
    }

    /**
     * A location-bearing event is always a `CLICK` with duration 0 and an empty JSON object.
     */
    public static void onEvent(@NonNull String eventName, double longitude, double latitude, @Nullable String city, @Nullable String cityCode) {
        onEvent(eventName, OkEventType.CLICK, 0, longitude, latitude, city, cityCode, "{}");
    }

    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType, @Nullable String jsonStr) {
        onEvent(eventName, eventType, 0L, jsonStr);
    }

    public static void onEvent(@NonNull String eventName, @NonNull OkEventType eventType) {
        onEvent(eventName, eventType, 0L, "{}");
    }

    public static void onEvent(@NonNull String eventName, @Nullable String jsonStr) {
        onEvent(eventName, OkEventType.CLICK, jsonStr);
    }

    /**
     * Shortest form: a `CLICK` with duration 0 and payload "{}", reached through the chain of
     * overloads above.
     */
    public static void onEvent(@NonNull String eventName) {
        onEvent(eventName, OkEventType.CLICK);
    }
}
