/*
 * Base for route search results, holding the start and end coordinates shared by the drive and
 * walk result types. It has no CREATOR of its own, so it is rebuilt only through a subclass
 * constructor that calls super(in) before reading its own fields.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class OkRouteResult implements Parcelable {
    /**
     * 起点经纬度
     */
    private OkLocationInfo.LngLat mStartLngLat;
    /**
     * 终点经纬度
     */
    private OkLocationInfo.LngLat mEndLngLat;

    public OkLocationInfo.LngLat getStartLngLat() {
        return mStartLngLat;
    }

    public void setStartLngLat(OkLocationInfo.LngLat startLngLat) {
        mStartLngLat = startLngLat;
    }

    public OkLocationInfo.LngLat getEndLngLat() {
        return mEndLngLat;
    }

    public void setEndLngLat(OkLocationInfo.LngLat endLngLat) {
        mEndLngLat = endLngLat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each point is written with its class name, so a null point survives the round trip and
        // is read back as null.
        dest.writeParcelable(this.mStartLngLat, flags);
        dest.writeParcelable(this.mEndLngLat, flags);
    }

    public OkRouteResult() {
    }

    protected OkRouteResult(Parcel in) {
        this.mStartLngLat = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mEndLngLat = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
    }
}
