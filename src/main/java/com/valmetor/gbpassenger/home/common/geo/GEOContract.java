/*
 * Declares reverse geocoding between a view that receives a resolved POI or an error code and a
 * presenter that takes a coordinate. It also fixes codes for network, internal, missing-address
 * and missing-POI-list failures.
 */
package com.valmetor.gbpassenger.home.common.geo;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public interface GEOContract {
    interface View extends IBaseView {
        void onGeoCompleted(PoiInfoBean poiInfoBean);

        void onGeoError(int code);
    }

    interface Presenter {
        int ERROR_NET = 555;
        int ERROR_INSIDE_ERROR = 666;
        int ERROR_CITY_NULL = 777;
        int ERROR_ADDR_DETAIL_NULL = 888;
        int ERROR_POI_LIST_NULL = 999;

        void requestGeoSearch(@NonNull OkLocationInfo.LngLat lngLat);
    }
}
