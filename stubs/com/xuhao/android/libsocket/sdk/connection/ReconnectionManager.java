// Replacement for the TCP socket library (not served): decides whether a disconnect is retried.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.impl.exceptions.PurifyException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReconnectionManager {
    private final Set<Class<? extends Exception>> mIgnored = new CopyOnWriteArraySet<>();

    public void addIgnoreException(Class<? extends Exception> type) {
        mIgnored.add(type);
    }

    boolean shouldReconnect(Exception e) {
        if (e == null || e instanceof PurifyException) return false;
        for (Class<? extends Exception> type : mIgnored) {
            if (type.isInstance(e)) return false;
        }
        return true;
    }
}
