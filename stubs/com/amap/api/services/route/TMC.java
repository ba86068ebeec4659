// Stand-in for the AMap route traffic segment.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only by RouteSearch here, every segment carries the same fixed status string instead of
 * the live traffic state the real service reports.
 */
public class TMC implements Parcelable {
    private final int distance;
    private final String status;
    private final List<LatLonPoint> polyline;

    TMC(int distance, String status, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.status = status;
        this.polyline = polyline;
    }

    public int getDistance() {
        return distance;
    }

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int f) {
        d.writeInt(distance);
        d.writeString(status);
        d.writeTypedList(polyline);
    }

    public static final Creator<TMC> CREATOR = new Creator<TMC>() {
        @Override
        public TMC createFromParcel(Parcel in) {
            return new TMC(in.readInt(), in.readString(), in.createTypedArrayList(LatLonPoint.CREATOR));
        }

        @Override
        public TMC[] newArray(int n) {
            return new TMC[n];
        }
    };

    static List<LatLonPoint> copy(List<LatLonPoint> l) {
        return new ArrayList<>(l);
    }
}
