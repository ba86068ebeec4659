/*
 * Base class for the geocoders below: it keeps the Android context and one result listener, which
 * subclasses read directly. Setting a listener replaces the previous one.
 */
package com.xuhao.android.locationmap.map.impl.geo;

import android.content.Context;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;

public abstract class AbsGeoSearch implements IOkGeoSearch {
    protected IOkGeoSearch.OnGeoSearchListener mSearchListener;
    protected Context mContext;
    public AbsGeoSearch(Context context){
        mContext = context;
    }

    @Override
    public void setGeoSearchListener(OnGeoSearchListener listener) {
        mSearchListener = listener;
    }
}
