/*
 * Interface for receiving the map's raw touch events as MotionEvents.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.view.MotionEvent;

public interface OnMapTouchListener {
    void onTouch(MotionEvent motionEvent);
}
