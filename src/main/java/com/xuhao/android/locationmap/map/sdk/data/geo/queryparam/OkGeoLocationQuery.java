/*
 * Carries the inputs for one reverse geocoding request (position, a type string for it, POI type
 * and radius) and can be passed through a Parcel. It matches OkGeoLLQuery field for field but adds
 * a constructor that takes only a position, and it gives the radius a default of -1.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.queryparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

/**
 * 逆地理编码参数封装
 */
public class OkGeoLocationQuery implements Parcelable {
    private LngLat mPosition;
    private String mLLType;
    private String mPoiType;
    /**
     * Stays -1 unless setRadius is called, and that value is carried through writeToParcel
     * unchanged.
     */
    private float mRadius = -1;

    public OkGeoLocationQuery(LngLat position, String LLType) {
        this.mPosition = position;
        this.mLLType = LLType;
    }

    /**
     * Leaves mLLType and mPoiType null; writeString and readString carry those nulls through a
     * Parcel.
     */
    public OkGeoLocationQuery(LngLat position) {
        this.mPosition = position;
    }

    public LngLat getPosition() {
        return mPosition;
    }

    public OkGeoLocationQuery setPosition(LngLat position) {
        this.mPosition = position;
        return this;
    }

    public String getLLType() {
        return mLLType;
    }

    public OkGeoLocationQuery setLLType(String LLType) {
        this.mLLType = LLType;
        return this;
    }

    public String getPoiType() {
        return mPoiType;
    }

    public OkGeoLocationQuery setPoiType(String poiType) {
        mPoiType = poiType;
        return this;
    }

    public float getRadius() {
        return mRadius;
    }

    public OkGeoLocationQuery setRadius(float radius) {
        this.mRadius = radius;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must mirror the Parcel constructor: position, mLLType, mPoiType, then
        // mRadius.
        dest.writeParcelable(this.mPosition, flags);
        dest.writeString(this.mLLType);
        dest.writeString(this.mPoiType);
        dest.writeFloat(this.mRadius);
    }

    /**
     * Used by CREATOR to rebuild a query; it reads the values back in writeToParcel's order.
     */
    protected OkGeoLocationQuery(Parcel in) {
        this.mPosition = in.readParcelable(LngLat.class.getClassLoader());
        this.mLLType = in.readString();
        this.mPoiType = in.readString();
        this.mRadius = in.readFloat();
    }

    public static final Parcelable.Creator<OkGeoLocationQuery> CREATOR = new Parcelable.Creator<OkGeoLocationQuery>() {
        @Override
        public OkGeoLocationQuery createFromParcel(Parcel source) {
            return new OkGeoLocationQuery(source);
        }

        @Override
        public OkGeoLocationQuery[] newArray(int size) {
            return new OkGeoLocationQuery[size];
        }
    };
}
