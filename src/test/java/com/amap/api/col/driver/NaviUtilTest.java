package com.amap.api.col.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The driver side's route rules: joined route points, traffic segments, main route, deviation, route choice. */
@RunWith(RobolectricTestRunner.class)
public class NaviUtilTest {
    @Test
    public void routePointsAndRouteChoice() {
        AMapNaviPath path = new AMapNaviPath(7, Arrays.asList(new NaviLatLng(39.90, 116.40),
                new NaviLatLng(39.91, 116.40), new NaviLatLng(39.91, 116.41)));
        List<LatLng> points = new ArrayList<>();
        List<TrafficSegment> traffic = new ArrayList<>();
        NaviUtil.fillRouteLinks(path, points, traffic);
        // The joint of two links is taken once; one status gives one segment over all points.
        assertEquals(3, points.size());
        assertEquals(1, traffic.size());
        assertEquals(0, traffic.get(0).startIndex);
        assertEquals(2, traffic.get(0).endIndex);

        // The current path comes first as the main route; null alternatives are skipped.
        List<RouteData> routes = NaviUtil.buildRouteList(path, new NaviPath[]{null});
        assertEquals(1, routes.size());
        assertTrue(routes.get(0).isMainRoute());
        assertEquals("7", routes.get(0).getRouteId());
        assertEquals(path.getAllLength(), routes.get(0).getDistance());

        // About 55 m from the reference point: a deviation only for a GPS fix and beyond the limit.
        LatLng end = new LatLng(39.91, 116.41), here = new LatLng(39.9105, 116.41);
        assertTrue(NaviUtil.isDeviated(here, 1, end, 50));
        assertFalse(NaviUtil.isDeviated(here, 2, end, 50));
        assertFalse(NaviUtil.isDeviated(here, 1, end, 60));

        // Choosing the route already driven is no switch; an unknown route id is not found.
        AMapNavi navi = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(navi.calculateDriveRoute(null, new NaviPoi("终点", end, null), null, 10));
        String current = String.valueOf(navi.getNaviPath().getPathid());
        assertFalse(NaviUtil.selectRoute(navi, current));
        assertEquals(0, NaviUtil.findPathIndex(navi, current));
        assertEquals(-1, NaviUtil.findPathIndex(navi, "0"));
        navi.destroy();
    }
}
