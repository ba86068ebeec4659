/*
 * Tracks foreground state with one lifecycle callback, registered on the Application at most once
 * per process. The top activity is the one last created or resumed. It is held weakly so the
 * tracker does not keep it alive, and it is cleared when that activity is destroyed. sStarted
 * counts started minus stopped activities. Both queries register on first use, so activities
 * started before registration are neither counted nor seen.
 */
package com.xuhao.android.imm.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Which activity is on top and whether the app is in the background, from the app's own lifecycle
 * callbacks (registered by ContextProvider when the chat starts up, or on first use).
 */
public class ActivityUtils {
    private static boolean sRegistered;
    private static WeakReference<Activity> sTop = new WeakReference<>(null);
    private static int sStarted;

    public static void register(Context context) {
        // Does nothing on a null context or once registered. If getApplicationContext is not an
        // Application, the flag stays false and a later call can try again.
        if (sRegistered || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            sRegistered = true;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Being created as well as resumed sets the top, so an activity counts as top
                    // before its first resume.
                    sTop = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    sStarted++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    sTop = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Clamped at 0, so the stop of an activity started before registration cannot
                    // push the count negative.
                    sStarted = Math.max(0, sStarted - 1);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears only when the destroyed activity is still the recorded top;
                    // destroying an older one leaves the top as it is.
                    if (sTop.get() == activity) {
                        sTop = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static boolean isTopActivity(Context context, Class<? extends Activity> clazz) {
        register(context);
        Activity top = sTop.get();
        // Needs an exact class match, so a subclass of clazz on top does not count.
        return top != null && !top.isFinishing() && top.getClass() == clazz;
    }

    /** True when no activity of the app is started. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        register(context);
        return sStarted <= 0;
    }
}
