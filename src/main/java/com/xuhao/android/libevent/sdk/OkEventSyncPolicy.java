package com.xuhao.android.libevent.sdk;

/** When stored events are uploaded. */
public enum OkEventSyncPolicy {
    /** Once, shortly after the app starts. */
    LAUNCH,
    /** Whenever the stored events reach the configured count. */
    MAX_EVENT
}
