/*
 * Carries a route request, made of a start point, an end point and a planning mode, and moves it
 * through a Parcel. Unlike the result types it has no no-argument constructor, so callers build it
 * with the three-argument constructor, which stores each value as given.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class RoutePlanOption implements Parcelable {
    private OkLocationInfo.LngLat mFrom;
    private OkLocationInfo.LngLat mTo;
    /**
     * 路线规划模式
     */
    private int mMode;

    /**
     * Takes the mode as a plain int. The shown code neither checks it nor defines its values, so
     * it passes unchanged to whatever reads getMode.
     */
    public RoutePlanOption(OkLocationInfo.LngLat from, OkLocationInfo.LngLat to, int mode) {
        mFrom = from;
        mTo = to;
        mMode = mode;
    }

    public OkLocationInfo.LngLat getFrom() {
        return mFrom;
    }

    public void setFrom(OkLocationInfo.LngLat from) {
        mFrom = from;
    }

    public OkLocationInfo.LngLat getTo() {
        return mTo;
    }

    public void setTo(OkLocationInfo.LngLat to) {
        mTo = to;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The points are written with their class names and read with LngLat's class loader, and
        // the mode follows as an int. The Parcel constructor must keep this order.
        dest.writeParcelable(this.mFrom, flags);
        dest.writeParcelable(this.mTo, flags);
        dest.writeInt(this.mMode);
    }

    protected RoutePlanOption(Parcel in) {
        this.mFrom = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mTo = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mMode = in.readInt();
    }

    public static final Parcelable.Creator<RoutePlanOption> CREATOR = new Parcelable.Creator<RoutePlanOption>() {
        @Override
        public RoutePlanOption createFromParcel(Parcel source) {
            return new RoutePlanOption(source);
        }

        @Override
        public RoutePlanOption[] newArray(int size) {
            return new RoutePlanOption[size];
        }
    };
}
