// Stand-in for the Baidu driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy {
        ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST
    }

    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;
    PlanNode from, to;

    public DrivingRoutePlanOption policy(DrivingPolicy p) {
        policy = p;
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode n) {
        from = n;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode n) {
        to = n;
        return this;
    }
}
