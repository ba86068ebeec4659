/*
 * Runs walking and driving route searches through AMap's RouteSearch and turns the asynchronous
 * results into the app's route result types. drivingSearch builds a FromAndTo from the option's
 * endpoints and sends a walk query when the mode is 4, otherwise a drive query whose strategy
 * comes from getMode. AMap calls back onWalkRouteSearched or onDriveRouteSearched on this object,
 * which convert paths, steps, polylines and traffic segments and report to the listener with code
 * 1000 when paths exist and 100 otherwise. Static helpers convert between AMap's LatLonPoint and
 * LatLng.
 */
package com.xuhao.android.locationmap.map.impl.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveStep;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMC;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMCConfig;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkPath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkStep;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;

import java.util.ArrayList;
import java.util.List;

public class GaodeRouteSearch extends AbsRouteSearch<Integer, LatLng> implements RouteSearch.OnRouteSearchListener {

    /**
     * Created in the constructor with this object as its listener; destroy only clears the
     * reference.
     */
    private RouteSearch mRouteSearch;

    public GaodeRouteSearch(Context context) {
        super(context);
        this.mRouteSearch = new RouteSearch(context);
        this.mRouteSearch.setRouteSearchListener(this);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        OkWalkRouteResult okWalkRouteResult = new OkWalkRouteResult();
        // Only a non-null result with code 1000 counts as success; any other code or a null result
        // is reported as 100 with an empty walk result.
        if (result != null && errorCode == 1000) {
            // Start and target positions go LatLonPoint to LatLng to LngLat; a null position stays
            // null at each stage.
            okWalkRouteResult.setStartLngLat(getLngLat(convertToLatLng(result.getStartPos())));
            okWalkRouteResult.setEndLngLat(getLngLat(convertToLatLng(result.getTargetPos())));
            List<WalkPath> walkPathList = result.getPaths();
            // A successful response without paths still reports 100, but keeps the start and end
            // set above.
            if (walkPathList == null || walkPathList.isEmpty()) {
                if (mListener != null) {
                    mListener.onGetRouteResult(100, okWalkRouteResult);
                }
            } else {
                // All walk paths are converted, each with its own steps, before code 1000 is sent.
                List<OkWalkPath> okWalkPath = getOkWalkPath(walkPathList);
                okWalkRouteResult.setWalkPaths(okWalkPath);
                if (mListener != null) {
                    mListener.onGetRouteResult(1000, okWalkRouteResult);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onGetRouteResult(100, okWalkRouteResult);
            }
        }

    }

    /**
     * Copies distance and duration per walk path; a null list yields an empty list.
     */
    private List<OkWalkPath> getOkWalkPath(List<WalkPath> walkPaths) {
        List<OkWalkPath> okWalkPaths = new ArrayList<>();
        if (walkPaths != null) {
            for (WalkPath walkPath : walkPaths) {
                OkWalkPath okWalkPath = new OkWalkPath();
                okWalkPath.setDistance(walkPath.getDistance());
                okWalkPath.setDuration(walkPath.getDuration());
                List<OkWalkStep> okWalkSteps = getOkWalkStep(walkPath.getSteps());
                okWalkPath.setOkWalkSteps(okWalkSteps);
                okWalkPaths.add(okWalkPath);
            }
        }
        return okWalkPaths;
    }

    private List<OkWalkStep> getOkWalkStep(List<WalkStep> walkSteps) {
        List<OkWalkStep> okWalkSteps = new ArrayList<>();
        // A null or empty step list gives an empty list; each step keeps distance, duration and
        // its polyline, with no traffic data for walking.
        if (walkSteps != null && walkSteps.size() > 0) {
            for (WalkStep walkstep : walkSteps) {
                OkWalkStep okWalkStep = new OkWalkStep();
                okWalkStep.setDistance(walkstep.getDistance());
                okWalkStep.setDuration(walkstep.getDuration());
                List<LngLat> polylines = getPolylines(walkstep.getPolyline());
                okWalkStep.setPolyline(polylines);
                okWalkSteps.add(okWalkStep);
            }
        }
        return okWalkSteps;
    }

    @Override
    public void drivingSearch(RoutePlanOption option) {
        // Endpoints go LngLat to LatLng to LatLonPoint, the point type AMap route queries take.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                convertToLatLonPoint(getLatLng(option.getFrom())),
                convertToLatLonPoint(getLatLng(option.getTo()))
        );
        // mode 4 is walking
        if (option.getMode() == 4) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            mRouteSearch.calculateWalkRouteAsyn(query);
        } else {
            // The strategy is the AMap code from getMode; the remaining arguments are null or
            // empty.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, getMode(option.getMode()), null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    protected Integer getMode(int mode) {
        Integer integer;
        switch (mode) {
            case 1:
                integer = 4;
                break;
            case 2:
                integer = 2;
                break;
            case 3:
                integer = 10;
                break;
            case 4:
                integer = 0;
                break;
            default:
                integer = 2;
        }
        return integer;
    }

