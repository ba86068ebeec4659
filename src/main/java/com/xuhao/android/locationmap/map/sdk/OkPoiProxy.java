/*
 * Searches for POIs through a facade that chooses the Gaode or Baidu implementation in its
 * constructor, from OkMap's stored policy. It forwards searches, the result listener and destroy
 * to that implementation. The choice is fixed for the object's lifetime, so re-initializing OkMap
 * with another policy only affects proxies built afterwards.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.content.Context;

import com.xuhao.android.locationmap.map.impl.poi.BaiduPoiSearch;
import com.xuhao.android.locationmap.map.impl.poi.GaodePoiSearch;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPoiSearch;

public class OkPoiProxy implements IOkPoiSearch {

    private IOkPoiSearch mIOkPoiSearch;

    public OkPoiProxy(Context context) {
        switch (OkMap.okMapOptions.getMapPolicy()) {
            case GAODE:
                mIOkPoiSearch = new GaodePoiSearch(context);
                break;
            case BAIDU:
                mIOkPoiSearch = new BaiduPoiSearch(context);
                break;
        }
    }

    @Override
    public void searchPoi(OkPoiSearchQuery okPoiSearchQuery) {
        mIOkPoiSearch.searchPoi(okPoiSearchQuery);
    }

    @Override
    public void setOnPoiSearchListener(IOkPoiSearch.OnPoiSearchListener onPoiSearchListener) {
        mIOkPoiSearch.setOnPoiSearchListener(onPoiSearchListener);
    }

    @Override
    public void destroy() {
        mIOkPoiSearch.destroy();
    }

}
