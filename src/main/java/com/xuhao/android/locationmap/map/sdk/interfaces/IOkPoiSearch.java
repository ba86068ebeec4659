/*
 * Keyword search for places: set the listener first, then call searchPoi, and the result arrives
 * in onPoiSearched. destroy ends the search object.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;

/**
 * Keyword search for places; results arrive later through the listener.
 */
public interface IOkPoiSearch {
    interface OnPoiSearchListener {
        void onPoiSearched(OkPoiSearchResult result);
    }

    void searchPoi(OkPoiSearchQuery query);

    void setOnPoiSearchListener(OnPoiSearchListener listener);

    void destroy();
}
