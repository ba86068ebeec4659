/*
 * Broadcast receiver that, on each connectivity-change broadcast, checks whether the network is
 * connected and forwards that boolean to every registered non-null listener. Listeners are added
 * and removed while holding a lock on the list. Notification iterates over a copy taken under the
 * same lock, so callbacks run outside the lock and may register or unregister listeners without
 * disturbing the loop.
 */
package com.xuhao.android.imm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.xuhao.android.lib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Duplicates are allowed, so a listener added twice is notified twice; each remove call drops
     * one occurrence.
     */
    private List<InetListener> mNetListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isAvailable = NetUtil.isNetworkConnected(context);
            notifyNetChange(isAvailable);
        }
    }

    private void notifyNetChange(boolean isAvailable) {
        if (mNetListeners == null || mNetListeners.isEmpty()) {
            return;
        }
        List<InetListener> listeners;
        synchronized (mNetListeners) {
            listeners = new ArrayList<>(mNetListeners);
        }
        for (InetListener listener : listeners) {
            if (listener != null) {
                listener.onNetworkChange(isAvailable);
            }
        }
    }


    public void addNetListener(InetListener listener) {
        if (mNetListeners == null) {
            return;
        }
        synchronized (mNetListeners) {
            mNetListeners.add(listener);
        }
    }

    public void removeNetListener(InetListener listener) {
        if (mNetListeners == null) {
            return;
        }
        synchronized (mNetListeners) {
            mNetListeners.remove(listener);
        }
    }
}
