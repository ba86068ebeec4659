/*
 * Base for route-search adapters, keeping the context and the listener that subclasses report
 * results to, and declaring conversions from app mode codes and coordinates to each SDK's types
 * and back.
 */
package com.xuhao.android.locationmap.map.impl.route;

import android.content.Context;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteSearch;

public abstract class AbsRouteSearch<T, K> implements IOkRouteSearch {

    protected Context mContext;

    /**
     * Null until setOnRouteSearchListener is called; subclasses check it before each report.
     */
    protected OnRouteSearchListener mListener;

    public AbsRouteSearch(Context context) {
        this.mContext = context;
    }

    @Override
    public void setOnRouteSearchListener(OnRouteSearchListener listener) {
        this.mListener = listener;
    }

    protected abstract T getMode(int mode);

    protected abstract K getLatLng(LngLat lngLat);

    protected abstract LngLat getLngLat(K latLng);
}
