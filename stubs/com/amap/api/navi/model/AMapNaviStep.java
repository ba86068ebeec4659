// Stand-in for the AMap navigation step: its links, length, time and the path index of its last point.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<AMapNaviLink> links;
    private final int length, time, endIndex;

    public AMapNaviStep(List<AMapNaviLink> links, int length, int time, int endIndex) {
        this.links = links;
        this.length = length;
        this.time = time;
        this.endIndex = endIndex;
    }

    public List<AMapNaviLink> getLinks() {
        return links;
    }

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
