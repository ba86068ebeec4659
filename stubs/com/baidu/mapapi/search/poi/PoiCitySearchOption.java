// Stand-in for the Baidu in-city place search request.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;
    int pageCapacity = 10, pageNum;

    public PoiCitySearchOption city(String c) {
        city = c;
        return this;
    }

    public PoiCitySearchOption keyword(String k) {
        keyword = k;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int n) {
        pageCapacity = Math.max(1, n);
        return this;
    }

    public PoiCitySearchOption pageNum(int n) {
        pageNum = n;
        return this;
    }
}
