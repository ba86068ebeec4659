// Stand-in for the Baidu location client: reports the set position (system property standin.location) on the main looper.
package com.baidu.location;

import android.content.Context;

import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation l = BDLocation.current();
            if (option.getScanSpan() >= 1000) {
                StandIn.postDelayed(this, option.getScanSpan());
            }
            for (BDLocationListener x : new ArrayList<>(listeners)) {
                x.onReceiveLocation(l);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption o) {
        option = o == null ? new LocationClientOption() : o;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    /** Starts the client: a first fix follows, then one every scan span when it is 1000 ms or more. */
    public void start() {
        StandIn.cancel(fix);
        started = true;
        StandIn.post(fix);
    }

    public void stop() {
        started = false;
        StandIn.cancel(fix);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks a started client for a fresh fix; returns 0 when one is on its way, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation l = BDLocation.current();
                    for (BDLocationListener x : new ArrayList<>(listeners)) {
                        x.onReceiveLocation(l);
                    }
                }
            }
        });
        return 0;
    }
}
