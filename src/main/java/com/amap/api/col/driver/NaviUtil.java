/*
 * Converts AMapNavi routes into the SDK's route and path-info objects and switches between planned
 * routes. buildRouteList and getPathInfos share fillPathInfo for distance, time, labels, toll and
 * traffic-light count, and buildRouteList also flattens each path's links into one point list with
 * traffic segments through fillRouteLinks. selectRoute and findPathIndex map a route id, the path
 * id as decimal text, to its key in AMapNavi's path map. isDeviated is an independent distance
 * check.
 */
package com.amap.api.col.driver;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.NaviPathInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 导航工具类
 */
public class NaviUtil {

    /**
     * 构造routeList
     */
    public static List<RouteData> buildRouteList(AMapNaviPath amapNaviPath, NaviPath[] naviPaths) {
        // Returns null when there is no current path; otherwise the current route is first with
        // mainRoute true, followed by alternatives in array order with null entries skipped.
        List<RouteData> routeDataList = null;
        if (amapNaviPath != null) {
            routeDataList = new ArrayList<RouteData>();
            // 当前路线的RouteData
            RouteData currRouteData = new RouteData();
            fillPathInfo(currRouteData, String.valueOf(amapNaviPath.getPathid()), amapNaviPath);
            ArrayList<LatLng> links = new ArrayList<LatLng>();
            ArrayList<TrafficSegment> trafficSegments = new ArrayList<TrafficSegment>();
            fillRouteLinks(amapNaviPath, links, trafficSegments);
            currRouteData.setPoints(links);
            currRouteData.setMainRoute(true);
            currRouteData.setTrafficSegments(trafficSegments);
            routeDataList.add(0, currRouteData);
            // 备选路线的RouteData
            if (naviPaths != null) {
                for (NaviPath naviPath : naviPaths) {
                    if (naviPath != null) {
                        RouteData routeData = new RouteData();
                        fillPathInfo(routeData, String.valueOf(naviPath.getPathId()), naviPath.amapNaviPath);
                        ArrayList<LatLng> alternatLinks = new ArrayList<LatLng>();
                        ArrayList<TrafficSegment> assistTrafficSegments = new ArrayList<TrafficSegment>();
                        fillRouteLinks(naviPath.amapNaviPath, alternatLinks, assistTrafficSegments);
                        routeData.setPoints(alternatLinks);
                        routeData.setMainRoute(false);
                        routeData.setTrafficSegments(assistTrafficSegments);
                        routeDataList.add(routeData);
                    }
                }
            }
        }
        return routeDataList;
    }

