/*
 * Base for POI searchers: it stores the Android Context for subclasses and a single result
 * listener, which each later setOnPoiSearchListener call replaces.
 */
package com.xuhao.android.locationmap.map.impl.poi;

import android.content.Context;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPoiSearch;

public abstract class AbsPoiSearch implements IOkPoiSearch {

    protected Context mContext;
    protected OnPoiSearchListener mSearchListener;

    public AbsPoiSearch(Context context){
       this.mContext = context;
    }

    @Override
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
       this.mSearchListener = listener;
    }

}
