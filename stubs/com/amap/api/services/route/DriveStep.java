// Stand-in for the AMap drive route step.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * A step here keeps only its distance, duration, polyline and traffic segments; the real step's
 * instruction, road name, orientation and tolls are absent.
 */
public class DriveStep implements Parcelable {
    private final float distance, duration;
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    DriveStep(float distance, float duration, List<LatLonPoint> polyline, List<TMC> tmcs) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
        this.tmcs = tmcs;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int f) {
        d.writeFloat(distance);
        d.writeFloat(duration);
        d.writeTypedList(polyline);
        d.writeTypedList(tmcs);
    }

    public static final Creator<DriveStep> CREATOR = new Creator<DriveStep>() {
        @Override
        public DriveStep createFromParcel(Parcel in) {
            return new DriveStep(in.readFloat(), in.readFloat(), in.createTypedArrayList(LatLonPoint.CREATOR),
                    in.createTypedArrayList(TMC.CREATOR));
        }

        @Override
        public DriveStep[] newArray(int n) {
            return new DriveStep[n];
        }
    };
}
