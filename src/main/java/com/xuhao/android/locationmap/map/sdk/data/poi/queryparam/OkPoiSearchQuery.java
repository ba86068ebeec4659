/*
 * Collects the settings for a keyword POI search: city, keyword, page number, page size and
 * language, set through chained setters. It is not Parcelable.
 */
package com.xuhao.android.locationmap.map.sdk.data.poi.queryparam;

public class OkPoiSearchQuery {
    /**
     * Defaults are no city or keyword, page 0, 10 items per page, and the language tag zh-CN.
     */
    private String mCityName = null;
    private String mKeyword = null;
    private int mPageNum = 0;
    private int mPageCapacity = 10;
    private String mLanguage = "zh-CN";

    public String getCityName() {
        return mCityName;
    }

    public OkPoiSearchQuery setCityName(String cityName) {
        this.mCityName = cityName;
        return this;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public OkPoiSearchQuery setKeyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public OkPoiSearchQuery setPageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    public OkPoiSearchQuery setPageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Returns void, so this call must come last in a chain or stand as its own statement.
     */
    public void setLanguage(String language) {
        this.mLanguage = language;
    }
}
