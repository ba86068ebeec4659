/*
 * Declares the geo search an airport presenter runs for a given coordinate.
 */
package com.valmetor.gbpassenger.home.airport;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public interface IAirPortBasePresenter {
    void requestGeoSearch(OkLocationInfo.LngLat lnglat);
}