    /**
     * 构造pathInfos
     */
    public static List<NaviPathInfo> getPathInfos(AMapNavi aMapNavi) {
        // Returns null for a missing or empty path map; the list order follows HashMap iteration,
        // not route ranking, and aMapNavi must not be null.
        List<NaviPathInfo> naviPathInfos = null;
        final HashMap<Integer, AMapNaviPath> pathMap = aMapNavi.getNaviPaths();
        if (pathMap != null && pathMap.size() > 0) {
            naviPathInfos = new ArrayList<NaviPathInfo>();
            Iterator<Map.Entry<Integer, AMapNaviPath>> iterator = pathMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AMapNaviPath> entry = iterator.next();
                AMapNaviPath naviPath = entry.getValue();
                NaviPathInfo naviPathInfo = new NaviPathInfo();
                fillPathInfo(naviPathInfo, String.valueOf(naviPath.getPathid()), naviPath);
                naviPathInfos.add(naviPathInfo);
            }
        }
        return naviPathInfos;
    }

    private static void fillPathInfo(NaviPathInfo naviPathInfo, String routeId, AMapNaviPath naviPath) {
        // RouteData objects pass through here too, so both route lists and path infos get
        // identical summary fields; the traffic-light count is left unset when the path has no
        // light list.
        naviPathInfo.setDistance(naviPath.getAllLength());
        naviPathInfo.setEstimatedTime(naviPath.getAllTime());
        naviPathInfo.setRouteId(routeId);
        naviPathInfo.setLabel(naviPath.getLabels());
        naviPathInfo.setTollCost(naviPath.getTollCost());
        List<NaviLatLng> naviLatLngs = naviPath.getLightList();
        if (naviLatLngs != null) {
            naviPathInfo.setTrafficLightCount(naviLatLngs.size());
        }
    }

    /**
     * 填充link和路况信息
     */
    public static void fillRouteLinks(AMapNaviPath naviPath,
                                      List<LatLng> links,
                                      List<TrafficSegment> trafficSegments) {
        // Adjacent links share an endpoint, so only the first link adds all its points and later
        // links skip their first point; totalIndex holds where the current link starts in links,
        // and a segment closes at the start of the first link whose traffic status differs.
        if (naviPath != null) {
            try {
                int totalIndex = 0;
                int lastTraffic = -1;
                int startIndex = 0;
                int endIndex = 0;
                int lastLinkEndIndex = 0;
                int naviStepSize = naviPath.getStepsCount();
                for (int moveStep = 0; moveStep < naviStepSize; moveStep++) {
                    AMapNaviStep naviStep = naviPath.getSteps().get(moveStep);
                    int linkSize = naviStep.getLinks().size();
                    for (int moveLink = 0; moveLink < linkSize; moveLink++) {
                        AMapNaviLink naviLink = naviStep.getLinks().get(moveLink);
                        int currTraffic = naviLink.getTrafficStatus();
                        List<NaviLatLng> pointList = naviLink.getCoords();
                        // lastTraffic is still -1 only for the first link, whose status becomes
                        // the opening segment's status without closing anything.
                        if (lastTraffic < 0) {
                            for (int movePoint = 0; movePoint < pointList.size(); movePoint++) {
                                links.add(new LatLng(pointList.get(movePoint).getLatitude(), pointList.get(movePoint).getLongitude()));
                            }
                            lastTraffic = currTraffic;
                        } else {
                            for (int movePoint = 1; movePoint < pointList.size(); movePoint++) {
                                links.add(new LatLng(pointList.get(movePoint).getLatitude(), pointList.get(movePoint).getLongitude()));
                            }
                        }
                        endIndex = links.size() - 1;
                        LinkRange linkRange = new LinkRange(0L, totalIndex, endIndex, naviLink.getRoadType(), naviLink.getLength());
                        totalIndex = endIndex;
                        // Example: link A has 3 points with status 1 (indices 0..2), link B has 4
                        // points with status 2 (adds 3, indices 2..5); at B the segment (0, 2, 1)
                        // is closed and startIndex becomes 2.
                        if (lastTraffic != currTraffic) {
                            // 路况变化，结束上一段路况，新的一段从当前link起点开始
                            trafficSegments.add(new TrafficSegment(startIndex, linkRange.startIndex, lastTraffic));
                            startIndex = linkRange.startIndex;
                            lastTraffic = currTraffic;
                        }
                        lastLinkEndIndex = linkRange.endIndex;
                    }
                }
                // Closes the last open segment, (2, 5, 2) in the example; with no links at all it
                // still adds (0, 0, -1).
                trafficSegments.add(new TrafficSegment(startIndex, lastLinkEndIndex, lastTraffic));
            } catch (Throwable ex) {
                // An exception leaves links and segments holding whatever was added before it.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 选择规划的路线
     *
     * @return 路线切换结果，true : 路线切换成功，需要重新开启导航；false：未切换路线，不需要重新开启导航
     */
    public static boolean selectRoute(final AMapNavi aMapNavi, String routeId) {
        boolean selectResult = false;
        if (aMapNavi == null) {
            return selectResult;
        }
        final AMapNaviPath currNaviPath = aMapNavi.getNaviPath();
        // Selecting the route that is already current returns false without stopping navigation.
        if (currNaviPath != null && TextUtils.equals(String.valueOf(currNaviPath.getPathid()), routeId)) {
            return selectResult;
        }

        try {
            int pathIndex = findPathIndex(aMapNavi, routeId);
            if (pathIndex >= 0) {
                // Navigation is stopped before switching and is not restarted here.
                aMapNavi.stopNavi();
                aMapNavi.selectRouteId(pathIndex);
                selectResult = true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            ErrorReporter.report(ex, "SCTXNaviUtil", "selectRoute");
        }

        return selectResult;
    }

    /**
     * 检索指定的路线
     */
    public static int findPathIndex(final AMapNavi aMapNavi, String routeId) {
        // Returns the path map key, which selectRouteId takes, not a list position; the first
        // matching entry in iteration order wins, and -1 means no match.
        final HashMap<Integer, AMapNaviPath> pathMap = aMapNavi.getNaviPaths();
        if (pathMap != null && pathMap.size() > 0) {
            Iterator<Map.Entry<Integer, AMapNaviPath>> iterator = pathMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AMapNaviPath> entry = iterator.next();
                if (TextUtils.equals(routeId, String.valueOf(entry.getValue().getPathid()))) {
                    return entry.getKey();
                }
            }
        }

        return -1;
    }

    /**
     * 移动的距离是否超过了偏离距离
     */
    public static boolean isDeviated(LatLng currPos, int status, LatLng offsetPos, int offsetDistance) {
        // True only while status is 1 and the straight-line distance from offsetPos to currPos in
        // meters strictly exceeds offsetDistance: 60 m against 50 is deviated, exactly 50 is not.
        if (status == 1
                && offsetPos != null
                && AMapUtils.calculateLineDistance(offsetPos, currPos) > offsetDistance) {
            return true;
        }
        return false;
    }

}
