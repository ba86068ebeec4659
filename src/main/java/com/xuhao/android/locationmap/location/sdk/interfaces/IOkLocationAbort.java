package com.xuhao.android.locationmap.location.sdk.interfaces;

/**
 * Handle returned by a location request; abort stops locating.
 */
public interface IOkLocationAbort {
    void abort();
}
