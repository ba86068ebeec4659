/*
 * Runs driving route searches through Baidu's RoutePlanSearch and turns each result into the app's
 * OkDriveRouteResult. drivingSearch maps the option's mode code to a Baidu policy and its
 * endpoints to LatLng, then sends the request. Baidu calls back onGetDrivingRouteResult on this
 * same object, which takes start and end points from the first route line, converts every route
 * line with its steps, polylines and traffic segments, and reports to the listener with code 1000
 * on success or 100 otherwise. Callbacks for the other travel modes produce nothing.
 */
package com.xuhao.android.locationmap.map.impl.route;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveStep;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMC;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMCConfig;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;

import java.util.ArrayList;
import java.util.List;

public class BaiduRouteSearch extends AbsRouteSearch<DrivingRoutePlanOption.DrivingPolicy, LatLng> implements OnGetRoutePlanResultListener {

    /**
     * Created once in the constructor with this object registered as its result listener; released
     * by destroy.
     */
    private RoutePlanSearch routePlanSearch;

    public BaiduRouteSearch(Context context) {
        super(context);
        this.routePlanSearch = RoutePlanSearch.newInstance();
        this.routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void drivingSearch(RoutePlanOption option) {
        // A missing option or endpoint makes the call a no-op, so the listener hears nothing.
        if (option == null || option.getFrom() == null || option.getTo() == null) {
            return;
        }
        DrivingRoutePlanOption plan = new DrivingRoutePlanOption();
        // Mode codes pass through getMode and endpoints through getLatLng before being wrapped as
        // Baidu plan nodes.
        plan.policy(
                getMode(option.getMode()))
                .from(PlanNode.withLocation(getLatLng(option.getFrom())))
                .to(PlanNode.withLocation(getLatLng(option.getTo())));
        routePlanSearch.drivingSearch(plan);
    }

    @Override
    protected DrivingRoutePlanOption.DrivingPolicy getMode(int mode) {
        DrivingRoutePlanOption.DrivingPolicy policy;
        // 1 gives ECAR_AVOID_JAM, 3 gives ECAR_TIME_FIRST, and 2 or any other value, for example 0
        // or 4, falls back to ECAR_DIS_FIRST.
        switch (mode) {
            case 1:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM;
                break;
            case 2:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
                break;
            case 3:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
            default:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
        }
        return policy;
    }

    @Override
    protected LatLng getLatLng(LngLat lngLat) {
        // Null in gives null out; otherwise swaps the longitude-first LngLat into Baidu's
        // latitude-first LatLng.
        return lngLat == null ? null : new LatLng(lngLat.mLatitude, lngLat.mLongitude);
    }

    @Override
    protected LngLat getLngLat(LatLng latLng) {
        // Null-passing inverse of getLatLng; getPolylines relies on the null to drop points.
        return latLng == null ? null : new LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public void destroy() {
        // Frees the Baidu search object created in the constructor.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Created up front so the listener gets a non-null result even on failure, holding only
        // the fields that were filled.
        OkDriveRouteResult okRouteResult = new OkDriveRouteResult();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
                // Start and end points come from the first route line only; the later conversion
                // covers all lines.
                DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
                if (drivingRouteLine != null) {
                    RouteNode starting = drivingRouteLine.getStarting();
                    RouteNode terminal = drivingRouteLine.getTerminal();
                    if (starting != null) {
                        // A null location stays null because getLngLat passes null through.
                        okRouteResult.setStartLngLat(getLngLat(starting.getLocation()));
                    }
                    if (terminal != null) {
                        okRouteResult.setEndLngLat(getLngLat(terminal.getLocation()));
                    }
                }
            }
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            // A successful response with no route lines is reported with code 100 and an empty
            // result, since the start and end block above also needed route lines.
            if (routeLines == null || routeLines.isEmpty()) {
                if (mListener != null) {
                    mListener.onGetRouteResult(100, okRouteResult);
                }
            } else {
                // Every route line becomes an OkDrivePath, in the order Baidu returned them,
                // before code 1000 is sent.
                List<OkDrivePath> okDrivePath = getOkDrivePath(routeLines);
                okRouteResult.setPaths(okDrivePath);
                if (mListener != null) {
                    mListener.onGetRouteResult(1000, okRouteResult);
                }
            }
        } else {
            // A null result or any Baidu error other than NO_ERROR reaches the listener as code
            // 100 with an empty result.
            if (mListener != null) {
                mListener.onGetRouteResult(100, okRouteResult);
            }
        }
    }

    /**
     * Copies duration, distance and traffic-light count per route line; a null list yields an
     * empty list rather than null.
     */
    private List<OkDrivePath> getOkDrivePath(List<DrivingRouteLine> drivePaths) {
        List<OkDrivePath> okDrivePaths = new ArrayList<>();
        if (drivePaths != null) {
            for (DrivingRouteLine drivePath : drivePaths) {
                OkDrivePath okDrivePath = new OkDrivePath();
                okDrivePath.setDuration(drivePath.getDuration());
                okDrivePath.setDistance(drivePath.getDistance());
                okDrivePath.setTotalTrafficlights(drivePath.getLightNum());
                // Steps are converted one level down, so each path carries its own step list,
                // polylines and traffic data.
                List<OkDriveStep> okDriveSteps = getOkDriveStep(drivePath.getAllStep());
                okDrivePath.setDriveSteps(okDriveSteps);
                okDrivePaths.add(okDrivePath);
            }
        }
        return okDrivePaths;
    }

    /**
     * Each step keeps distance and duration and gets its waypoints as a polyline and its traffic
     * list as OkTMC entries; a null step list gives an empty list.
     */
    private List<OkDriveStep> getOkDriveStep(List<DrivingRouteLine.DrivingStep> allStep) {
        List<OkDriveStep> okDriveSteps = new ArrayList<>();

        if (allStep != null) {
            for (DrivingRouteLine.DrivingStep driveStep : allStep) {
                OkDriveStep okDriveStep = new OkDriveStep();
                okDriveStep.setDistance(driveStep.getDistance());
                okDriveStep.setDuration(driveStep.getDuration());
                List<LngLat> polylines = getPolylines(driveStep.getWayPoints());
                okDriveStep.setPolyline(polylines);
                List<OkTMC> tmc = getTMC(driveStep.getTrafficList());
                okDriveStep.setTMCs(tmc);
                okDriveSteps.add(okDriveStep);
            }
        }
        return okDriveSteps;
    }

    /**
     * Converts waypoints to LngLat, skipping null entries so the polyline holds only real points;
     * for example three points with one null give a two-point list.
     */
    private List<LngLat> getPolylines(List<LatLng> latLonPoints) {
        ArrayList<LngLat> lngLats = new ArrayList<>();
        if (latLonPoints != null) {
            for (LatLng latLonPoint : latLonPoints) {
                LngLat lngLat = getLngLat(latLonPoint);
                if (lngLat != null) {
                    lngLats.add(lngLat);
                }
            }
        }
        return lngLats;
    }

    /**
     * Baidu gives traffic as raw int codes, so each OkTMC here gets only a status resolved by
     * OkTMCConfig.resolveBDStatus, with no distance or polyline.
     */
    private List<OkTMC> getTMC(int[] tmcs) {
        ArrayList<OkTMC> okTMCs = new ArrayList<>();
        if (tmcs != null) {
            // Each int is boxed to Integer by the loop before being resolved.
            for (Integer tmc : tmcs) {
                OkTMC okTMC = new OkTMC();
                okTMC.setStatus(OkTMCConfig.resolveBDStatus(tmc));
                okTMCs.add(okTMC);
            }
        }
        return okTMCs;
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
