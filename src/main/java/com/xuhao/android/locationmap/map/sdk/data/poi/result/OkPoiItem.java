/*
 * Describes one point of interest found by a search, with codes and names for its region and city,
 * its direction from and distance to the search centre, its entry, exit and position points, and
 * its id, snippet and title. Setters return this for chaining. writeToParcel and the protected
 * Parcel constructor, reached through CREATOR, must keep the same field sequence so that items
 * survive being passed as a Parcelable.
 */
package com.xuhao.android.locationmap.map.sdk.data.poi.result;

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
     * Has no label of its own; it stays null until set, and a null string round-trips through the
     * Parcel as null.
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
     * 入口位置
     */
    private OkLocationInfo.LngLat mEnter;
    /**
     * 出口位置
     */
    private OkLocationInfo.LngLat mExit;

    /**
     * 关键词一致的概要信息
     */
    private String mSnippet;
    /**
     * POI编号
     */
    private String mPoiId;
    /**
     * 经纬度位置
     */
    private OkLocationInfo.LngLat mLngLatPoint;
    /**
     * POI名称
     */
    private String mTitle;

    public String getAdCode() {
        return mAdCode;
    }

    /**
     * Setters assign the argument without validation and return this, so calls can be chained.
     */
    public OkPoiItem setAdCode(String adCode) {
        mAdCode = adCode;
        return this;
    }

    public String getAdName() {
        return mAdName;
    }

    public OkPoiItem setAdName(String adName) {
        mAdName = adName;
        return this;
    }

    public String getBusinessArea() {
        return mBusinessArea;
    }

    public OkPoiItem setBusinessArea(String businessArea) {
        mBusinessArea = businessArea;
        return this;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public OkPoiItem setCityCode(String cityCode) {
        mCityCode = cityCode;
        return this;
    }

    public String getCityName() {
        return mCityName;
    }

    public OkPoiItem setCityName(String cityname) {
        mCityName = cityname;
        return this;
    }

    public String getDirection() {
        return mDirection;
    }

    public OkPoiItem setDirection(String direction) {
        mDirection = direction;
        return this;
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * No range is enforced; an item that never has this set reports 0.
     */
    public OkPoiItem setDistance(int distance) {
        mDistance = distance;
        return this;
    }

    public OkLocationInfo.LngLat getEnter() {
        return mEnter;
    }

    /**
     * Holds the caller's LngLat object itself, so mutations made after this call are seen by the
     * item.
     */
    public OkPoiItem setEnter(OkLocationInfo.LngLat enter) {
        mEnter = enter;
        return this;
    }

    public OkLocationInfo.LngLat getExit() {
        return mExit;
    }

    public OkPoiItem setExit(OkLocationInfo.LngLat exit) {
        mExit = exit;
        return this;
    }

    public OkLocationInfo.LngLat getLngLatPoint() {
        return mLngLatPoint;
    }

    public OkPoiItem setLngLatPoint(OkLocationInfo.LngLat lngLatPoint) {
        mLngLatPoint = lngLatPoint;
        return this;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public OkPoiItem setPoiId(String poiId) {
        mPoiId = poiId;
        return this;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public OkPoiItem setSnippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public OkPoiItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Creates an empty item with null references and a zero distance.
     */
    public OkPoiItem() {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is fixed: region and city strings, direction, the distance int, entry,
        // exit, position, then id, snippet and title. Moving a single write without moving its
        // matching read misaligns every field after it.
        dest.writeString(this.mAdCode);
        dest.writeString(this.mAdName);
        dest.writeString(this.mBusinessArea);
        dest.writeString(this.mCityCode);
        dest.writeString(this.mCityName);
        dest.writeString(this.mDirection);
        dest.writeInt(this.mDistance);
        // A null LngLat is written as a null marker and read back as null, so optional points may
        // stay unset.
        dest.writeParcelable(this.mEnter, flags);
        dest.writeParcelable(this.mExit, flags);
        dest.writeParcelable(this.mLngLatPoint, flags);
        dest.writeString(this.mPoiId);
        dest.writeString(this.mSnippet);
        dest.writeString(this.mTitle);
    }

    /**
     * Reads each field in the exact sequence that writeToParcel used.
     */
    protected OkPoiItem(Parcel in) {
        this.mAdCode = in.readString();
        this.mAdName = in.readString();
        this.mBusinessArea = in.readString();
        this.mCityCode = in.readString();
        this.mCityName = in.readString();
        this.mDirection = in.readString();
        this.mDistance = in.readInt();
        // The LngLat loader lets the parcel's recorded class name resolve in the receiving
        // process.
        this.mEnter = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mExit = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mLngLatPoint = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.mPoiId = in.readString();
        this.mSnippet = in.readString();
        this.mTitle = in.readString();
    }

    /**
     * Used by Android to unparcel items, and by OkPoiSearchResult to rebuild its list of items.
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
