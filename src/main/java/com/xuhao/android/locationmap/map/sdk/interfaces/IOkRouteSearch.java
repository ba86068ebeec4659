package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.map.sdk.data.route.OkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;

/**
 * Route search; the listener gets 1000 with a result on success and 100 otherwise.
 */
public interface IOkRouteSearch {
    interface OnRouteSearchListener {
        void onGetRouteResult(int code, OkRouteResult result);
    }

    void drivingSearch(RoutePlanOption option);

    void setOnRouteSearchListener(OnRouteSearchListener listener);

    void destroy();
}