    @Override
    protected LatLng getLatLng(LngLat lngLat) {
        // Null-passing swap from longitude-first LngLat to latitude-first LatLng.
        return lngLat == null ? null : new LatLng(lngLat.mLatitude, lngLat.mLongitude);
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        // Reads both fields of its argument without a null check, so callers must pass a non-null
        // LatLng.
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    protected LngLat getLngLat(LatLng latLng) {
        // Null-passing inverse of getLatLng; getPolylines relies on the null to skip points.
        return latLng == null ? null : new LngLat(latLng.longitude, latLng.latitude);
    }

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // Null in gives null out, which lets a missing start or target position reach getLngLat
        // and stay null.
        return latLonPoint == null ? null : new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        // Keeps one entry per input point in order; a null point becomes a null entry, and a null
        // or empty list gives an empty list.
        ArrayList<LatLng> lineShapes = new ArrayList<>();
        if (shapes != null && shapes.size() > 0) {
            for (LatLonPoint point : shapes) {
                LatLng latLngTemp = convertToLatLng(point);
                lineShapes.add(latLngTemp);
            }
        }
        return lineShapes;
    }

    @Override
    public void destroy() {
        // Only drops the reference to the AMap search object; nothing is called on it.
        if (mRouteSearch != null) {
            mRouteSearch = null;
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Created before any checks so every report to the listener carries a non-null result,
        // even when the search failed.
        final OkDriveRouteResult okRouteResult = new OkDriveRouteResult();
        // Same handling as walking: code 1000 with paths reports 1000, and everything else reports
        // 100.
        if (result != null && rCode == 1000) {
            // Unlike the Baidu adapter, start and end come from the result itself, so they are set
            // even when no paths come back.
            okRouteResult.setStartLngLat(getLngLat(convertToLatLng(result.getStartPos())));
            okRouteResult.setEndLngLat(getLngLat(convertToLatLng(result.getTargetPos())));
            List<DrivePath> routeLines = result.getPaths();
            if (routeLines == null || routeLines.isEmpty()) {
                if (mListener != null) {
                    mListener.onGetRouteResult(100, okRouteResult);
                }
            } else {
                List<OkDrivePath> okDrivePath = getOkDrivePath(routeLines);
                okRouteResult.setPaths(okDrivePath);
                if (mListener != null) {
                    mListener.onGetRouteResult(1000, okRouteResult);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onGetRouteResult(100, okRouteResult);
            }
        }
    }

    /**
     * Copies distance, duration and traffic-light total per drive path, then converts its steps; a
     * null list gives an empty list.
     */
    private List<OkDrivePath> getOkDrivePath(List<DrivePath> drivePaths) {
        List<OkDrivePath> okDrivePaths = new ArrayList<>();
        if (drivePaths != null) {
            for (DrivePath drivePath : drivePaths) {
                OkDrivePath okDrivePath = new OkDrivePath();
                okDrivePath.setDistance(drivePath.getDistance());
                okDrivePath.setDuration(drivePath.getDuration());
                okDrivePath.setTotalTrafficlights(drivePath.getTotalTrafficlights());
                List<OkDriveStep> okDriveSteps = getOkDriveStep(drivePath.getSteps());
                okDrivePath.setDriveSteps(okDriveSteps);
                okDrivePaths.add(okDrivePath);
            }
        }
        return okDrivePaths;
    }

    /**
     * Each step keeps distance and duration, its polyline and its TMC traffic segments; a null
     * step list gives an empty list.
     */
    private List<OkDriveStep> getOkDriveStep(List<DriveStep> driveSteps) {
        List<OkDriveStep> okDriveSteps = new ArrayList<>();

        if (driveSteps != null) {
            for (DriveStep driveStep : driveSteps) {
                OkDriveStep okDriveStep = new OkDriveStep();
                okDriveStep.setDistance(driveStep.getDistance());
                okDriveStep.setDuration(driveStep.getDuration());
                List<LngLat> polylines = getPolylines(driveStep.getPolyline());
                okDriveStep.setPolyline(polylines);
                List<OkTMC> tmc = getTMC(driveStep.getTMCs());
                okDriveStep.setTMCs(tmc);
                okDriveSteps.add(okDriveStep);
            }
        }
        return okDriveSteps;
    }

    /**
     * Converts AMap points to LngLat through LatLng, dropping null points; for example [p1, null,
     * p2] gives two points.
     */
    private List<LngLat> getPolylines(List<LatLonPoint> latLonPoints) {
        ArrayList<LngLat> lngLats = new ArrayList<>();
        if (latLonPoints != null) {
            for (LatLonPoint latLonPoint : latLonPoints) {
                LngLat lngLat = getLngLat(convertToLatLng(latLonPoint));
                if (lngLat != null) {
                    lngLats.add(lngLat);
                }
            }
        }
        return lngLats;
    }

    /**
     * AMap TMC entries carry status, distance and their own polyline, so each OkTMC gets all
     * three, with the status mapped by OkTMCConfig.resolveGDStatus.
     */
    private List<OkTMC> getTMC(List<TMC> tmcs) {
        ArrayList<OkTMC> okTMCs = new ArrayList<>();
        if (tmcs != null) {
            for (TMC tmc : tmcs) {
                OkTMC okTMC = new OkTMC();
                okTMC.setStatus(OkTMCConfig.resolveGDStatus(tmc.getStatus()));
                okTMC.setDistance(tmc.getDistance());
                okTMC.setPolyline(getPolylines(tmc.getPolyline()));
                okTMCs.add(okTMC);
            }
        }
        return okTMCs;
    }
}
