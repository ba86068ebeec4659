/*
 * Runs Gaode keyword POI searches and converts each reply into the library's OkPoiSearchResult.
 * Each searchPoi call builds a new PoiSearch with this object as its listener and starts it
 * asynchronously. onPoiSearched then maps every PoiItem, including entrance and exit points, and
 * passes the result to the listener held by the base class. No SDK object is kept between calls,
 * which is why destroy has nothing to release.
 */
package com.xuhao.android.locationmap.map.impl.poi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;

import java.util.ArrayList;
import java.util.List;

public class GaodePoiSearch extends AbsPoiSearch implements PoiSearch.OnPoiSearchListener {
    public GaodePoiSearch(Context context) {
        super(context);
    }

    @Override
    public void searchPoi(OkPoiSearchQuery query) {
        // Keyword and city name come from the query; language and paging are set on the query
        // right after.
        PoiSearch.Query searchQuery = new PoiSearch.Query(query.getKeyword(),"",query.getCityName());
        searchQuery.setQueryLanguage(query.getLanguage());
        searchQuery.setPageNum(query.getPageNum());
        searchQuery.setPageSize(query.getPageCapacity());
        // Because each call creates a fresh PoiSearch, overlapping searches all report back to
        // this same object.
        PoiSearch poiSearch = new PoiSearch(mContext,searchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
       if(mSearchListener!=null){
           OkPoiSearchResult searchResult = new OkPoiSearchResult();
           // Only return code 1000 counts as success; any other code is handed up unchanged as the
           // error code, with no items.
           if(rcode==1000){
               searchResult.setErrorCode(0);
               // The capacity field receives the result's page count, and the page number is read
               // back from the query that the result carries.
               searchResult.setCurrentPageCapacity(result.getPageCount());
               searchResult.setCurrentPageNum(result.getQuery().getPageNum());

               List<OkPoiItem> poiItems = new ArrayList<>();
               for (PoiItem item : result.getPois()) {
                  OkPoiItem okPoiItem = new OkPoiItem();
                  okPoiItem.setAdCode(item.getAdCode());
                  okPoiItem.setAdName(item.getAdName());
                  okPoiItem.setBusinessArea(item.getBusinessArea());
                  okPoiItem.setCityCode(item.getCityCode());
                  okPoiItem.setCityName(item.getCityName());
                  okPoiItem.setDirection(item.getDirection());
                  okPoiItem.setDistance(item.getDistance());

                  LatLonPoint latLonPoint = item.getLatLonPoint();
                  OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(latLonPoint.getLongitude(),latLonPoint.getLatitude());
                  okPoiItem.setLngLatPoint(lngLat);

                  // A missing entrance falls back to the main coordinates. For example, a POI with
                  // no entrance gets an enter point equal to its own LngLat values, and the exit
                  // below works the same way.
                  latLonPoint = item.getEnter();
                  if(latLonPoint==null){
                      latLonPoint = item.getLatLonPoint();
                  }
                  lngLat = new OkLocationInfo.LngLat(latLonPoint.getLongitude(),latLonPoint.getLatitude());
                  okPoiItem.setEnter(lngLat);

                  latLonPoint = item.getExit();
                  if(latLonPoint==null){
                      latLonPoint = item.getLatLonPoint();
                  }
                  lngLat = new OkLocationInfo.LngLat(latLonPoint.getLongitude(),latLonPoint.getLatitude());
                  okPoiItem.setExit(lngLat);

                  okPoiItem.setPoiId(item.getPoiId());
                  okPoiItem.setSnippet(item.getSnippet());
                  okPoiItem.setTitle(item.getTitle());

                  poiItems.add(okPoiItem);
               }
               searchResult.setPoiItems(poiItems);

               // Listener exceptions are caught and printed so they do not propagate into the SDK
               // callback.
               try {
                   mSearchListener.onPoiSearched(searchResult);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }else{
               //出错了,需要告知上层
               searchResult.setErrorCode(rcode);
               try {
                   mSearchListener.onPoiSearched(searchResult);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
       }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
