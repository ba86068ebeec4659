// Stand-in for the Baidu driving route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {
    public static class DrivingStep {
        final int distance, duration;
        final List<LatLng> wayPoints;
        final int[] traffic;

        DrivingStep(int distance, int duration, List<LatLng> wayPoints, int[] traffic) {
            this.distance = distance;
            this.duration = duration;
            this.wayPoints = wayPoints;
            this.traffic = traffic;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int[] getTrafficList() {
            return traffic;
        }
    }

    final RouteNode starting, terminal;
    final int distance, duration;
    final List<DrivingStep> steps;

    DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<DrivingStep> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    /**
     * Always 0 here, unlike the Baidu route line, which gives the number of traffic lights on the
     * route.
     */
    public int getLightNum() {
        return 0;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
