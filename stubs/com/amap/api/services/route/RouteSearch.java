// Stand-in for the AMap route search: a straight line through the given points, timed at a fixed speed, on the main looper.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is requested from the AMap route service: each query is answered from its own points
 * alone, and the listener always gets result code 1000, the SDK's success code.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;

        /**
         * The avoid polygons and avoid road are dropped, and the mode is stored but never read, so
         * every strategy gives the same route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener l) {
        listener = l;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery q) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<LatLonPoint> pts = new ArrayList<>();
                pts.add(q.fromAndTo.from);
                if (q.passedBy != null) {
                    pts.addAll(q.passedBy);
                }
                pts.add(q.fromAndTo.to);
                List<DriveStep> steps = new ArrayList<>();
                float total = 0;
                for (int i = 0; i + 1 < pts.size(); i++) {
                    List<LatLonPoint> seg = new ArrayList<>(pts.subList(i, i + 2));
                    float d = length(seg);
                    total += d;
                    TMC tmc = new TMC(Math.round(d), "畅通", TMC.copy(seg));
                    steps.add(new DriveStep(d, (float) (d / StandIn.DRIVE_SPEED), seg, Collections.singletonList(tmc)));
                }
                // The traffic-light count is fixed at 0.
                DrivePath path = new DrivePath(total, Math.round(total / StandIn.DRIVE_SPEED), 0, steps);
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(q.fromAndTo.from, q.fromAndTo.to,
                            Collections.singletonList(path)), 1000);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery q) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<LatLonPoint> seg = new ArrayList<>();
                seg.add(q.fromAndTo.from);
                seg.add(q.fromAndTo.to);
                float d = length(seg);
                WalkStep step = new WalkStep(d, (float) (d / StandIn.WALK_SPEED), seg);
                WalkPath path = new WalkPath(d, Math.round(d / StandIn.WALK_SPEED), Collections.singletonList(step));
                if (listener != null) {
                    listener.onWalkRouteSearched(new WalkRouteResult(q.fromAndTo.from, q.fromAndTo.to,
                            Collections.singletonList(path)), 1000);
                }
            }
        });
    }

    private static float length(List<LatLonPoint> pts) {
        double d = 0;
        for (int i = 0; i + 1 < pts.size(); i++) {
            LatLonPoint a = pts.get(i), b = pts.get(i + 1);
            d += StandIn.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        return (float) d;
    }
}
