/*
 * Holds one geocoding match: nine address and match-level strings plus a coordinate, filled
 * through chained setters after the no-argument constructor and passed through a Parcel.
 * writeToParcel and the Parcel constructor, reached through CREATOR, walk the same ten fields in
 * the same order, with the coordinate sixth. Any change to one side must be made to the other, or
 * every later field is read from the wrong position.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

/**
 * 地理编码对象
 */

public class OkMatchAddress implements Parcelable {
    private String mFormatAddress;
    private String mAdCode;
    private String mCityName;
    private String mDistrict;
    private String mBuildingName;
    /**
     * The only field that is not a string. It is written with writeParcelable, which records its
     * class so that it can be read back with LngLat's class loader.
     */
    private LngLat mPosition;
    private String mMatchLevel;
    private String mNeighborhoodName;
    private String mProvinceName;
    private String mTownshipName;

    public String getFormatAddress() {
        return mFormatAddress;
    }

    /**
     * Every setter returns this, so a result can be filled in one chain, such as new
     * OkMatchAddress().setCityName(a).setPosition(p).
     */
    public OkMatchAddress setFormatAddress(String formatAddress) {
        mFormatAddress = formatAddress;
        return this;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public OkMatchAddress setAdCode(String adCode) {
        mAdCode = adCode;
        return this;
    }

    public String getCityName() {
        return mCityName;
    }

    public OkMatchAddress setCityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public OkMatchAddress setDistrict(String district) {
        mDistrict = district;
        return this;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public OkMatchAddress setBuildingName(String buildingName) {
        mBuildingName = buildingName;
        return this;
    }

    public LngLat getPosition() {
        return mPosition;
    }

    public OkMatchAddress setPosition(LngLat position) {
        mPosition = position;
        return this;
    }

    public String getMatchLevel() {
        return mMatchLevel;
    }

    public OkMatchAddress setMatchLevel(String matchLevel) {
        mMatchLevel = matchLevel;
        return this;
    }

    public String getNeighborhoodName() {
        return mNeighborhoodName;
    }

    public OkMatchAddress setNeighborhoodName(String neighborhoodName) {
        mNeighborhoodName = neighborhoodName;
        return this;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public OkMatchAddress setProvinceName(String provinceName) {
        mProvinceName = provinceName;
        return this;
    }

    public String getTownshipName() {
        return mTownshipName;
    }

    public OkMatchAddress setTownshipName(String townshipName) {
        mTownshipName = townshipName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFormatAddress);
        dest.writeString(this.mAdCode);
        dest.writeString(this.mCityName);
        dest.writeString(this.mDistrict);
        dest.writeString(this.mBuildingName);
        // Written between mBuildingName and mMatchLevel, and the Parcel constructor reads it at
        // the same point. A null position is read back as null.
        dest.writeParcelable(this.mPosition, flags);
        dest.writeString(this.mMatchLevel);
        dest.writeString(this.mNeighborhoodName);
        dest.writeString(this.mProvinceName);
        dest.writeString(this.mTownshipName);
    }

    /**
     * Needed alongside the Parcel constructor so that callers can create an empty result; every
     * field starts null.
     */
    public OkMatchAddress() {
    }

    /**
     * Must read in writeToParcel's order; for example, reading mMatchLevel before mPosition would
     * put the wrong bytes into both fields.
     */
    protected OkMatchAddress(Parcel in) {
        this.mFormatAddress = in.readString();
        this.mAdCode = in.readString();
        this.mCityName = in.readString();
        this.mDistrict = in.readString();
        this.mBuildingName = in.readString();
        this.mPosition = in.readParcelable(LngLat.class.getClassLoader());
        this.mMatchLevel = in.readString();
        this.mNeighborhoodName = in.readString();
        this.mProvinceName = in.readString();
        this.mTownshipName = in.readString();
    }

    public static final Parcelable.Creator<OkMatchAddress> CREATOR = new Parcelable.Creator<OkMatchAddress>() {
        @Override
        public OkMatchAddress createFromParcel(Parcel source) {
            return new OkMatchAddress(source);
        }

        @Override
        public OkMatchAddress[] newArray(int size) {
            return new OkMatchAddress[size];
        }
    };
}
