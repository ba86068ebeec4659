/*
 * Carries the inputs for one geocoding request, a city name and a location text, and can be passed
 * through a Parcel. Both fields are set only by the constructors and have no setters.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.queryparam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理编码参数封装
 */
public class OkGeoLocationNameQuery implements Parcelable {
    private String mCityName;
    private String mLocationStr;

    public OkGeoLocationNameQuery(String cityName, String locationStr) {
        this.mCityName = cityName;
        this.mLocationStr = locationStr;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getLocationStr() {
        return mLocationStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The city name goes first, then the location text, which is the same order the Parcel
        // constructor reads them. Both strings may be null and stay null after the round trip.
        dest.writeString(this.mCityName);
        dest.writeString(this.mLocationStr);
    }

    protected OkGeoLocationNameQuery(Parcel in) {
        this.mCityName = in.readString();
        this.mLocationStr = in.readString();
    }

    public static final Parcelable.Creator<OkGeoLocationNameQuery> CREATOR = new Parcelable.Creator<OkGeoLocationNameQuery>() {
        @Override
        public OkGeoLocationNameQuery createFromParcel(Parcel source) {
            return new OkGeoLocationNameQuery(source);
        }

        @Override
        public OkGeoLocationNameQuery[] newArray(int size) {
            return new OkGeoLocationNameQuery[size];
        }
    };
}
