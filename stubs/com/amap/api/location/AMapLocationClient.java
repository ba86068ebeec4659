// Stand-in for the AMap location client: reports the set position (system property standin.location) on the main looper.
package com.amap.api.location;

import android.content.Context;

import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come from the set position rather than from GPS or network, and the Context is ignored. Of
 * the option, only the once flag and the interval are read.
 */
public class AMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation l = AMapLocation.current();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                StandIn.postDelayed(this, option.getInterval());
            }
            for (AMapLocationListener x : new ArrayList<>(listeners)) {
                x.onLocationChanged(l);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o == null ? new AMapLocationClientOption() : o;
    }

    public void setLocationListener(AMapLocationListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener l) {
        listeners.remove(l);
    }

    /** First fix follows at once; with a repeating option, another every interval until stopped. */
    public void startLocation() {
        StandIn.cancel(tick);
        started = true;
        StandIn.post(tick);
    }

    public void stopLocation() {
        started = false;
        StandIn.cancel(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
