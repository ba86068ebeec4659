// Stand-in for the AMap drive route path.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the distance, duration, traffic-light count and steps are kept; the real path's strategy,
 * tolls and toll distance are absent, and only RouteSearch here builds one.
 */
public class DrivePath implements Parcelable {
    private final float distance;
    private final long duration;
    private final int trafficLights;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, int trafficLights, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.trafficLights = trafficLights;
        this.steps = steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public int getTotalTrafficlights() {
        return trafficLights;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int f) {
        d.writeFloat(distance);
        d.writeLong(duration);
        d.writeInt(trafficLights);
        d.writeTypedList(steps);
    }

    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        @Override
        public DrivePath createFromParcel(Parcel in) {
            return new DrivePath(in.readFloat(), in.readLong(), in.readInt(), in.createTypedArrayList(DriveStep.CREATOR));
        }

        @Override
        public DrivePath[] newArray(int n) {
            return new DrivePath[n];
        }
    };
}
