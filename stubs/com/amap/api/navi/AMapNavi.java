// Stand-in for the AMap navigation engine: straight-line paths timed at a fixed speed; navigation follows the set position (GPS) or drives the path (emulator).
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    /** Navigation types: GPS follows the device, EMULATOR drives the path itself. */
    public static final int GPS = 1, EMULATOR = 2;
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private final NaviSetting setting = new NaviSetting();
    private AMapNaviPath path;
    private long nextPathId = 1000;
    private int naviType = -1, nextWay;
    private double travelled;
    private AMapCarInfo carInfo;
    private AMapNaviOnlineCarHailingType hailingType = AMapNaviOnlineCarHailingType.NONE;
    private boolean multipleRoute;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (naviType != -1 && path != null) {
                step();
                if (naviType != -1) {
                    StandIn.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * The context is ignored here; the SDK's getInstance uses it to set up its navigation engine.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public synchronized void addAMapNaviListener(AMapNaviListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeAMapNaviListener(AMapNaviListener l) {
        listeners.remove(l);
    }

    /** Plans a straight path; a null start means the device position. False when there is no end. */
    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> ways, int strategy) {
        // The strategy is ignored and one path is always made, whereas the SDK plans along roads
        // by the chosen strategy and can return several routes.
        return plan(from, to, ways, 0);
    }

    /** Loads a route pushed by the server: the stand-in plans the same points again (type 200). */
    public boolean pushDriveRouteWithData(byte[] routeData, NaviPoi from, NaviPoi to, List<NaviPoi> ways, int strategy) {
        return plan(from, to, ways, 200);
    }

    private synchronized boolean plan(NaviPoi from, NaviPoi to, List<NaviPoi> ways, int type) {
        if (to == null || to.getCoordinate() == null) {
            return false;
        }
        List<NaviLatLng> pts = new ArrayList<>();
        if (from != null && from.getCoordinate() != null) {
            pts.add(point(from.getCoordinate()));
        } else {
            double[] p = StandIn.position();
            pts.add(new NaviLatLng(p[0], p[1]));
        }
        if (ways != null) {
            for (NaviPoi w : ways) {
                if (w != null && w.getCoordinate() != null) {
                    pts.add(point(w.getCoordinate()));
                }
            }
        }
        pts.add(point(to.getCoordinate()));
        path = new AMapNaviPath(nextPathId++, pts);
        paths.clear();
        paths.put(0, path);
        travelled = 0;
        nextWay = 0;
        final AMapCalcRouteResult r = new AMapCalcRouteResult(0, type, new int[]{(int) path.getPathid()});
        for (final AMapNaviListener l : new ArrayList<>(listeners)) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    l.onCalculateRouteSuccess(r);
                }
            });
        }
        return true;
    }

    private static NaviLatLng point(LatLng l) {
        return new NaviLatLng(l.latitude, l.longitude);
    }

    public synchronized AMapNaviPath getNaviPath() {
        return path;
    }

    public synchronized HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    public synchronized boolean selectRouteId(int key) {
        AMapNaviPath p = paths.get(key);
        if (p != null) {
            path = p;
        }
        return p != null;
    }

    public synchronized boolean selectMainPathID(long pathId) {
        for (AMapNaviPath p : paths.values()) {
            if (p.getPathid() == pathId) {
                path = p;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean startNavi(int type) {
        if (path == null) {
            return false;
        }
        naviType = type;
        final int t = type;
        for (final AMapNaviListener l : new ArrayList<>(listeners)) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    l.onStartNavi(t);
                }
            });
        }
        StandIn.cancel(tick);
        StandIn.postDelayed(tick, 1000);
        return true;
    }

    public synchronized void stopNavi() {
        naviType = -1;
        StandIn.cancel(tick);
    }

    public synchronized int getNaviType() {
        return naviType;
    }

    /** One second of navigation: where the car is on the path, what is left, way point and end arrival. */
    private synchronized void step() {
        List<NaviLatLng> c = path.getCoordList();
        double[] cum = new double[c.size()];
        for (int i = 1; i < c.size(); i++) {
            cum[i] = cum[i - 1] + dist(c.get(i - 1), c.get(i));
        }
        double total = cum[cum.length - 1];
        int seg = 0;
        if (naviType == EMULATOR) {
            // The emulator moves a fixed StandIn.DRIVE_SPEED each one-second tick; the SDK
            // emulator drives the road route at its configured speed.
            travelled = Math.min(total, travelled + StandIn.DRIVE_SPEED);
        } else {
            double[] p = StandIn.position();
            NaviLatLng me = new NaviLatLng(p[0], p[1]);
            double best = Double.MAX_VALUE;
            for (int i = 0; i + 1 < c.size(); i++) {
                double len = cum[i + 1] - cum[i], da = dist(c.get(i), me), db = dist(me, c.get(i + 1));
                // The position is only snapped to the nearest straight segment; unlike the SDK,
                // leaving the path never starts a new route calculation.
                double along = len == 0 ? 0 : Math.max(0, Math.min(len, (da * da - db * db + len * len) / (2 * len)));
                double off = da + db - len;
                if (off < best) {
                    best = off;
                    travelled = cum[i] + along;
                }
            }
        }
        while (seg + 2 < cum.length && travelled >= cum[seg + 1]) {
            seg++;
        }
        NaviLatLng a = c.get(seg), b = c.get(seg + 1);
        double f = cum[seg + 1] == cum[seg] ? 1 : (travelled - cum[seg]) / (cum[seg + 1] - cum[seg]);
        NaviLatLng at = new NaviLatLng(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + f * (b.getLongitude() - a.getLongitude()));
        float bearing = (float) ((Math.toDegrees(Math.atan2(b.getLongitude() - a.getLongitude(), b.getLatitude() - a.getLatitude())) + 360) % 360);
        int stepLeft = (int) Math.round(cum[seg + 1] - travelled), pathLeft = (int) Math.round(total - travelled);
        final AMapNaviLocation loc = new AMapNaviLocation(at, bearing);
        final NaviInfo info = new NaviInfo(seg, stepLeft, (int) Math.round(stepLeft / StandIn.DRIVE_SPEED), pathLeft,
                (int) Math.round(pathLeft / StandIn.DRIVE_SPEED));
        final int way = nextWay < cum.length - 2 && travelled >= cum[nextWay + 1] - 20 ? nextWay++ : -1;
        final boolean arrived = pathLeft <= 20;
        final int type = naviType;
        if (arrived) {
            naviType = -1;
        }
        for (final AMapNaviListener l : new ArrayList<>(listeners)) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    l.onLocationChange(loc);
                    l.onNaviInfoUpdate(info);
                    if (way >= 0) {
                        l.onArrivedWayPoint(way);
                    }
                    if (arrived && type == EMULATOR) {
                        l.onEndEmulatorNavi();
                    } else if (arrived) {
                        l.onArriveDestination();
                    }
                }
            });
        }
    }

    private static double dist(NaviLatLng a, NaviLatLng b) {
        return StandIn.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    public NaviSetting getNaviSetting() {
        return setting;
    }

    public String getRouteSdkVersion() {
        // A fixed string in this stub; the SDK returns the version of its route engine.
        return "1.0";
    }

    /** Version of the route data held: the id of the current path, "0" without one. */
    public synchronized String getRouteVersion() {
        return path == null ? "0" : String.valueOf(path.getPathid());
    }

    public void setCarInfo(AMapCarInfo info) {
        // Only stored here; the SDK uses the car details, such as type and plate, when planning
        // routes.
        carInfo = info;
    }

    public void setMultipleRouteNaviMode(boolean b) {
        multipleRoute = b;
    }

    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType t) {
        hailingType = t;
    }

    public synchronized void destroy() {
        stopNavi();
        listeners.clear();
        paths.clear();
        path = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
