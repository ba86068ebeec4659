// Replacement for the TCP socket library (not served): sends the heartbeat at the set frequency and
// drops the connection when too many heartbeats go unanswered (no feed()).
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PulseManager {
    private final ConnectionManagerImpl mManager;
    private final AtomicInteger mLost = new AtomicInteger();
    private volatile IPulseSendable mSendable;
    private ScheduledFuture<?> mTask;

    PulseManager(ConnectionManagerImpl manager) {
        mManager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        mSendable = sendable;
        return this;
    }

    /** Starts sending now and then every pulse frequency. */
    public synchronized void pulse() {
        stop();
        mLost.set(0);
        long frequency = Math.max(1000, mManager.getOption().getPulseFrequency());
        mTask = mManager.timer().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                trigger();
            }
        }, 0, frequency, TimeUnit.MILLISECONDS);
    }

    /** Sends one heartbeat now. */
    public void trigger() {
        IPulseSendable sendable = mSendable;
        if (sendable == null || !mManager.isConnect()) return;
        if (mLost.incrementAndGet() > mManager.getOption().getPulseFeedLoseTimes()) {
            mManager.disConnect(new IOException("heartbeat not answered"));
            return;
        }
        mManager.send(sendable);
    }

    /** The server answered a heartbeat. */
    public void feed() {
        mLost.set(0);
    }

    synchronized boolean isRunning() {
        return mTask != null;
    }

    synchronized void stop() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
    }
}
