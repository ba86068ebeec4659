/*
 * Wraps the alternative walking paths on top of the start and end points from OkRouteResult, and
 * moves them through a Parcel. The parent fields are written and read first, then the path list
 * through OkWalkPath.CREATOR, so the super calls must stay ahead of the list step.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OkWalkRouteResult extends OkRouteResult implements Parcelable {
    private List<OkWalkPath> mWalkPaths;

    public List<OkWalkPath> getWalkPaths() {
        return mWalkPaths;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setWalkPaths(List<OkWalkPath> walkPaths) {
        mWalkPaths = walkPaths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mWalkPaths);
    }

    public OkWalkRouteResult() {
    }

    protected OkWalkRouteResult(Parcel in) {
        super(in);
        this.mWalkPaths = in.createTypedArrayList(OkWalkPath.CREATOR);
    }

    public static final Parcelable.Creator<OkWalkRouteResult> CREATOR = new Parcelable.Creator<OkWalkRouteResult>() {
        @Override
        public OkWalkRouteResult createFromParcel(Parcel source) {
            return new OkWalkRouteResult(source);
        }

        @Override
        public OkWalkRouteResult[] newArray(int size) {
            return new OkWalkRouteResult[size];
        }
    };
}
