package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationNameQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchLLResult;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchNameResult;

/**
 * Geocoding both ways; results arrive later through the listener.
 */
public interface IOkGeoSearch {
    interface OnGeoSearchListener {
        /** Result of geoFromLocation (coordinate to address). */
        void onFromLocationSearchListener(OkSearchLLResult result);

        /** Result of geoFromLocationName (address to coordinate). */
        void onFromLocationNameSearchListener(OkSearchNameResult result);
    }

    void geoFromLocation(OkGeoLocationQuery query);

    void geoFromLocationName(OkGeoLocationNameQuery query);

    void setGeoSearchListener(OnGeoSearchListener listener);

    void destroy();
}
