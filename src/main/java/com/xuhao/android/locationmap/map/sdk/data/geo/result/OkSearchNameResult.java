/*
 * Bundles the name query that was run, the list of OkMatchAddress entries it produced and an int
 * error code, all set by chained setters. As a Parcelable it writes the error code, the query and
 * then the list, and the protected constructor reads them back in that order through CREATOR.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationNameQuery;

import java.util.ArrayList;
import java.util.List;

public class OkSearchNameResult implements Parcelable {
    private int mErrorCode;
    private OkGeoLocationNameQuery mSearchName;
    /**
     * Starts as an empty list, so the getter returns null only after a null list is set or read
     * back from a parcel.
     */
    private List<OkMatchAddress> mMatchAddressList = new ArrayList<>();

    public OkSearchNameResult() {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public OkSearchNameResult setErrorCode(int errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public OkGeoLocationNameQuery getSearchName() {
        return mSearchName;
    }

    public OkSearchNameResult setSearchName(OkGeoLocationNameQuery searchName) {
        mSearchName = searchName;
        return this;
    }

    public List<OkMatchAddress> getMatchAddressList() {
        return mMatchAddressList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so changes made through either reference
     * show in both.
     */
    public OkSearchNameResult setMatchAddressList(List<OkMatchAddress> matchAddressList) {
        mMatchAddressList = matchAddressList;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mErrorCode);
        dest.writeParcelable(this.mSearchName, flags);
        // writeTypedList writes the size and then each element. A null list is written as -1, and
        // createTypedArrayList turns that back into null rather than an empty list.
        dest.writeTypedList(this.mMatchAddressList);
    }

    protected OkSearchNameResult(Parcel in) {
        this.mErrorCode = in.readInt();
        this.mSearchName = in.readParcelable(OkGeoLocationNameQuery.class.getClassLoader());
        // Relies on OkMatchAddress.CREATOR to rebuild each element in turn.
        this.mMatchAddressList = in.createTypedArrayList(OkMatchAddress.CREATOR);
    }

    public static final Creator<OkSearchNameResult> CREATOR = new Creator<OkSearchNameResult>() {
        @Override
        public OkSearchNameResult createFromParcel(Parcel source) {
            return new OkSearchNameResult(source);
        }

        @Override
        public OkSearchNameResult[] newArray(int size) {
            return new OkSearchNameResult[size];
        }
    };
}
