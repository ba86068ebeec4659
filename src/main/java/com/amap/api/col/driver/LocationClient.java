/*
 * Drives a repeating location callback with one Runnable. startLocation cancels any pending run,
 * sets started and posts tick. Each tick reposts itself after option.getInterval() unless the
 * option is once-only, then hands Inner_3dMap_location.current() to the listener. stopLocation
 * clears started and cancels, so a tick already running sees started false and returns. The
 * context is not kept.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;
import com.autonavi.amap.mapcore.StandIn;

/**
 * Location source of LocationHelper: reports a fix on the main looper after startLocation, then
 * one every option interval unless the option asks for a single fix.
 */
class LocationClient {
    private Inner_3dMap_locationListener listener;
    private Inner_3dMap_locationOption option = new Inner_3dMap_locationOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            // Rescheduling comes before the listener call, so a listener that throws does not stop
            // the repetition.
            if (option.isOnceLocation()) {
                started = false;
            } else {
                StandIn.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(Inner_3dMap_location.current());
            }
        }
    };

    LocationClient(Context context) {
    }

    void setLocationListener(Inner_3dMap_locationListener l) {
        listener = l;
    }

    void setLocationOption(Inner_3dMap_locationOption o) {
        // tick reads option on each run, so a new option takes effect from the next tick.
        option = o;
    }

    void startLocation() {
        StandIn.cancel(tick);
        started = true;
        StandIn.post(tick);
    }

    void stopLocation() {
        started = false;
        StandIn.cancel(tick);
    }

    void destroy() {
        stopLocation();
        listener = null;
    }
}
