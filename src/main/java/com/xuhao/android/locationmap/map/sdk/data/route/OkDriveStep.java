/*
 * Describes one segment of a driving path: its length, expected time, the coordinate points of its
 * line and the OkTMC traffic pieces that cover it. Instances are nested inside OkDrivePath and
 * parceled with it, each step writing two floats and then two typed lists. The read constructor
 * must mirror that order and pair each list with the CREATOR of its element type: LngLat for the
 * polyline and OkTMC for the traffic list.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public class OkDriveStep implements Parcelable {
    /**
     * 该段路的长度
     */
    private float mDistance;
    /**
     * 该段路的预计运行时间
     */
    private float mDuration;
    /**
     * 该段路每一个点的经纬度
     */
    private List<OkLocationInfo.LngLat> mPolyline;
    /**
     * 交通状况
     */
    private List<OkTMC> mTMCs;

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public List<OkLocationInfo.LngLat> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<OkLocationInfo.LngLat> polyline) {
        mPolyline = polyline;
    }

    public List<OkTMC> getTMCs() {
        return mTMCs;
    }

    public void setTMCs(List<OkTMC> TMCs) {
        mTMCs = TMCs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
        // Each list is written as a count followed by its elements, or -1 when null, which is how
        // the matching createTypedArrayList calls tell a missing list from an empty one.
        dest.writeTypedList(this.mPolyline);
        dest.writeTypedList(this.mTMCs);
    }

    public OkDriveStep() {
    }

    protected OkDriveStep(Parcel in) {
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
        this.mPolyline = in.createTypedArrayList(OkLocationInfo.LngLat.CREATOR);
        this.mTMCs = in.createTypedArrayList(OkTMC.CREATOR);
    }

    public static final Parcelable.Creator<OkDriveStep> CREATOR = new Parcelable.Creator<OkDriveStep>() {
        @Override
        public OkDriveStep createFromParcel(Parcel source) {
            return new OkDriveStep(source);
        }

        @Override
        public OkDriveStep[] newArray(int size) {
            return new OkDriveStep[size];
        }
    };
}
