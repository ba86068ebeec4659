/*
 * Carries the inputs for one reverse geocoding request (a position, a type string for it, an
 * optional POI type and a radius) and can be passed through a Parcel. The setters return this, so
 * calls can be chained after the constructor.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.queryparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

/**
 * 经纬度逆地理编码参数封装
 */

public class OkGeoLLQuery implements Parcelable {
    private LngLat mPosition;
    private String mLLType;
    private String mPoiType;
    /**
     * Starts at 0 until setRadius is called; OkGeoLocationQuery, which has the same fields, starts
     * its radius at -1 instead.
     */
    private float mRadius;

    public OkGeoLLQuery(LngLat position, String LLType) {
        this.mPosition = position;
        this.mLLType = LLType;
    }

    public LngLat getPosition() {
        return mPosition;
    }

    public OkGeoLLQuery setPosition(LngLat position) {
        this.mPosition = position;
        return this;
    }

    public String getLLType() {
        return mLLType;
    }

    public OkGeoLLQuery setLLType(String LLType) {
        this.mLLType = LLType;
        return this;
    }

    public String getPoiType() {
        return mPoiType;
    }

    public OkGeoLLQuery setPoiType(String poiType) {
        mPoiType = poiType;
        return this;
    }

    public float getRadius() {
        return mRadius;
    }

    public OkGeoLLQuery setRadius(float radius) {
        this.mRadius = radius;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below; swapping
        // the two strings would silently exchange mLLType and mPoiType. Null strings are written
        // and read back as null.
        dest.writeParcelable(this.mPosition, flags);
        dest.writeString(this.mLLType);
        dest.writeString(this.mPoiType);
        dest.writeFloat(this.mRadius);
    }

    protected OkGeoLLQuery(Parcel in) {
        this.mPosition = in.readParcelable(LngLat.class.getClassLoader());
        this.mLLType = in.readString();
        this.mPoiType = in.readString();
        this.mRadius = in.readFloat();
    }

    public static final Parcelable.Creator<OkGeoLLQuery> CREATOR = new Parcelable.Creator<OkGeoLLQuery>() {
        @Override
        public OkGeoLLQuery createFromParcel(Parcel source) {
            return new OkGeoLLQuery(source);
        }

        @Override
        public OkGeoLLQuery[] newArray(int size) {
            return new OkGeoLLQuery[size];
        }
    };
}
