/*
 * Holds one snapshot of a map camera (the rotate, overlook and zoom floats, the geographic target
 * and that target's screen point) as a value whose fields cannot be reassigned, and lets it travel
 * in a Parcel. The public constructor fills all five fields. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle the fields in the same order so that a round
 * trip restores the same values.
 */
package com.xuhao.android.locationmap.map.sdk.data;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class OkCameraStatus implements Parcelable {
    public final float rotate;
    public final OkLocationInfo.LngLat target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;

    public OkCameraStatus(float rotate, OkLocationInfo.LngLat target, float overlook, float zoom, Point targetScreen) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.rotate);
        // writeParcelable also records the class name, which is why the reading side passes a
        // class loader. A null target or targetScreen is written as null and read back as null.
        dest.writeParcelable(this.target, flags);
        dest.writeFloat(this.overlook);
        dest.writeFloat(this.zoom);
        dest.writeParcelable(this.targetScreen, flags);
    }

    protected OkCameraStatus(Parcel in) {
        this.rotate = in.readFloat();
        this.target = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.overlook = in.readFloat();
        this.zoom = in.readFloat();
        this.targetScreen = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<OkCameraStatus> CREATOR = new Creator<OkCameraStatus>() {
        @Override
        public OkCameraStatus createFromParcel(Parcel source) {
            return new OkCameraStatus(source);
        }

        @Override
        public OkCameraStatus[] newArray(int size) {
            return new OkCameraStatus[size];
        }
    };
}
