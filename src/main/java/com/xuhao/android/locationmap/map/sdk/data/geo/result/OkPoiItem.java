/*
 * Holds one point of interest as plain fields that are filled by chained setters, and carries it
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must always change together. Entry, exit and position are nested
 * LngLat parcelables; every other field is a string, apart from the int distance.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class OkPoiItem implements Parcelable {

    /**
     * 行政区域编码
     */
    private String mAdCode;
    /**
     * 所属行政区域
     */
    private String mAdName;
    /**
     * Business area name; like every string here it stays null until set, and Parcel writes a null
     * string and reads it back as null.
     */
    private String mBusinessArea;
    /**
     * 城市编码
     */
    private String mCityCode;
    /**
     * 城市名称
     */
    private String mCityName;
    /**
     * 选址相对于搜索中心的相对方向。
     */
    private String mDirection;
    /**
     * 选址与搜索中心的距离
     */

    private int mDistance;

    /**
     *  入口位置
     */
    private OkLocationInfo.LngLat mEnter;
    /**
     *  出口位置
     */
    private OkLocationInfo.LngLat mExit;

    /**
     *  关键词一致的概要信息
     */
    private String mSnippet;
    /**
     *  POI编号
     */
    private String mPoiId;
    /**
     *  经纬度位置
     */
    private OkLocationInfo.LngLat mLngLatPoint;
    /**
     *  POI名称
     */
    private String mTitle;

    public String getAdCode() {
        return mAdCode;
    }

    /**
     * Each setter stores the given value as is, with no checks, and returns this, so an item can
     * be built in one expression such as new OkPoiItem().setPoiId(id).setTitle(name).
     */
    public OkPoiItem setAdCode(String adCode) {
        this.mAdCode = adCode;
        return this;
    }

    public String getAdName() {
        return mAdName;
    }

    public OkPoiItem setAdName(String adName) {
        this.mAdName = adName;
        return this;
    }

    public String getBusinessArea() {
        return mBusinessArea;
    }

    public OkPoiItem setBusinessArea(String businessArea) {
        this.mBusinessArea = businessArea;
        return this;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public OkPoiItem setCityCode(String cityCode) {
        this.mCityCode = cityCode;
        return this;
    }

    public String getCityName() {
        return mCityName;
    }

    public OkPoiItem setCityName(String cityname) {
        this.mCityName = cityname;
        return this;
    }

    public String getDirection() {
        return mDirection;
    }

    public OkPoiItem setDirection(String direction) {
        this.mDirection = direction;
        return this;
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * Any int is accepted, negatives included; if this is never called, the distance stays 0.
     */
    public OkPoiItem setDistance(int distance) {
        this.mDistance = distance;
        return this;
    }

    public OkLocationInfo.LngLat getEnter() {
        return mEnter;
    }

    /**
     * The LngLat is kept by reference, so later changes to the caller's object show through this
     * item until the item is parceled.
     */
    public OkPoiItem setEnter(OkLocationInfo.LngLat enter) {
        this.mEnter = enter;
        return this;
    }

    public OkLocationInfo.LngLat getExit() {
        return mExit;
    }

    public OkPoiItem setExit(OkLocationInfo.LngLat exit) {
        this.mExit = exit;
        return this;
    }

    public OkLocationInfo.LngLat getLngLatPoint() {
        return mLngLatPoint;
    }

    public OkPoiItem setLngLatPoint(OkLocationInfo.LngLat lngLatPoint) {
        this.mLngLatPoint = lngLatPoint;
        return this;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public OkPoiItem setPoiId(String poiId) {
        this.mPoiId = poiId;
        return this;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public OkPoiItem setSnippet(String snippet) {
        this.mSnippet = snippet;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public OkPoiItem setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Leaves every string and LngLat null and the distance 0 until setters run.
     */
    public OkPoiItem() {
    }

    @Override
    public int describeContents() {
        // Reports no special contents, such as file descriptors, to the Parcel machinery.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: six strings, the int distance, three LngLat values, then
        // id, snippet and title. The Parcel constructor must read in exactly this order, or every
        // later field lands in the wrong slot.
        dest.writeString(this.mAdCode);
        dest.writeString(this.mAdName);
        dest.writeString(this.mBusinessArea);
        dest.writeString(this.mCityCode);
        dest.writeString(this.mCityName);
        dest.writeString(this.mDirection);
        dest.writeInt(this.mDistance);
        // writeParcelable records the class name before the object and writes a null marker for a
        // null value, so an unset entry, exit or position comes back as null.
        dest.writeParcelable(this.mEnter, flags);
        dest.writeParcelable(this.mExit, flags);
        dest.writeParcelable(this.mLngLatPoint, flags);
        dest.writeString(this.mPoiId);
        dest.writeString(this.mSnippet);
        dest.writeString(this.mTitle);
    }

    /**
     * Rebuilds an item from data written by writeToParcel, one read per write, in the same
     * sequence.
     */
    protected OkPoiItem(Parcel in) {
        this.mAdCode = in.readString();
        this.mAdName = in.readString();
        this.mBusinessArea = in.readString();
        this.mCityCode = in.readString();
        this.mCityName = in.readString();
        this.mDirection = in.readString();
        this.mDistance = in.readInt();
        // The LngLat class loader is passed so the nested class named in the parcel can be
        // resolved when the parcel is read in another process.
        this.mEnter = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mExit = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mLngLatPoint = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mPoiId = in.readString();
        this.mSnippet = in.readString();
        this.mTitle = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels an item, including
     * each element of a list read with createTypedArrayList.
     */
    public static final Creator<OkPoiItem> CREATOR = new Creator<OkPoiItem>() {
        @Override
        public OkPoiItem createFromParcel(Parcel source) {
            return new OkPoiItem(source);
        }

        @Override
        public OkPoiItem[] newArray(int size) {
            return new OkPoiItem[size];
        }
    };
}
