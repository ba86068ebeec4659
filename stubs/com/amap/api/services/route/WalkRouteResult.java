// Stand-in for the AMap walk route result.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Only RouteSearch here builds one, with a single path whose one step runs straight from start to
 * target.
 */
public class WalkRouteResult implements Parcelable {
    private final LatLonPoint start, target;
    private final List<WalkPath> paths;

    WalkRouteResult(LatLonPoint start, LatLonPoint target, List<WalkPath> paths) {
        this.start = start;
        this.target = target;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return start;
    }

    public LatLonPoint getTargetPos() {
        return target;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int f) {
        d.writeParcelable(start, f);
        d.writeParcelable(target, f);
        d.writeTypedList(paths);
    }

    public static final Creator<WalkRouteResult> CREATOR = new Creator<WalkRouteResult>() {
        @Override
        public WalkRouteResult createFromParcel(Parcel in) {
            ClassLoader cl = LatLonPoint.class.getClassLoader();
            return new WalkRouteResult((LatLonPoint) in.readParcelable(cl), (LatLonPoint) in.readParcelable(cl),
                    in.createTypedArrayList(WalkPath.CREATOR));
        }

        @Override
        public WalkRouteResult[] newArray(int n) {
            return new WalkRouteResult[n];
        }
    };
}
