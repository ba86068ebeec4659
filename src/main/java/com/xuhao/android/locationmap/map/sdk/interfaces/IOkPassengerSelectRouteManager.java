/*
 * Exposes the AMap SDK's PassengerSelectRouteManager through a single getter.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.amap.sctx.PassengerSelectRouteManager;

public interface IOkPassengerSelectRouteManager {

    PassengerSelectRouteManager getSelectRouteManager();

}
