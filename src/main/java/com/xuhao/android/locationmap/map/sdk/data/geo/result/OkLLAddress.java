/*
 * Holds the result of one reverse geocoding lookup: ten address strings plus lists of road names,
 * business areas and POI items, filled through chained setters and passed through a Parcel.
 * writeToParcel writes the ten strings and then the three lists, and the Parcel constructor must
 * read them in exactly that order. The lists are rebuilt with OkBusinessArea.CREATOR and
 * OkPoiItem.CREATOR. The getters and list setters hand over list references without copying, so
 * changes made through them reach this object.
 */
package com.xuhao.android.locationmap.map.sdk.data.geo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;

import java.util.ArrayList;
import java.util.List;

public class OkLLAddress implements Parcelable {
    private String mAdCode;
    private String mBuildingName;
    private String mCityName;
    private String mCityCode;
    private String mDistrictName;
    private String mFormatAddress;
    private String mNeighborhoodName;
    private String mProvinceName;
    private String mTowncodeName;
    private String mTownshipName;
    /**
     * The three lists start empty so that getters return a usable list on a new object, but the
     * setters accept any list, including null.
     */
    private List<String> mRoadsList = new ArrayList<>();
    private List<OkBusinessArea> mBusinessAreas = new ArrayList<>();
    private List<OkPoiItem> mPoiItems = new ArrayList<>();

    public OkLLAddress() {
    }

    /**
     * Reads values back in writeToParcel's order: the ten strings first, then roads, business
     * areas and POI items. Each create call builds a new ArrayList, so an unpacked object shares
     * no lists with the one that was written.
     */
    protected OkLLAddress(Parcel in) {
        this.mAdCode = in.readString();
        this.mBuildingName = in.readString();
        this.mCityName = in.readString();
        this.mCityCode = in.readString();
        this.mDistrictName = in.readString();
        this.mFormatAddress = in.readString();
        this.mNeighborhoodName = in.readString();
        this.mProvinceName = in.readString();
        this.mTowncodeName = in.readString();
        this.mTownshipName = in.readString();
        // A list written as null by writeStringList comes back null here, not empty, so after a
        // round trip mRoadsList can be null.
        this.mRoadsList = in.createStringArrayList();
        this.mBusinessAreas = in.createTypedArrayList(OkBusinessArea.CREATOR);
        this.mPoiItems = in.createTypedArrayList(OkPoiItem.CREATOR);
    }

    public String getAdCode() {
        return mAdCode;
    }

    public OkLLAddress setAdCode(String adCode) {
        mAdCode = adCode;
        return this;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public OkLLAddress setBuildingName(String buildingName) {
        mBuildingName = buildingName;
        return this;
    }

    public String getCityName() {
        return mCityName;
    }

    public OkLLAddress setCityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public OkLLAddress setCityCode(String cityCode) {
        mCityCode = cityCode;
        return this;
    }

    public String getDistrictName() {
        return mDistrictName;
    }

    public OkLLAddress setDistrictName(String districtName) {
        mDistrictName = districtName;
        return this;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public OkLLAddress setFormatAddress(String formatAddress) {
        mFormatAddress = formatAddress;
        return this;
    }

    public String getNeighborhoodName() {
        return mNeighborhoodName;
    }

    public OkLLAddress setNeighborhoodName(String neighborhoodName) {
        mNeighborhoodName = neighborhoodName;
        return this;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public OkLLAddress setProvinceName(String provinceName) {
        mProvinceName = provinceName;
        return this;
    }

    public String getTowncodeName() {
        return mTowncodeName;
    }

    public OkLLAddress setTowncodeName(String towncodeName) {
        mTowncodeName = towncodeName;
        return this;
    }

    public String getTownshipName() {
        return mTownshipName;
    }

    public OkLLAddress setTownshipName(String townshipName) {
        mTownshipName = townshipName;
        return this;
    }

    /**
     * Returns the live list; adding a road name here changes what writeToParcel will write.
     */
    public List<String> getRoadsList() {
        return mRoadsList;
    }

    /**
     * Stores the caller's list itself, so later edits by the caller show up in this object.
     */
    public OkLLAddress setRoadsList(List<String> roadsList) {
        mRoadsList = roadsList;
        return this;
    }

    public List<OkBusinessArea> getBusinessAreas() {
        return mBusinessAreas;
    }

    public List<OkPoiItem> getPoiItems() {
        return mPoiItems;
    }

    public OkLLAddress setPoiItems(List<OkPoiItem> poiItems) {
        mPoiItems = poiItems;
        return this;
    }

    public OkLLAddress setBusinessAreas(List<OkBusinessArea> businessAreas) {
        mBusinessAreas = businessAreas;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAdCode);
        dest.writeString(this.mBuildingName);
        dest.writeString(this.mCityName);
        dest.writeString(this.mCityCode);
        dest.writeString(this.mDistrictName);
        dest.writeString(this.mFormatAddress);
        dest.writeString(this.mNeighborhoodName);
        dest.writeString(this.mProvinceName);
        dest.writeString(this.mTowncodeName);
        dest.writeString(this.mTownshipName);
        // writeTypedList calls each element's own writeToParcel, so OkBusinessArea and OkPoiItem
        // must keep their write and read orders matched for these lists to round-trip.
        dest.writeStringList(this.mRoadsList);
        dest.writeTypedList(this.mBusinessAreas);
        dest.writeTypedList(this.mPoiItems);
    }

    public static final Parcelable.Creator<OkLLAddress> CREATOR = new Parcelable.Creator<OkLLAddress>() {
        @Override
        public OkLLAddress createFromParcel(Parcel source) {
            return new OkLLAddress(source);
        }

        @Override
        public OkLLAddress[] newArray(int size) {
            return new OkLLAddress[size];
        }
    };
}
