package com.amap.api.col.driver;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;

/**
 * Navigation events of the driver side, as DriveRouteHelper hands them on.
 */
interface RouteStatusListener {
	void onStartNavi();

	void onSelectRouteId(int routeId);

	void onTrafficStatusUpdate();

	void onLocationChange(AMapNaviLocation location);

	void onEndEmulatorNavi();

	void onArriveDestination();

	void onCalculateRouteFailure(AMapCalcRouteResult result);

	void onArrivedWayPoint(int wayId);

	void onNaviInfoUpdate(NaviInfo info);

	void onCalculateRouteSuccess(AMapCalcRouteResult result);

	void updateBackupPath(NaviPath[] paths);

	/** The current path changed and should be drawn again. */
	void onRouteUpdate();

	void onGpsSignalWeak(boolean weak);
}
