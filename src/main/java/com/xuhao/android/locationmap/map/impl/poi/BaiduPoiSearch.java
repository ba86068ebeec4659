/*
 * Runs Baidu city-scoped keyword POI searches and converts each reply into the library's
 * OkPoiSearchResult. The constructor creates one PoiSearch and registers this object as its result
 * listener. searchPoi therefore only sends the request, and onGetPoiResult later delivers the
 * converted result to the listener held by the base class. destroy releases that PoiSearch.
 */
package com.xuhao.android.locationmap.map.impl.poi;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiSearch extends AbsPoiSearch implements OnGetPoiSearchResultListener {

    private PoiSearch mPoiSearch;

    public BaiduPoiSearch(Context context) {
        super(context);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void searchPoi(OkPoiSearchQuery query) {
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        // City, keyword, page size and page number are copied from the query, and the reply comes
        // back through onGetPoiResult.
        citySearchOption.city(query.getCityName()).keyword(query.getKeyword()).pageCapacity(query.getPageCapacity()).pageNum(query.getPageNum());
        mPoiSearch.searchInCity(citySearchOption);
    }

    @Override
    public void destroy() {
        mPoiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if(mSearchListener!=null){
           OkPoiSearchResult searchResult = new OkPoiSearchResult();
           // Success means ordinal 0 of the error enum, and any other ordinal is handed up as the
           // error code, so the result depends on the enum's declaration order.
           if(poiResult.error.ordinal()!=0){
               //出错了,需要告知上层
               searchResult.setErrorCode(poiResult.error.ordinal());
               // Exceptions thrown by the listener are caught and printed so they do not propagate
               // back into the SDK callback.
               try {
                   mSearchListener.onPoiSearched(searchResult);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }else{
               searchResult.setErrorCode(0);
               searchResult.setCurrentPageNum(poiResult.getCurrentPageNum());
               searchResult.setCurrentPageCapacity(poiResult.getCurrentPageCapacity());

               // Every item shares one city code: the num of the first suggested city, turned into
               // a String by appending it to an empty one. It stays empty when there are no
               // suggestions.
               String cityCode = "";
               if(poiResult.getSuggestCityList()!=null && !poiResult.getSuggestCityList().isEmpty()){
                   cityCode += poiResult.getSuggestCityList().get(0).num;
               }

               List<OkPoiItem> poiItems = new ArrayList<>();
               for (PoiInfo item : poiResult.getAllPoi()) {
                   // Entries with no location, or with latitude or longitude exactly 0, are left
                   // out. For example, a point at latitude 0 is dropped even when its longitude is
                   // valid.
                   if(item==null || item.location==null || item.location.latitude==0 || item.location.longitude==0)
                   continue;
                   OkPoiItem okPoiItem = new OkPoiItem();
                   okPoiItem.setTitle(item.name);
                   okPoiItem.setCityName(item.city);
                   okPoiItem.setCityCode(cityCode);
                   okPoiItem.setSnippet(item.address);
                   okPoiItem.setPoiId(item.uid);
                   okPoiItem.setLngLatPoint(new OkLocationInfo.LngLat(item.location.longitude, item.location.latitude));
                   // Baidu items carry no separate entrance or exit here, so both reuse the
                   // point's own LngLat object.
                   okPoiItem.setEnter(okPoiItem.getLngLatPoint());
                   okPoiItem.setExit(okPoiItem.getLngLatPoint());
                   poiItems.add(okPoiItem);
               }
               searchResult.setPoiItems(poiItems);
               try {
                   mSearchListener.onPoiSearched(searchResult);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
