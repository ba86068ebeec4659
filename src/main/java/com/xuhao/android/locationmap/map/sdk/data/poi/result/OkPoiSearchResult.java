/*
 * Carries one page of POI search output: an error code, the page number and page size, and the
 * list of OkPoiItem entries. Setters chain by returning this, and the object crosses component
 * boundaries as a Parcelable through writeToParcel and the matching protected constructor.
 */
package com.xuhao.android.locationmap.map.sdk.data.poi.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OkPoiSearchResult implements Parcelable {
    private int mCurrentPageNum;
    private int mCurrentPageCapacity;
    private int mErrorCode;
    /**
     * Defaults to an empty list, so callers get null only when null is set or a null list was
     * parceled.
     */
    private List<OkPoiItem> mPoiItems = new ArrayList<>();

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    public OkPoiSearchResult setCurrentPageNum(int currentPageNum) {
        this.mCurrentPageNum = currentPageNum;
        return this;
    }

    public int getCurrentPageCapacity() {
        return mCurrentPageCapacity;
    }

    public OkPoiSearchResult setCurrentPageCapacity(int currentPageCapacity) {
        this.mCurrentPageCapacity = currentPageCapacity;
        return this;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public OkPoiSearchResult setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    public List<OkPoiItem> getPoiItems() {
        return mPoiItems;
    }

    /**
     * Keeps the given list by reference, without copying it.
     */
    public OkPoiSearchResult setPoiItems(List<OkPoiItem> poiItems) {
        this.mPoiItems = poiItems;
        return this;
    }

    public OkPoiSearchResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order (error code, items, page number, page size) differs from the field
        // declaration order, and the Parcel constructor must follow this wire order rather than
        // the declarations.
        dest.writeInt(this.mErrorCode);
        dest.writeTypedList(this.mPoiItems);
        dest.writeInt(this.mCurrentPageNum);
        dest.writeInt(this.mCurrentPageCapacity);
    }

    protected OkPoiSearchResult(Parcel in) {
        this.mErrorCode = in.readInt();
        // Uses OkPoiItem.CREATOR from this package to rebuild each item; a list written as null
        // comes back null.
        this.mPoiItems = in.createTypedArrayList(OkPoiItem.CREATOR);
        this.mCurrentPageNum = in.readInt();
        this.mCurrentPageCapacity = in.readInt();
    }

    public static final Creator<OkPoiSearchResult> CREATOR = new Creator<OkPoiSearchResult>() {
        @Override
        public OkPoiSearchResult createFromParcel(Parcel source) {
            return new OkPoiSearchResult(source);
        }

        @Override
        public OkPoiSearchResult[] newArray(int size) {
            return new OkPoiSearchResult[size];
        }
    };
}
