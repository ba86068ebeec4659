// Stand-in for the AMap bus route result (never produced here).
package com.amap.api.services.route;

public class BusRouteResult {
}
