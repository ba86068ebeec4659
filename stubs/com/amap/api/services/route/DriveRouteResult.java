// Stand-in for the AMap drive route result.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Holds just the start, target and paths; the real result also reports a taxi cost, which this
 * stub has no getter for.
 */
public class DriveRouteResult implements Parcelable {
    private final LatLonPoint start, target;
    private final List<DrivePath> paths;

    DriveRouteResult(LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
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

    public List<DrivePath> getPaths() {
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

    public static final Creator<DriveRouteResult> CREATOR = new Creator<DriveRouteResult>() {
        @Override
        public DriveRouteResult createFromParcel(Parcel in) {
            ClassLoader cl = LatLonPoint.class.getClassLoader();
            return new DriveRouteResult((LatLonPoint) in.readParcelable(cl), (LatLonPoint) in.readParcelable(cl),
                    in.createTypedArrayList(DrivePath.CREATOR));
        }

        @Override
        public DriveRouteResult[] newArray(int n) {
            return new DriveRouteResult[n];
        }
    };
}
