// Stand-in for the AMap navigation path: one straight step per leg between start, way points and end, timed at a fixed speed.
package com.amap.api.navi.model;

import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
    private final long pathId;
    private final List<NaviLatLng> coords;
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private final int[] wayPointIndex;
    private int allLength, allTime;

    /** points: start, way points, end. */
    public AMapNaviPath(long pathId, List<NaviLatLng> points) {
        this.pathId = pathId;
        coords = new ArrayList<>(points);
        wayPointIndex = new int[Math.max(0, points.size() - 2)];
        for (int i = 0; i + 1 < points.size(); i++) {
            NaviLatLng a = points.get(i), b = points.get(i + 1);
            int len = (int) Math.round(StandIn.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()));
            int time = (int) Math.round(len / StandIn.DRIVE_SPEED);
            AMapNaviLink link = new AMapNaviLink(new ArrayList<>(points.subList(i, i + 2)), len, 1, 0);
            steps.add(new AMapNaviStep(Collections.singletonList(link), len, time, i + 1));
            if (i < wayPointIndex.length) {
                wayPointIndex[i] = i + 1;
            }
            allLength += len;
            allTime += time;
        }
    }

    public long getPathid() {
        return pathId;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    /**
     * Every path has a fixed label, zero toll and no traffic lights, unlike in AMap, where these
     * come from the planned route.
     */
    public String getLabels() {
        return "推荐";
    }

    public int getTollCost() {
        return 0;
    }

    public List<NaviLatLng> getLightList() {
        return new ArrayList<>();
    }

    public int getStepsCount() {
        return steps.size();
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public List<NaviLatLng> getWayPoint() {
        return new ArrayList<>(coords.subList(1, 1 + wayPointIndex.length));
    }

    public int[] getWayPointIndex() {
        return wayPointIndex.length == 0 ? null : wayPointIndex.clone();
    }

    public NaviLatLng getEndPoint() {
        return coords.get(coords.size() - 1);
    }

    public long getDataVersion() {
        return pathId;
    }
}
