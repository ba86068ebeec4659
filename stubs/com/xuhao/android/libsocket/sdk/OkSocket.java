// Replacement for the TCP socket library (not served): entry point; one connection manager per
// server address, shared by everyone who opens that address.
package com.xuhao.android.libsocket.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.connection.ConnectionManagerImpl;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class OkSocket {
    private static final List<ConnectionManagerImpl> sManagers = new ArrayList<>();
    private static Context sContext;
    private static boolean sDebug;
    private static int sStarted;

    private OkSocket() {
    }

    public static synchronized void initialize(Application application, boolean isDebug) {
        sDebug = isDebug;
        if (sContext != null) return;
        sContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (sStarted++ == 0) {
                    for (ConnectionManagerImpl m : managers()) m.onForeground(new Handler(Looper.getMainLooper()));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStarted > 0 && --sStarted == 0) {
                    for (ConnectionManagerImpl m : managers()) m.onBackground(new Handler(Looper.getMainLooper()));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static synchronized List<ConnectionManagerImpl> managers() {
        return new ArrayList<>(sManagers);
    }

    /** The manager for this address, made with default options if there is none yet. */
    public static IConnectionManager open(ConnectionInfo info) {
        return open(info, null);
    }

    /** The manager for this address; an existing one keeps its options (change them with option()). */
    public static synchronized IConnectionManager open(ConnectionInfo info, OkSocketOptions options) {
        for (ConnectionManagerImpl m : new ArrayList<>(sManagers)) {
            if (!m.isConnectionHolder() && !m.isConnect()) sManagers.remove(m);
            else if (m.getConnectionInfo().equals(info)) return m;
        }
        ConnectionManagerImpl m = new ConnectionManagerImpl(sContext, info,
                options == null ? OkSocketOptions.getDefault() : options, sDebug);
        sManagers.add(m);
        return m;
    }
}
