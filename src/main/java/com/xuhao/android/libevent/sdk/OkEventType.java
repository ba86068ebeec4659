package com.xuhao.android.libevent.sdk;

/** Kind of a tracked event; its name is what gets stored and uploaded. */
public enum OkEventType {
    /** A tap. */
    CLICK,
    /** A page shown. */
    EXPOSE,
    /** A page left, with the time it was shown. */
    HIDE
}
