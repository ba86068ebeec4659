package com.amap.api.col.driver;

import java.util.List;

/**
 * Routes offered to a passenger before the trip.
 */
class NaviSelectResult extends ParcelBean {
	public static final Creator<NaviSelectResult> CREATOR = creator(NaviSelectResult.class);
	transient List<RouteData> routeList;
}
