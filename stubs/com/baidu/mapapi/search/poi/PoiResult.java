// Stand-in for the Baidu place search result page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    int pageNum, pageCapacity;
    List<PoiInfo> pois = new ArrayList<>();
    List<CityInfo> suggestCities = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentPageNum() {
        return pageNum;
    }

    public int getCurrentPageCapacity() {
        return pageCapacity;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
