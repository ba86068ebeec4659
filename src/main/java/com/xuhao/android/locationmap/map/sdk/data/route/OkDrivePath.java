/*
 * Holds one driving route: its ordered OkDriveStep segments plus whole-route distance, duration,
 * expected traffic-light count and a traffic flag, and carries all of it across an Android Parcel.
 * Setters keep whatever reference or value they are given, without checks. A Parcel has no field
 * names, so writeToParcel and the Parcel constructor must walk the fields in the same order.
 * CREATOR is what OkDriveRouteResult uses to rebuild each path.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OkDrivePath implements Parcelable {
    /**
     * 分段路线
     */
    private List<OkDriveStep> mDriveSteps;
    /**
     * 距离
     */
    private float mDistance;
    /**
     * 时间
     */
    private float mDuration;
    /**
     * 预计的红绿灯数量
     */
    private int mTotalTrafficlights;
    /**
     * Traffic flag set by callers; the shown code only stores it and passes it through a parcel as
     * one byte, 1 for true and 0 for false.
     */
    private boolean mDoTraffic;

    public List<OkDriveStep> getDriveSteps() {
        return mDriveSteps;
    }

    public void setDriveSteps(List<OkDriveStep> driveSteps) {
        mDriveSteps = driveSteps;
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

    public int getTotalTrafficlights() {
        return mTotalTrafficlights;
    }

    public void setTotalTrafficlights(int totalTrafficlights) {
        mTotalTrafficlights = totalTrafficlights;
    }

    public boolean isDoTraffic() {
        return mDoTraffic;
    }

    public void setDoTraffic(boolean doTraffic) {
        mDoTraffic = doTraffic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Steps go first. A null list is written as a -1 count and comes back as null from
        // createTypedArrayList, while an empty list stays empty.
        dest.writeTypedList(this.mDriveSteps);
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
        dest.writeInt(this.mTotalTrafficlights);
        dest.writeByte(this.mDoTraffic ? (byte) 1 : (byte) 0);
    }

    public OkDrivePath() {
    }

    protected OkDrivePath(Parcel in) {
        this.mDriveSteps = in.createTypedArrayList(OkDriveStep.CREATOR);
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
        this.mTotalTrafficlights = in.readInt();
        this.mDoTraffic = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OkDrivePath> CREATOR = new Parcelable.Creator<OkDrivePath>() {
        @Override
        public OkDrivePath createFromParcel(Parcel source) {
            return new OkDrivePath(source);
        }

        @Override
        public OkDrivePath[] newArray(int size) {
            return new OkDrivePath[size];
        }
    };
}
