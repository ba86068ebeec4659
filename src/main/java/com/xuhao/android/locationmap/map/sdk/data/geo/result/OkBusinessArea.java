/*
 * Holds one named area with a coordinate. It is filled through chained setters after the
 * no-argument constructor and passed through a Parcel as the coordinate followed by the name.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

/**
 * 商圈
 */
public class OkBusinessArea implements Parcelable {
    private LngLat mLngLat;
    private String mName;

    public LngLat getLngLat() {
        return mLngLat;
    }

    public OkBusinessArea setLngLat(LngLat lngLat) {
        mLngLat = lngLat;
        return this;
    }

    public String getName() {
        return mName;
    }

    public OkBusinessArea setName(String name) {
        mName = name;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads mLngLat and then mName in this same order. A coordinate or
        // name that was never set is written as null and read back as null.
        dest.writeParcelable(this.mLngLat, flags);
        dest.writeString(this.mName);
    }

    /**
     * Kept because declaring the Parcel constructor removes the implicit default one; both fields
     * start null.
     */
    public OkBusinessArea() {
    }

    protected OkBusinessArea(Parcel in) {
        this.mLngLat = in.readParcelable(LngLat.class.getClassLoader());
        this.mName = in.readString();
    }

    public static final Parcelable.Creator<OkBusinessArea> CREATOR = new Parcelable.Creator<OkBusinessArea>() {
        @Override
        public OkBusinessArea createFromParcel(Parcel source) {
            return new OkBusinessArea(source);
        }

        @Override
        public OkBusinessArea[] newArray(int size) {
            return new OkBusinessArea[size];
        }
    };
}
