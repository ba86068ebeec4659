// Stand-in for the AMap navigation progress report: current step and what is left of it and of the path.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int curStep, curStepRetainDistance, curStepRetainTime, pathRetainDistance, pathRetainTime;

    public NaviInfo(int curStep, int curStepRetainDistance, int curStepRetainTime, int pathRetainDistance, int pathRetainTime) {
        this.curStep = curStep;
        this.curStepRetainDistance = curStepRetainDistance;
        this.curStepRetainTime = curStepRetainTime;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    public int getCurStep() {
        return curStep;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getCurStepRetainTime() {
        return curStepRetainTime;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
