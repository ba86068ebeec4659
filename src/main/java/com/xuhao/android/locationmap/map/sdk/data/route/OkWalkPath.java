/*
 * Holds one walking route: its ordered OkWalkStep segments with total distance and duration, and
 * passes them through a Parcel. The step list is written first and the two floats after it, and
 * the Parcel constructor reads them in that same order. A new field must go in the same place in
 * both methods.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OkWalkPath implements Parcelable {
    /**
     * 分段路线
     */
    private List<OkWalkStep> mOkWalkSteps;
    /**
     * 距离
     */
    private float mDistance;
    /**
     * 时间
     */
    private float mDuration;

    public List<OkWalkStep> getOkWalkSteps() {
        return mOkWalkSteps;
    }

    public void setOkWalkSteps(List<OkWalkStep> okWalkSteps) {
        mOkWalkSteps = okWalkSteps;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null step list is written as a -1 count and read back as null; an empty list stays
        // empty.
        dest.writeTypedList(this.mOkWalkSteps);
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
    }

    public OkWalkPath() {
    }

    protected OkWalkPath(Parcel in) {
        this.mOkWalkSteps = in.createTypedArrayList(OkWalkStep.CREATOR);
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
    }

    public static final Parcelable.Creator<OkWalkPath> CREATOR = new Parcelable.Creator<OkWalkPath>() {
        @Override
        public OkWalkPath createFromParcel(Parcel source) {
            return new OkWalkPath(source);
        }

        @Override
        public OkWalkPath[] newArray(int size) {
            return new OkWalkPath[size];
        }
    };
}
