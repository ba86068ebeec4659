// Stand-in for the AMap ride route result (never produced here).
package com.amap.api.services.route;

public class RideRouteResult {
}
