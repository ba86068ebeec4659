/*
 * Registers itself with the AMapNavi passed to the constructor and relays events to one
 * RouteStatusListener: calculation results, navigation start, location, guidance info, way point
 * and destination arrival, and emulator end. destroy unregisters from the engine and drops both
 * references. After that, every callback finds a null listener and does nothing.
 */
package com.amap.api.col.driver;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * Listens to the navigation engine and hands its events to the driver controller. A successful
 * calculation is followed by onRouteUpdate, since the new path must be drawn.
 */
class DriveRouteHelper implements AMapNaviListener {
	private AMapNavi navi;
	private RouteStatusListener listener;

	DriveRouteHelper(AMapNavi navi, RouteStatusListener listener) {
		this.navi = navi;
		this.listener = listener;
		// Registration happens in the constructor, so events flow as soon as the helper exists,
		// and only destroy undoes it.
		navi.addAMapNaviListener(this);
	}

	void destroy() {
		if (navi != null) {
			navi.removeAMapNaviListener(this);
		}
		navi = null;
		listener = null;
	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		// The field is read once into a local, so both calls reach the same listener even if
		// destroy clears the field between them.
		RouteStatusListener l = listener;
		if (l != null) {
			l.onCalculateRouteSuccess(result);
			l.onRouteUpdate();
		}
	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		if (listener != null) {
			listener.onCalculateRouteFailure(result);
		}
	}

	@Override
	public void onStartNavi(int type) {
		if (listener != null) {
			listener.onStartNavi();
		}
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		if (listener != null) {
			listener.onLocationChange(location);
		}
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo info) {
		if (listener != null) {
			listener.onNaviInfoUpdate(info);
		}
	}

	@Override
	public void onArrivedWayPoint(int wayId) {
		if (listener != null) {
			listener.onArrivedWayPoint(wayId);
		}
	}

	@Override
	public void onArriveDestination() {
		if (listener != null) {
			listener.onArriveDestination();
		}
	}

	@Override
	public void onEndEmulatorNavi() {
		if (listener != null) {
			listener.onEndEmulatorNavi();
		}
	}
}
