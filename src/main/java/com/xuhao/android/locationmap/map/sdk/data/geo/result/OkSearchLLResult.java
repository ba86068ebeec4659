/*
 * Bundles an OkGeoLocationQuery, the OkLLAddress found for it and an int error code into one
 * object, built by chained setters and passed between components as a Parcelable.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;

public class OkSearchLLResult implements Parcelable {
    /**
     * 地理查询对象
     */
    private OkGeoLocationQuery mLLQuery;
    /**
     * 地理编码查询结果
     */
    private OkLLAddress mOkLLAddress;
    /**
     * 错误码
     */
    private int mErrorCode;

    public OkGeoLocationQuery getLLQuery() {
        return mLLQuery;
    }

    public OkSearchLLResult setLLQuery(OkGeoLocationQuery LLQuery) {
        this.mLLQuery = LLQuery;
        return this;
    }

    public OkLLAddress getOkLLAddress() {
        return mOkLLAddress;
    }

    public OkSearchLLResult setOkLLAddress(OkLLAddress okLLAddress) {
        this.mOkLLAddress = okLLAddress;
        return this;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public OkSearchLLResult setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    /**
     * Starts with a null query and address and an error code of 0.
     */
    public OkSearchLLResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the error code first, then the query, then the address. The Parcel constructor
        // reads in this same order, and a null query or address is written as a null marker and
        // comes back null.
        dest.writeInt(this.mErrorCode);
        dest.writeParcelable(this.mLLQuery, flags);
        dest.writeParcelable(this.mOkLLAddress, flags);
    }

    protected OkSearchLLResult(Parcel in) {
        this.mErrorCode = in.readInt();
        // Each nested read passes its own class's loader so that the class named in the parcel can
        // be found.
        this.mLLQuery = in.readParcelable(OkGeoLocationQuery.class.getClassLoader());
        this.mOkLLAddress = in.readParcelable(OkLLAddress.class.getClassLoader());
    }

    public static final Creator<OkSearchLLResult> CREATOR = new Creator<OkSearchLLResult>() {
        @Override
        public OkSearchLLResult createFromParcel(Parcel source) {
            return new OkSearchLLResult(source);
        }

        @Override
        public OkSearchLLResult[] newArray(int size) {
            return new OkSearchLLResult[size];
        }
    };
}
