/*
 * Wraps the alternative driving paths on top of the start and end points kept by OkRouteResult,
 * and moves them through a Parcel. The parent's two points are written and read before the path
 * list, so the super calls in writeToParcel and in the Parcel constructor must stay first.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OkDriveRouteResult extends OkRouteResult implements Parcelable {
    private List<OkDrivePath> mDrivePaths;

    public List<OkDrivePath> getPaths() {
        return mDrivePaths;
    }

    /**
     * Despite the parameter name driveSteps, this takes the whole list of paths and keeps the
     * reference as given.
     */
    public void setPaths(List<OkDrivePath> driveSteps) {
        mDrivePaths = driveSteps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mDrivePaths);
    }

    public OkDriveRouteResult() {
    }

    protected OkDriveRouteResult(Parcel in) {
        super(in);
        this.mDrivePaths = in.createTypedArrayList(OkDrivePath.CREATOR);
    }

    public static final Parcelable.Creator<OkDriveRouteResult> CREATOR = new Parcelable.Creator<OkDriveRouteResult>() {
        @Override
        public OkDriveRouteResult createFromParcel(Parcel source) {
            return new OkDriveRouteResult(source);
        }

        @Override
        public OkDriveRouteResult[] newArray(int size) {
            return new OkDriveRouteResult[size];
        }
    };
}
