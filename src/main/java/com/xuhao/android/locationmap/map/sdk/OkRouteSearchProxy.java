/*
 * Plans routes through a facade that builds the Baidu or Gaode route search for OkMap's current
 * policy. It passes driving searches, the result listener and destroy straight through. Like the
 * other proxies, it needs OkMap.initialize to have run before construction.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.content.Context;

import com.xuhao.android.locationmap.map.impl.route.BaiduRouteSearch;
import com.xuhao.android.locationmap.map.impl.route.GaodeRouteSearch;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteSearch;

public class OkRouteSearchProxy implements IOkRouteSearch {

    private IOkRouteSearch mIOkRouteSearch;

    public OkRouteSearchProxy(Context context) {
        switch (OkMap.okMapOptions.getMapPolicy()) {
            case BAIDU:
                mIOkRouteSearch = new BaiduRouteSearch(context);
                break;
            case GAODE:
                mIOkRouteSearch = new GaodeRouteSearch(context);
                break;
        }
    }

    @Override
    public void destroy() {
        mIOkRouteSearch.destroy();
    }

    @Override
    public void drivingSearch(RoutePlanOption routePlanOption) {
        mIOkRouteSearch.drivingSearch(routePlanOption);
    }

    @Override
    public void setOnRouteSearchListener(OnRouteSearchListener onRouteSearchListener) {
        mIOkRouteSearch.setOnRouteSearchListener(onRouteSearchListener);
    }

}
