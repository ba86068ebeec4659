/*
 * Geocoding facade that picks a provider-specific implementation once, in its constructor, from
 * the policy stored by OkMap.initialize, and then forwards every query, listener registration and
 * destroy call to it unchanged. OkMap.initialize must run before construction, because the
 * constructor reads OkMap.okMapOptions directly.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.content.Context;

import com.xuhao.android.locationmap.map.impl.geo.BaiduGeo;
import com.xuhao.android.locationmap.map.impl.geo.GaodeGeo;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationNameQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;

public class OkGeoProxy implements IOkGeoSearch {

    private IOkGeoSearch mGeoSearch;

    public OkGeoProxy(Context context) {
        // A null options object or a null policy makes this switch throw a NullPointerException;
        // otherwise both enum values are handled, so the delegate is always set.
        switch (OkMap.okMapOptions.getMapPolicy()) {
            case BAIDU:
                this.mGeoSearch = new BaiduGeo(context);
                break;
            case GAODE:
                this.mGeoSearch = new GaodeGeo(context);
                break;
        }
    }

    @Override
    public void geoFromLocation(OkGeoLocationQuery okGeoLocationQuery) {
        mGeoSearch.geoFromLocation(okGeoLocationQuery);
    }

    @Override
    public void geoFromLocationName(OkGeoLocationNameQuery okGeoLocationNameQuery) {
        mGeoSearch.geoFromLocationName(okGeoLocationNameQuery);
    }

    @Override
    public void setGeoSearchListener(OnGeoSearchListener geoSearchListener) {
        mGeoSearch.setGeoSearchListener(geoSearchListener);
    }

    @Override
    public void destroy() {
        mGeoSearch.destroy();
    }
}
