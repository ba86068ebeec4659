/*
 * Keeps one process-wide instance that starts the push client and routes socket pushes to a single
 * SocketPushReceiver. initialize runs at most once: it calls pushInit on the client supplied by
 * OkPushFunctionProcess, then asks SyncManager to sync push message status. registerSocketPush may
 * run many times, and each call moves the same receiver from the previous connection to the new
 * one.
 */
package com.xuhao.android.libpush.impl;

import android.app.Application;

import cn.xuhao.android.lib.utils.L;

import com.xuhao.android.libpush.impl.socket.SocketPushReceiver;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

/** Starts the device's push client once and listens for socket pushes on a connection. */
public class PushSDKInitializeManager {
    private static PushSDKInitializeManager sInstance;
    private final Application mApp;
    private boolean mInitialized;
    private IConnectionManager mSocketManager;
    /**
     * One receiver for the object's whole life, moved between connections rather than recreated.
     */
    private final SocketPushReceiver mSocketReceiver = new SocketPushReceiver();

    private PushSDKInitializeManager(Application app) {
        mApp = app;
    }

    /**
     * Only the Application of the first call is kept; arguments of later calls are ignored.
     */
    public static synchronized PushSDKInitializeManager getInstance(Application app) {
        if (sInstance == null) {
            sInstance = new PushSDKInitializeManager(app);
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (mInitialized) {
            return;
        }
        // Set before the work below, so any later call returns early even if that work throws.
        mInitialized = true;
        L.i("PushSDKInitializeManager", "初始化推送");
        getIOkPushProcess().pushInit(mApp);
        SyncManager.getInstance(mApp).syncPushMessageStatus();
    }

    public IOkPushProcess getIOkPushProcess() {
        return OkPushFunctionProcess.getInstance().getIOkPushProcess();
    }

    /** Listens for pushes on this connection; a previous connection stops being listened to. */
    public synchronized void registerSocketPush(ConnectionInfo info) {
        // Unregistering first stops the old connection from still feeding pushes to the shared
        // receiver.
        if (mSocketManager != null) {
            mSocketManager.unRegisterReceiver(mSocketReceiver);
        }
        mSocketManager = OkSocket.open(info);
        mSocketManager.registerReceiver(mSocketReceiver);
    }
}
