// Stand-in for the AMap trip-sharing trace query result: tracks of trace points.
package com.amap.sctx.trace;

import java.util.ArrayList;
import java.util.List;

public class SCTXTraceResult {
    public List<Track> tracks = new ArrayList<>();

    public static class Track {
        private final List<SCTXTraceLocation> points = new ArrayList<>();

        public List<SCTXTraceLocation> getPoints() {
            return points;
        }
    }
}
