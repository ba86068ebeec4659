// Replacement for the base library (not served): the app's live activities, oldest first, kept through ActivityLifecycleCallbacks.
package cn.xuhao.android.lib.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** Index 0 is the bottom (oldest) activity, size()-1 the top. Filled after init(app). */
public final class ActivityStack {
    private static final List<Activity> STACK = new ArrayList<>();
    private static Application sApp;
    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (STACK) {
                if (!STACK.contains(activity)) {
                    STACK.add(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (STACK) {
                STACK.remove(activity);
            }
        }
    };

    private ActivityStack() {
    }

    public static void init(Application app) {
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApp = app;
        synchronized (STACK) {
            STACK.clear();
        }
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static int size() {
        synchronized (STACK) {
            return STACK.size();
        }
    }

    /** The activity at index, or null when there is none or it is not an AppCompatActivity. */
    public static AppCompatActivity take(int index) {
        synchronized (STACK) {
            Activity a = index >= 0 && index < STACK.size() ? STACK.get(index) : null;
            return a instanceof AppCompatActivity ? (AppCompatActivity) a : null;
        }
    }

    /** Index of the newest activity of this class, -1 if none. */
    public static int lastIndexOf(Class<?> cls) {
        synchronized (STACK) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                if (STACK.get(i).getClass() == cls) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Index of this activity instance (or of the newest activity of a given Class), -1 if none. */
    public static int lastIndexOf(Object activity) {
        if (activity instanceof Class) {
            return lastIndexOf((Class<?>) activity);
        }
        synchronized (STACK) {
            return STACK.lastIndexOf(activity);
        }
    }

    /** How many live activities are of this class. */
    public static int sizeOf(Class<?> cls) {
        int n = 0;
        synchronized (STACK) {
            for (Activity a : STACK) {
                if (a.getClass() == cls) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Finishes and drops the top activity; null when the stack is empty. */
    public static Activity pop() {
        Activity a;
        synchronized (STACK) {
            if (STACK.isEmpty()) {
                return null;
            }
            a = STACK.remove(STACK.size() - 1);
        }
        a.finish();
        return a;
    }

    /** Finishes and drops the activities from the bottom up to index (index itself only when inclusive). */
    public static void pop(int index, boolean inclusive) {
        List<Activity> gone = new ArrayList<>();
        synchronized (STACK) {
            int end = Math.min(inclusive ? index : index - 1, STACK.size() - 1);
            for (int i = end; i >= 0; i--) {
                gone.add(STACK.remove(i));
            }
        }
        for (Activity a : gone) {
            a.finish();
        }
    }

    /** Finishes every activity. */
    public static void exitApplication() {
        List<Activity> all;
        synchronized (STACK) {
            all = new ArrayList<>(STACK);
            STACK.clear();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }

    /** The stack as simple class names, bottom first, e.g. "SplashActivity>MainActivity". */
    public static String logStack() {
        StringBuilder sb = new StringBuilder();
        synchronized (STACK) {
            for (Activity a : STACK) {
                if (sb.length() > 0) {
                    sb.append('>');
                }
                sb.append(a.getClass().getSimpleName());
            }
        }
        return sb.toString();
    }
}
