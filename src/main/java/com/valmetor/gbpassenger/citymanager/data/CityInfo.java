/*
 * Value object for a city's name, id and coordinate. It is passed through Android Parcels and
 * copied by clone before CityManager hands it out. Equality and hash code look only at the name.
 */
package com.valmetor.gbpassenger.citymanager.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.citymanager.CityManager;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class CityInfo implements Parcelable, NoProguard {
    private String mCityName;
    private String mCityId;
    private OkLocationInfo.LngLat mLngLat;

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public OkLocationInfo.LngLat getLngLat() {
        return mLngLat;
    }

    public void setLngLat(OkLocationInfo.LngLat lngLat) {
        mLngLat = lngLat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CityInfo cityInfo = (CityInfo) o;
        // Two infos with the same name but different ids or points compare equal; hashCode uses
        // the same single field, so the two stay consistent.
        return mCityName != null ? mCityName.equals(cityInfo.mCityName) : cityInfo.mCityName == null;
    }

    @Override
    public int hashCode() {
        return mCityName != null ? mCityName.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of name, id and point must match the read order in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.mCityName);
        dest.writeString(this.mCityId);
        dest.writeParcelable(this.mLngLat, flags);
    }

    public CityInfo() {
    }

    protected CityInfo(Parcel in) {
        this.mCityName = in.readString();
        this.mCityId = in.readString();
        this.mLngLat = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
    }

    public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };

    @Override
    public CityInfo clone() {
        // Makes a new LngLat instead of sharing the point and fills a null point with
        // CityManager's default, so a clone always has a coordinate.
        CityInfo temp = new CityInfo();
        temp.setCityName(mCityName);
        temp.setCityId(mCityId);
        OkLocationInfo.LngLat lngLat = null;
        if (mLngLat != null) {
            lngLat = new OkLocationInfo.LngLat(mLngLat.mLongitude, mLngLat.mLatitude);
        } else {
            lngLat = CityManager.getLngLatIfNull();
        }
        temp.setLngLat(lngLat);
        return temp;
    }
}
