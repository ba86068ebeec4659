/*
 * Runs one ride-hailing order on the driver side. It takes the order's pickup, destination and way
 * points, has the AMapNavi instance calculate and follow routes, draws them on the map through an
 * OverlayManager, and uploads the driver's position, route, traffic and passenger data through
 * DriverNetManager. Work is split over two handler threads: ActionHandler runs queued actions
 * (route calculation, uploads, route refresh) and ResultHandler handles network replies and
 * pushes. Both share the controller's fields with the location callback and the navigation
 * listener. Callers build the controller, set a config and an order property, step the order state
 * with setOrderState, and call destroy at the end. Most actions go through sendAction, which drops
 * any pending message of the same kind, so a burst of requests runs once.
 */
package com.amap.api.col.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.CarInfo;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceResult;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DriverRouteController {
    private Context context;
    /**
     * The AMap that overlays are drawn on. Every drawing path checks it for null, so without a map
     * no OverlayManager is created while routes are still calculated and uploaded.
     */
    private AMap infoWindowAdapter;
    private DriverRouteManager.DriverRouteCallback routeCallback;
    private DriverRouteManager.OnSelectRouteListener selectRouteListener;
    /**
     * Network side of the controller. Its replies are posted to resultHandler, and destroy sets it
     * to null, after which every upload method returns early.
     */
    private DriverNetManager uploader = null;
    private WayPointManager wayPointManager;
    private OverlayManager overlayManager;
    private DriverRouteManagerListener listener;
    /**
     * Thread and handler pair that receive DriverNetManager results and pushes, dispatched by
     * ResultHandler.what codes.
     */
    private HandlerThread resultThread = null;
    private ResultHandler resultHandler = null;
    /**
     * Thread and handler pair that run the actions queued by sendAction and postMessage, one at a
     * time in queue order.
     */
    private HandlerThread actionThread;
    private Handler actionHandler;
    /**
     * Shared snapshot of the current route: points, path id, traffic, position, bearing, remaining
     * distance and time, history and relay info. Drawing, uploading and the listeners all read and
     * write it.
     */
    private RouteState routeState;
    private DriveRouteHelper driveRouteHelper;
    private AMapNavi naviInstance;
    private RouteOverlayOptions overlayOptions;
    private LocationHelper locationProvider;
    private SCTXInfoWindow infoWindow;
    private Poi startPoi;
    private Poi endPoi;
    private RouteConfig config = null;
    /**
     * Milliseconds between position uploads, 10000 by default. It is overridden by the overlay
     * options and the config, raised to 60000 after ten failed uploads in a row, and restored by
     * the next successful result.
     */
    private int uploadInterval = 10000;
    private LatLng currentLocation = null;
    private List<UserInfoItem> userInfoList = new ArrayList<UserInfoItem>();
    /**
     * Order state: 0 means no order is running, and the values 1 to 4 select the handlers in
     * setOrderState. Many paths return early while it is 0.
     */
    private int orderState = 0;
    /**
     * Order type. Type 1 is the type whose way points arrive with user ids through setWayPoints;
     * type 0 uses plain start, end and way points.
     */
    private int orderType = 0;
    private int routeUploadCount = 0;
    /**
     * Counts consecutive failed results of kind 10004. processRouteUploadResult resets it on the
     * tenth failure and on any other result.
     */
    private int uploadFailCount = 0;
    /**
     * Base for the elapsed time passed to onRouteStatusChange. It is set in refreshRoute only
     * while naviStarted is false.
     */
    private long routeStartTime = 0;
    /**
     * Time of the last queued position upload, compared against the effective interval in
     * uploadPosition.
     */
    private long lastPositionUploadTime = 0;
    /**
     * Time of the last successful upload that carried route data. scheduleUploadTrack uses it to
     * space out full uploads, and uploadTrack(false, ...) uses it for a 1 s minimum gap.
     */
    private long lastTrackUploadTime = 0;
    /**
     * Despite the name, this only throttles the VDC location upload in the location callback.
     */
    private long lastHistoryQueryTime = 0;
    /**
     * Set when navigation reports arrival and cleared by drawRoutes. While set, raw fixes move the
     * car, positions upload every 3 s, and the past-destination check runs.
     */
    private boolean arrivedFlag = false;
    private boolean naviStarted = false;
    /**
     * True once an upload that carried route data has succeeded. After that, action 103 sends
     * position data only, until a route-bearing upload is attempted again.
     */
    private boolean trackUploadInProgress = false;
    /**
     * Tells launchNaviComponent to pass a route strategy. Route calculations, state changes and
     * recalculateRoute set it, and each launch clears it.
     */
    private boolean strategyDirty = true;
    /**
     * Way points taken from setWayPoints: the chosen pickup start, the final drop-off (also used
     * as endPoi), and the point last reported as reached.
     */
    private PassengerWayPoint startWayPoint;
    private PassengerWayPoint endWayPoint;
    private PassengerWayPoint arrivedWayPoint;
    private AMap.InfoWindowAdapter customInfoWindowAdapter = null;
    private int remainDistance;
    private int remainTime;
    /**
     * Strategy passed to calculateDriveRoute, 10 by default. In online car-hailing mode
     * doCalculateRoute replaces it with 17 or 10 for each calculation.
     */
    private int routeStrategy = 10;
    private int naviMode = 1;
    private LatLng lastNaviLocation;
    private String orderId;
    /**
     * Toggled by actions 1013 and 1014. It is off for 30 s after each navigation location, so raw
     * provider fixes don't also drive uploadPosition.
     */
    private boolean bearingUpdateEnabled = true;
    private int routeSelectMode = 0;
    /**
     * True when the config's route select mode is 1. In state 2 the route then goes to the
     * destination instead of the pickup, and route points and remaining values are held back.
     */
    private boolean passengerRouteSync = false;
    /**
     * Set by initOrderProperty. The next parseWayPoints may then take the first way point as
     * pickup start and startPoi, and clears the flag once it does.
     */
    private boolean firstWayPointPending = false;
    private boolean backupRouteEnabled = false;
    /**
     * True while the route callback is still choosing among several calculated paths. refreshRoute
     * does nothing until selectRoute clears it.
     */
    private boolean routeSelectPending = false;
    /**
     * Start time for the history query set by setHistoryTimestamp. Any positive value wins over
     * the stored start time.
     */
    private long overrideHistoryTime = 0;
    /**
     * Timestamps of the last applied way-point and start/end updates from the server. Older or
     * equal versions are ignored.
     */
    private long lastUserInfoVersion = 0;
    private long lastStartEndVersion;
    /**
     * Set when a pushed start or end change is applied. After the next successful calculation it
     * sets poiSet, so refreshRoute moves the markers.
     */
    private boolean pendingRecalc = false;
    /**
     * Once true, refreshRoute re-places the start/end markers and uploadTrack may send startPoi
     * and endPoi with passenger updates.
     */
    private boolean poiSet = false;
    private int[] routeIds;
    private OrderProperty orderProperty;
    private boolean multipleRouteMode = true;
    private boolean unusedFlag = false;
    /**
     * Optional start point for calculations that use it. It is used only when both of its
     * coordinates are above zero.
     */
    private LatLng presetPoint;
    private String focusRouteId = null;
    /**
     * Time of the last redraw or route focus. For 60 s after it, positions upload every 3 s
     * instead of every uploadInterval.
     */
    private long lastFocusTime;
    /**
     * Set by setRelayOrderInfo. Uploads send relayFlag 1 until one of them succeeds.
     */
    private boolean relayOrderPending = false;
    /**
     * Set once a route-version reply has been handled. While it is false in state 3 with backup
     * routes on, recalculateRoute asks for the server route instead of calculating locally.
     */
    private boolean routeRestored = false;
    /**
     * Vehicle data built from the order's CarInfo. It is given to navigation and to the navigation
     * component, and stays null when no usable car info is set.
     */
    private AMapCarInfo carInfo = null;
    /**
     * Handles raw fixes from the shared LocationHelper. It records the last location for order
     * uploads, feeds uploadPosition when navigation is not supplying positions, watches for
     * driving past the destination, and forwards VDC locations in state 3.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocation(Inner_3dMap_location location) {
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                DriverRouteController.this.currentLocation = latLng;
                if (DriverRouteController.this.orderState != 0) {
                    // Fixes reported with 50 m accuracy or worse skip the car update and the
                    // past-destination check. The VDC upload further down still runs for them.
                    if (location.getAccuracy() < 50.0f) {
                        if (DriverRouteController.this.bearingUpdateEnabled) {
                            boolean navigating = false;
                            // Navigating here means state 1 or 3 with the destination not yet
                            // reached. After arrival raw fixes are used again, so the car keeps
                            // moving on the map.
                            if (DriverRouteController.this.orderState == 1
                                    || DriverRouteController.this.orderState == 3) {
                                navigating = !DriverRouteController.this.arrivedFlag;
                            }

                            // while navigating, positions come from the navigation callback instead
                            if (!navigating) {
                                DriverRouteController.this.uploadPosition(location.getBearing(), latLng);
                            }
                        }

                        boolean needUpdate = false;
                        // Only after arrival in state 1 or 3 is each accurate fix compared with
                        // the end of the current path.
                        if (DriverRouteController.this.arrivedFlag && (DriverRouteController.this.orderState == 1 || DriverRouteController.this.orderState == 3)) {
                            needUpdate = true;
                        }

                        if (needUpdate && DriverRouteController.this.naviInstance != null) {
                            AMapNaviPath path = DriverRouteController.this.naviInstance.getNaviPath();
                            if (path != null) {
                                List<NaviLatLng> coordList = path.getCoordList();
                                if (!RouteUtils.isEmpty(coordList)) {
                                    // The last coordinate of the path is taken as its destination.
                                    NaviLatLng naviLatLng = coordList.get(coordList.size() - 1);
                                    LatLng destLatLng = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                                    // When isDeviated reports that the fix is beyond the
                                    // configured past-destination distance from that end, a
                                    // recalculation (action 200) is queued after 100 ms.
                                    // sendAction removes any earlier pending 200, so a stream of
                                    // such fixes leads to one recalculation.
                                    if (NaviUtil.isDeviated(latLng, location.getLocationType(), destLatLng, DriverRouteController.this.config.getPastDestinationDistance())) {
                                        SdkLogger.info(true, DriverRouteController.this.orderId, "驶过终点超过" + DriverRouteController.this.config.getPastDestinationDistance() + "米，触发重新算路！！");
                                        DriverRouteController.this.sendAction(200, 100L);
                                    }
                                }
                            }
                        }
                    }

                    // In state 3 with VDC upload on, the raw location goes out at most once per
                    // interval, taken from the overlay options or 5000 ms without them. For
                    // example, with 5000 ms, fixes at 0 s, 2 s and 5.1 s upload at 0 s and 5.1 s.
                    if (DriverRouteController.this.config.isVdcUploadEnabled() && DriverRouteController.this.uploader != null && DriverRouteController.this.orderState == 3) {
                        long intervalMillis = DriverRouteController.this.overlayOptions != null ? DriverRouteController.this.overlayOptions.getIntervalUploadDriverPositionByVDC() : 5000L;
                        long now = System.currentTimeMillis();
                        if (now - DriverRouteController.this.lastHistoryQueryTime >= intervalMillis) {
                            DriverRouteController.this.uploader.uploadVehicleLocation(location);
                            DriverRouteController.this.lastHistoryQueryTime = now;
                        }

                    }
                }
            }
        }
    };

    /**
     * Logging and SDK setup run first. Missing options are replaced by a fresh RouteOverlayOptions
     * before initNavi reads them.
     */
    public DriverRouteController(Context context, AMap infoWindowAdapter, RouteOverlayOptions options) {
        SdkLogger.init(context);
        SdkInitializer.init(context);
        SdkLogger.info(true, "", "初始化DriverRouteController");
        this.infoWindowAdapter = infoWindowAdapter;
        if (options == null) {
            this.overlayOptions = new RouteOverlayOptions();
        } else {
            this.overlayOptions = options;
        }

        if (context != null) {
            // Only the application context is kept, and initNavi needs it for AMapNavi,
            // DriverNetManager and the preferences.
            this.context = context.getApplicationContext();
        }

        // Failures are logged and not rethrown, so any part not yet created stays null. sendAction
        // and postMessage silently do nothing while actionHandler is null.
        try {
            this.initNavi();
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "<init>", "<init>异常！", e);
        }

    }

    /**
     * Keeps the current start, end and way points. Only the order data changes, and
     * initOrderProperty then uploads it as a new order.
     */
    public void setOrderProperty(OrderProperty property) throws AMapException {
        this.checkOrderProperty(property);
        this.initOrderProperty(property);
    }

    /**
     * The start must pass RouteUtils.isValidPoi or an AMapException is thrown before anything is
     * stored. The end is stored even when null, and the way points are handed to addPois.
     */
    public void setOrderProperty(OrderProperty property, Poi startPoint, Poi endPoint, List<Poi> wayPoints) throws AMapException {
        this.checkOrderProperty(property);
        String orderId = "";
        if (property != null) {
            orderId = property.getOrderId();
        }

        if (!RouteUtils.isValidPoi(startPoint)) {
            SdkLogger.warn(true, orderId, "设置包含起点、终点、途径点的订单信息(POI类型），上车点无效！");
            throw new AMapException("上车点无效，请设置正确的上车点！");
        } else {
            this.startPoi = startPoint;
            this.endPoi = endPoint;
            if (this.wayPointManager != null) {
                this.wayPointManager.addPois(wayPoints);
            }

            this.initOrderProperty(property);
        }
    }

    /**
     * A null end keeps whatever endPoi was set before. The way points are handed to addLatLngs.
     */
    public void setOrderProperty(OrderProperty property, LatLng startLatLng, LatLng endLatLng, List<LatLng> wayLatLngList) throws AMapException {
        this.checkOrderProperty(property);
        String orderId = "";
        if (property != null) {
            orderId = property.getOrderId();
        }

        if (startLatLng == null) {
            SdkLogger.warn(true, orderId, "setOrderProperty2 设置包含起点、终点、途径点坐标的订单信息, 上车点为空！");
            throw new AMapException("上车点无效，请设置正确的上车点");
        } else {
            this.startPoi = new Poi(null, startLatLng, null);
            if (endLatLng != null) {
                this.endPoi = new Poi(null, endLatLng, null);
            }

            if (this.wayPointManager != null) {
                this.wayPointManager.addLatLngs(wayLatLngList);
            }

            this.initOrderProperty(property);
        }
    }

    /**
     * Same as the coordinate overload with way points, except that all existing way points are
     * cleared.
     */
    public void setOrderProperty(OrderProperty property, LatLng startLatLng, LatLng endLatLng) throws AMapException {
        this.checkOrderProperty(property);
        String orderId = "";
        if (property != null) {
            orderId = property.getOrderId();
        }

        if (startLatLng == null) {
            SdkLogger.warn(true, orderId, "setOrderProperty3 设置包含起点、终点坐标的订单信息, 上车点为空！");
            throw new AMapException("上车点无效，请设置正确的上车点");
        } else {
            this.startPoi = new Poi(null, startLatLng, null);
            if (endLatLng != null) {
                this.endPoi = new Poi(null, endLatLng, null);
            }

            if (this.wayPointManager != null) {
                this.wayPointManager.clear();
            }

            this.initOrderProperty(property);
        }
    }

    /**
     * Builds a type 0 order property from the id and delegates to the overload that clears way
     * points.
     */
    public void setOrderProperty(String orderId, LatLng currentLatLng, LatLng startLatLng, LatLng endLatLng) throws AMapException {
        SdkLogger.warn(true, "", "调用了不建议使用的方法！setOrderProperty");
        OrderProperty orderProperty = new OrderProperty(0, orderId);
        this.setOrderProperty(orderProperty, startLatLng, endLatLng);
    }

    /**
     * Replaces the config and pushes its values into strategy, interval, overlays and navigation
     * mode. The location callback, doCalculateRoute and launchNaviComponent read config without a
     * null check, so it has to be set before the order state leaves 0.
     */
    public void setConfig(RouteConfig config) {
        if (this.config == null) {
            this.config = new RouteConfig();
        }

        this.config = config;
        this.applyConfig();
    }

    private void applyConfig() {
        // In online car-hailing mode the stored strategy stays 10, and the actual choice between
        // 17 and 10 is made per calculation in doCalculateRoute and launchNaviComponent.
        if (this.config.isOnlineCarHailingMode()) {
            this.routeStrategy = 10;
        } else {
            this.routeStrategy = this.config.getRouteStrategy();
        }

        this.uploadInterval = this.config.getUploadInterval();
        this.backupRouteEnabled = this.config.isBackupRouteEnabled();
        this.routeSelectMode = this.config.getRouteSelectMode();
        // Route select mode 1 turns on passengerRouteSync; every other mode turns it off.
        if (this.config.getRouteSelectMode() == 1) {
            this.passengerRouteSync = true;
        } else {
            this.passengerRouteSync = false;
        }

        this.applyMapOptions();
        this.applyOverlayConfig();
        this.applyMultipleRouteMode();
    }

    /**
     * Copies the display settings into overlayOptions, from which every later OverlayManager is
     * built.
     */
    private void applyMapOptions() {
        if (this.overlayOptions != null) {
            MarginConfig margin = this.config.getMargin();
            boolean userLocationVisible = this.config.isUserLocationVisible();
            this.overlayOptions.intervalUploadDriverPosition(this.config.getUploadInterval());
            this.overlayOptions.setAutoZoomToSpanEnable(this.config.isAutoZoomToSpanEnabled());
            this.overlayOptions.forceZoomToSpanWhenRouteUpdate(this.config.isForceZoomToSpan());
            this.overlayOptions.setUserLocationVisible(userLocationVisible);
            this.overlayOptions.drawPassedTrace(this.config.isDrawPassedTrace());
            if (margin != null) {
                this.overlayOptions.margin(margin.getLeft(), margin.getRight(), margin.getTop(), margin.getBottom());
            }
        }

    }

    /**
     * Applies the same margin, zoom, style and trace settings to an OverlayManager that already
     * exists, and removes the passenger marker when it is hidden.
     */
    private void applyOverlayConfig() {
        MarginConfig margin = this.config.getMargin();
        boolean userLocationVisible = this.config.isUserLocationVisible();
        if (this.overlayManager != null) {
            if (margin != null) {
                this.overlayManager.setMargin(margin.getLeft(), margin.getRight(), margin.getTop(), margin.getBottom());
            }

            this.overlayManager.setAutoZoomToSpan(this.config.isAutoZoomToSpanEnabled());
            this.overlayManager.setForceZoomToSpan(this.config.isForceZoomToSpan());
            this.overlayManager.setRouteStyle(this.config.getRouteStyle());
            if (!userLocationVisible) {
                this.overlayManager.removePassengerMarker();
            }

            this.overlayManager.setDrawPassedTrace(this.config.isDrawPassedTrace());
        }

        // Showing the passenger starts the passenger-location polling (action 101).
        // processPassengerLocation then re-arms it for as long as the state is 2 or lower.
        if (userLocationVisible) {
            this.sendAction(101, 0L);
        }

    }

    /**
     * Keeps the flag for launchNaviComponent and applies it to the running navigation instance.
     */
    private void applyMultipleRouteMode() {
        this.multipleRouteMode = this.config.isMultipleRouteNaviMode();
        if (this.naviInstance != null) {
            this.naviInstance.setMultipleRouteNaviMode(this.config.isMultipleRouteNaviMode());
        }

    }

    /**
     * Rejects a null property or an empty order id with an AMapException. Every accepted property
     * also rebuilds carInfo.
     */
    private void checkOrderProperty(OrderProperty property) throws AMapException {
        if (property == null) {
            SdkLogger.warn(true, "", "设置订单信息，订单信息为空！！");
            throw new AMapException("订单信息为空，请正确设置订单信息");
        } else if (TextUtils.isEmpty(property.getOrderId())) {
            SdkLogger.warn(true, "", "设置订单信息，订单ID为空！！");
            throw new AMapException("订单ID为空，请正确设置订单信息");
        } else {
            this.updateCarInfo(property);
        }
    }

    /**
     * carInfo is reset first, so a property with no car info, or with vehicle type 1, leaves it
     * null.
     */
    private void updateCarInfo(OrderProperty property) {
        this.carInfo = null;
        if (property != null) {
            CarInfo info = property.getCarInfo();
            if (info != null) {
                if (info.getVehicleType() != 1) {
                    this.carInfo = new AMapCarInfo();
                    this.carInfo.setCarNumber(info.getPlateNumber());
                    String type = "0";
                    // Power type 1 maps to car type "2". Every other value, including unknown
                    // ones, maps to "0".
                    switch(info.getPowerType()) {
                        case 0:
                            type = "0";
                            break;
                        case 1:
                            type = "2";
                            break;
                        case 2:
                            type = "0";
                            break;
                        default:
                            type = "0";
                    }

                    this.carInfo.setCarType(type);
                    if (this.naviInstance != null) {
                        this.naviInstance.setCarInfo(this.carInfo);
                    }

                }
            }
        }
    }

    /**
     * Stores the order and passes it to routeState and the uploader, then sends the first order
     * upload. Exceptions are logged, so a bad property does not throw from here.
     */
    private void initOrderProperty(OrderProperty property) {
        try {
            this.orderProperty = property;
            this.orderType = property.getOrderType();
            this.orderId = property.getOrderId();
            SdkLogger.info(true, this.orderId, "initOrderProperty 初始化订单信息");
            // Only type 0 orders place start and end markers here. Type 1 markers are positioned
            // later by parseWayPoints and drawRoutes.
            if (this.orderType == 0) {
                this.initOverlay();
            }

            this.firstWayPointPending = true;
            if (this.routeState != null) {
                this.routeState.setOrderType(property.getOrderType());
            }

            if (this.uploader != null) {
                this.uploader.setOrderProperty(property);
            }

            this.initLocationProvider();
            // Route message type 0 uploads start, end and way points along with the order.
            this.sendRouteMessage(0);
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "initOrderProperty", "initOrderProperty 发生异常！", e);
        }
    }

    /**
     * Sets poiSet so later redraws and uploads carry start and end. It creates the OverlayManager
     * on first use, or moves the markers of the existing one, and only when a map is present.
     */
    private void initOverlay() {
        this.poiSet = true;
        LatLng startLatLng = null;
        LatLng endLatLng = null;
        if (this.startPoi != null) {
            startLatLng = this.startPoi.getCoordinate();
        }

        if (this.endPoi != null) {
            endLatLng = this.endPoi.getCoordinate();
        }

        if (this.infoWindowAdapter != null) {
            if (this.overlayManager == null) {
                this.overlayManager = new OverlayManager(this.context, this.infoWindowAdapter, this.overlayOptions, startLatLng, endLatLng, this.listener, true);
            } else {
                this.overlayManager.setStartPosition(startLatLng);
                this.overlayManager.setEndPosition(endLatLng);
            }
        }

    }

    /**
     * Both threads are started, and the uploader is given resultHandler, before anything else, so
     * later setup can queue work. Everything is wrapped, so a failure part way leaves the
     * remaining fields null.
     */
    private void initNavi() {
        try {
            SdkLogger.info(true, "", "init 初始化信息");
            this.resultThread = new HandlerThread("DriverControllerResultThread");
            this.resultThread.start();
            this.resultHandler = new ResultHandler(this.resultThread.getLooper());
            this.actionThread = new HandlerThread("DriverControllerActionThread");
            this.actionThread.start();
            this.actionHandler = new ActionHandler(this.actionThread.getLooper());
            this.uploader = new DriverNetManager(this.context);
            this.uploader.setHandler(this.resultHandler);
            this.naviInstance = AMapNavi.getInstance(this.context);
            this.naviInstance.setMultipleRouteNaviMode(this.multipleRouteMode);
            this.listener = new DriverRouteManagerListener();
            this.driveRouteHelper = new DriveRouteHelper(this.naviInstance, this.listener);
            this.wayPointManager = new WayPointManager(null);
            this.routeState = new RouteState();
            // A positive interval in the options overrides the 10000 ms default.
            if (this.overlayOptions != null && this.overlayOptions.getIntervalUploadDriverPosition() > 0) {
                this.uploadInterval = this.overlayOptions.getIntervalUploadDriverPosition();
            }

            // A custom info-window adapter from the options wins. Otherwise the listener supplies
            // the SCTXInfoWindow.
            if (this.infoWindowAdapter != null) {
                if (this.overlayOptions != null && this.overlayOptions.getInfoWindowAdapter() != null) {
                    this.infoWindowAdapter.setInfoWindowAdapter(this.overlayOptions.getInfoWindowAdapter());
                } else {
                    this.infoWindowAdapter.setInfoWindowAdapter(this.listener);
                }
            }

            this.resetStrategy();
            this.initLocationProvider();
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "init", "初始化出错！", e);
        }

    }

    /**
     * Runs only in states 0 to 2 with an order id. The reply arrives on resultHandler as 10001 and
     * goes to processPassengerLocation.
     */
    private void queryOrderRoute() {
        if (this.uploader != null && this.orderState <= 2 && !TextUtils.isEmpty(this.orderId)) {
            PassengerLocationRequest request = new PassengerLocationRequest(this.orderId);
            this.uploader.requestPassengerLocation(request);
        }

    }

    /**
     * Sets the four tab flags in the NAVI_STRATEGY preferences to false. apply() writes them
     * asynchronously, and errors are only logged.
     */
    @SuppressLint("NewApi")
    private void resetStrategy() {
        try {
            SdkLogger.info(true, this.orderId, "resetStrategy 恢复司机设置的算路策略");
            SharedPreferences preferences = this.context.getSharedPreferences("NAVI_STRATEGY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("NAVI_STRATEGY_TAB1", false);
            editor.putBoolean("NAVI_STRATEGY_TAB2", false);
            editor.putBoolean("NAVI_STRATEGY_TAB3", false);
            editor.putBoolean("NAVI_STRATEGY_TAB4", false);
            editor.apply();
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "resetStrategy", "恢复司机设置的算路策略出错！", e);
        }

    }

    /**
     * Does nothing when the same map is passed again. Otherwise the old overlay is destroyed and a
     * new one is rebuilt from routeState, startPoi, endPoi and the way points, so the route
     * reappears on the new map.
     */
    public void setAMap(AMap aMap) {
        if (this.infoWindowAdapter != aMap) {
            if (this.overlayManager != null) {
                this.overlayManager.destroy();
                this.overlayManager = null;
            }

            this.infoWindowAdapter = aMap;
            if (this.infoWindowAdapter != null) {
                if (this.overlayOptions != null && this.overlayOptions.getInfoWindowAdapter() != null) {
                    this.infoWindowAdapter.setInfoWindowAdapter(this.overlayOptions.getInfoWindowAdapter());
                } else {
                    this.infoWindowAdapter.setInfoWindowAdapter(this.listener);
                }

                LatLng startLatLng = null;
                LatLng endLatLng = null;
                if (this.startPoi != null) {
                    startLatLng = this.startPoi.getCoordinate();
                }

                if (this.endPoi != null) {
                    endLatLng = this.endPoi.getCoordinate();
                }

                this.overlayManager = new OverlayManager(this.context, this.infoWindowAdapter, this.overlayOptions, startLatLng, endLatLng, this.listener, true);
                // In state 2 the stored route points are replaced with an empty list before
                // drawing, so no route line is shown on the new map in that state.
                if (this.orderState == 2) {
                    this.routeState.setRoutePoints(new ArrayList());
                }

                this.overlayManager.updateRoute(this.routeState, true, this.passengerRouteSync, this.arrivedFlag);
                this.overlayManager.setWayPoints(this.wayPointManager.getPoints());
                BasePointOverlay overlay = this.overlayManager.getCarOverlay();
                if (overlay != null) {
                    overlay.showInfoWindow();
                }
            }

        }
    }

    /**
     * The field is set before the try, so the new state stays even if a handler throws. routeState
     * gets the state inside each handler, and onWaitState depends on that order.
     */
    public void setOrderState(int state) {
        this.orderState = state;

        try {
            this.strategyDirty = true;
            SdkLogger.info(true, this.orderId, "更新订单状态： " + state);
            // Route message type 2 uploads only order id, type, state and location.
            this.sendRouteMessage(2);
            switch(state) {
                case 1:
                    this.onPickUpState();
                    break;
                case 2:
                    this.onServingState();
                    break;
                case 3:
                    this.onWaitState();
                    break;
                case 4:
                    this.onFinishState();
                    break;
                default:
                    this.routeState.setOrderState(state);
            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "setOrderState", "setOrderState 异常！", e);
        }

    }

    /**
     * Clears naviStarted so the next redraw restamps routeStartTime. The recalculation is queued
     * 100 ms ahead so that changes arriving together cause one run.
     */
    private void onPickUpState() {
        this.naviStarted = false;
        this.routeState.setOrderState(this.orderState);
        this.sendAction(200, 100L);
        boolean userLocationVisible = this.overlayOptions != null && this.overlayOptions.isUserLocationVisible();
        if (userLocationVisible) {
            this.sendAction(101, 100L);
        }

    }

    private void onServingState() {
        // Type 1 orders skip all of this handling.
        if (this.orderType != 1) {
            // Mode 1 asks the server for the passenger's chosen route (action 102). Mode 2 drops
            // the route: pending recalculations are cancelled, navigation stops and the line is
            // removed.
            if (this.routeSelectMode == 1) {
                if (this.uploader != null) {
                    this.sendAction(102, 0L);
                }
            } else if (this.routeSelectMode == 2) {
                this.removeActionMessages(200);
                if (this.naviInstance != null) {
                    this.naviInstance.stopNavi();
                }

                if (this.routeState != null) {
                    this.routeState.clearRoute();
                }

                if (this.overlayManager != null) {
                    this.overlayManager.removeRoute();
                }
            }

            this.routeState.setOrderState(this.orderState);
            List<LatLng> passedLatLng = this.routeState.getRoutePoints();
            // The overlay is told the state directly only when no route points are held.
            if (passedLatLng == null || passedLatLng.size() == 0) {
                if (this.overlayManager != null) {
                    this.overlayManager.setOrderState(this.orderState);
                }
            }

            // An immediate track upload (action 103) reports the state change.
            this.sendAction(103, 0L);
        }

    }

    /**
     * Type 1 orders skip all of this handling.
     */
    private void onWaitState() {
        if (this.orderType != 1) {
            this.naviStarted = false;
            if (this.routeState != null) {
                // The old route and remaining values are dropped so nothing from before state 3 is
                // drawn or uploaded. Passenger polling and its marker stop as well.
                this.routeState.clearRoute();
                this.remainDistance = 0;
                this.remainTime = 0;
            }

            if (this.actionHandler != null) {
                this.actionHandler.removeMessages(101);
            }

            if (this.overlayManager != null) {
                this.overlayManager.removePassengerMarker();
                this.overlayManager.removeRoute();
            }

            // This is called before routeState gets the new state, so the comparison inside
            // saveStateStartTime sees a change. Swapping the two lines would mean the time is
            // never recorded.
            this.saveStateStartTime(this.orderState);
            this.routeState.setOrderState(this.orderState);
            // The route-version query (action 102) replies as 10002. processQueryRouteIdResult
            // then either restores the server route or queues a local recalculation.
            if (this.uploader != null) {
                this.sendAction(102, 0L);
            }
        }

    }

    /**
     * Stops location and navigation, sends a last track upload, and shows the whole finished route
     * by zooming once with auto-zoom turned off.
     */
    private void onFinishState() {
        this.releaseLocationProvider();
        this.routeState.setOrderState(this.orderState);
        if (this.naviInstance != null) {
            this.naviInstance.stopNavi();
        }

        this.sendAction(103, 0L);
        if (this.overlayManager != null) {
            this.overlayManager.setOrderState(this.orderState);
            this.overlayManager.finishOrder();
            this.overlayManager.setAutoZoomToSpan(false);
            this.overlayManager.zoomToSpan();
        }

        this.arrivedWayPoint = null;
    }

    /**
     * Sends the order id with the navigation SDK and route versions. The reply is handled by
     * processQueryRouteIdResult as 10002.
     */
    private void sendRouteVersion() {
        if (this.naviInstance != null && this.uploader != null) {
            RouteVersionRequest request = new RouteVersionRequest();
            request.setOrderId(this.orderId);
            request.setRouteSdkVersion(this.naviInstance.getRouteSdkVersion());
            request.setRouteVersion(this.naviInstance.getRouteVersion());
            this.uploader.queryRouteByOrderId(request);
        }

    }

    /**
     * Runs only when routeState's state differs from the one passed in. It prefers the history
     * timestamp and uses now when that is 0. The value is stored per order id, so a restarted
     * controller finds it through getHistoryTimestamp, and destroy removes it.
     */
    private void saveStateStartTime(int state) {
        if (this.routeState.getOrderState() != state) {
            long timestamp = this.getHistoryTimestamp();
            if (timestamp == 0L) {
                timestamp = System.currentTimeMillis();
            }

            this.routeState.setStartTime(timestamp);
            ConfigStore.put(this.context, "amap_sctx_config", this.orderId, Long.valueOf(timestamp));
        }

    }

    /**
     * A null argument is ignored, while a missing order id or start position throws. A valid one
     * is stored and an upload is queued with relayFlag set.
     */
    public void setRelayOrderInfo(SCTXRelayOrderInfo relayOrderInfo) throws AMapException {
        if (relayOrderInfo != null) {
            SdkLogger.info(true, this.orderId, "设置接力单信息");
            if (!TextUtils.isEmpty(relayOrderInfo.getOrderId()) && relayOrderInfo.getStartPosition() != null) {
                if (this.routeState != null) {
                    this.routeState.setRelayOrderInfo(relayOrderInfo);
                    this.relayOrderPending = true;
                    this.sendAction(103, 0L);
                }

            } else {
                SdkLogger.warn(true, this.orderId, "接力单订单信息设置有误");
                throw new AMapException("无效的参数 - IllegalArgumentException");
            }
        }
    }

    /**
     * Only type 1 orders accept these way points, and an empty or null list is ignored. A
     * non-empty list replaces all way points, is uploaded, and causes a recalculation in state 1
     * or 3.
     */
    public void setWayPoints(List<WayPointInfo> wayPoints) {
        SdkLogger.info(true, this.orderId, "设置拼车单的途经点信息");
        if (this.orderType != 1) {
            SdkLogger.warn(true, this.orderId, "订单类型[" + this.orderType + "] 无法设置拼车单途经点");
        } else {
            if (wayPoints != null && wayPoints.size() > 0) {
                this.parseWayPoints(wayPoints);
                this.sendRouteMessage(1);
                if (this.orderState == 1 || this.orderState == 3) {
                    SdkLogger.info(true, this.orderId, "途径点更新，发送算路消息");
                    this.sendAction(200, 100L);
                }
            }

        }
    }

    /**
     * Rebuilds way points and per-user data from the ordered list. Index 0 may become the pickup
     * start, the last entry becomes the final end and endPoi, and all other entries go to
     * wayPointManager. For example, [A u1 type 0, B u2 type 0, C u1 type 1, D u2 type 1] gives u1
     * start A and end C, u2 start B and end D, with D as endPoi.
     */
    private void parseWayPoints(List<WayPointInfo> wayPoints) {
        try {
            if (wayPoints != null && wayPoints.size() != 0) {
                // Holds the lock while the way points and userInfoList are rebuilt. Exceptions are
                // logged, which can leave them partly rebuilt.
                synchronized(this) {
                    if (this.userInfoList == null) {
                        this.userInfoList = new ArrayList<UserInfoItem>();
                    }

                    if (this.wayPointManager != null) {
                        this.wayPointManager.clear();
                    }

                    // Groups the points by user id. A user seen again reuses the same
                    // UserInfoItem.
                    Map<String, UserInfoItem> userInfoMap = new HashMap<String, UserInfoItem>();
                    int size = wayPoints.size();

                    for(int i = 0; i < size; ++i) {
                        WayPointInfo wayPointInfo = wayPoints.get(i);
                        if (wayPointInfo != null) {
                            UserInfoItem userInfoItem = userInfoMap.get(wayPointInfo.getUserId());
                            if (userInfoItem == null) {
                                userInfoItem = new UserInfoItem();
                                userInfoItem.setUserId(wayPointInfo.getUserId());
                                userInfoMap.put(wayPointInfo.getUserId(), userInfoItem);
                            }

                            PassengerWayPoint point = new PassengerWayPoint(wayPointInfo, i);
                            // The first entry is a start candidate only when it is type 0 and the
                            // list has at least two entries. It replaces an earlier start only
                            // while firstWayPointPending holds and the earlier start is missing or
                            // its user still has status 0.
                            if (i == 0 && size >= 2 && point.getType() == 0) {
                                if (this.firstWayPointPending && (this.startWayPoint == null || this.checkStartWayPoint(this.startWayPoint))) {
                                    this.startWayPoint = point;
                                    this.startWayPoint.setStart(true);
                                }

                                if (this.startWayPoint != null && this.startWayPoint.getUserId().equals(userInfoItem.getUserId())) {
                                    if (userInfoItem.getStatus() == 0) {
                                        point.setStart(true);
                                    }
                                }
                            }

                            // The last entry is never added to wayPointManager. It becomes
                            // endWayPoint, endPoi and the overlay's end marker.
                            if (i == wayPoints.size() - 1) {
                                this.endWayPoint = point;
                                this.endWayPoint.setEnd(true);
                                LatLng endLatLng = this.endWayPoint.getPosition();
                                this.endPoi = new Poi(null, endLatLng, null);
                                if (this.overlayManager != null) {
                                    this.overlayManager.setEndPosition(endLatLng);
                                }
                            } else if (this.wayPointManager != null) {
                                this.wayPointManager.add(point);
                            }

                            // A type 1 point is the user's end. If the user has no start yet, the
                            // user gets status 1; every other type is taken as the user's start.
                            if (point.getType() == 1) {
                                userInfoItem.setEndWayPoint(point);
                                if (userInfoItem.getStartWayPoint() == null) {
                                    userInfoItem.setStatus(1);
                                }
                            } else {
                                userInfoItem.setStartWayPoint(point);
                            }
                        }
                    }

                    // The list is cleared and refilled rather than replaced, so other holders of
                    // userInfoList see the new content.
                    this.userInfoList.clear();
                    this.userInfoList.addAll(userInfoMap.values());
                    // The pickup start is set only once per order property. Later lists leave
                    // startPoi as it is.
                    if (this.firstWayPointPending && this.startWayPoint != null) {
                        this.firstWayPointPending = false;
                        LatLng startLatLng = this.startWayPoint.getPosition();
                        this.startPoi = new Poi(null, startLatLng, null);
                        if (this.overlayManager != null) {
                            this.overlayManager.setStartPosition(startLatLng);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "parseUserInfoWithWayPoints", "parseUserInfoWithWayPoints 异常！", e);
        }
    }

    /**
     * Looks for the start point's user in the current userInfoList. It returns true when the list
     * is empty or the user is absent, and otherwise returns true only for status 0.
     */
    private boolean checkStartWayPoint(PassengerWayPoint startWayPoint) {
        if (this.userInfoList != null && this.userInfoList.size() != 0) {
            Iterator<UserInfoItem> iterator = this.userInfoList.iterator();

            UserInfoItem userInfoItem;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                userInfoItem = iterator.next();
            } while(!userInfoItem.getUserId().equals(startWayPoint.getUserId()));

            return userInfoItem.getStatus() == 0;
        } else {
            return true;
        }
    }

    /**
     * Asks wayPointManager to remove the point at that position, and recalculates after 100 ms
     * only if something was removed. A null position is ignored.
     */
    public void removeWayPoint(LatLng latLng) {
        if (latLng != null) {
            SdkLogger.info(true, this.orderId, "主动移除途经点: " + latLng.toString());
            if (this.wayPointManager != null) {
                boolean removeResult = this.wayPointManager.removePosition(latLng);
                if (removeResult) {
                    SdkLogger.info(true, this.orderId, "主动移除途经点: " + latLng.toString() + "成功，发起算路");
                    this.sendAction(200, 100L);
                } else {
                    SdkLogger.warn(true, this.orderId, "主动移除途经点: " + latLng.toString() + "失败！");
                }
            }

        }
    }

    /**
     * Returns null when wayPointManager was never created.
     */
    public List<LatLng> getWayPoints() {
        return this.wayPointManager != null ? this.wayPointManager.getPositions() : null;
    }

    /**
     * In state 3 with backup routes on, before any server route has been handled, it asks for the
     * server's route (action 102). Otherwise it recalculates locally (action 200). Both are queued
     * after 100 ms.
     */
    public void recalculateRoute() {
        this.strategyDirty = true;
        StringBuilder content = new StringBuilder();
        content.append("主动发起重新算路");
        if (this.backupRouteEnabled && this.orderState == 3 && !this.routeRestored) {
            content.append("，需要根据指定路线进行重算");
            SdkLogger.info(true, this.orderId, content.toString());
            this.sendAction(102, 100L);
        } else {
            SdkLogger.info(true, this.orderId, content.toString());
            this.sendAction(200, 100L);
        }

    }

    /**
     * Does nothing while a provider is already held, so the callback is registered only once.
     */
    private void initLocationProvider() {
        if (this.locationProvider == null) {
            this.locationProvider = LocationHelper.getInstance(this.context);
            if (this.locationProvider != null) {
                this.locationProvider.addListener(this.locationCallback);
                this.locationProvider.start();
            }
        }

    }

    public Marker getStartMarker() {
        return this.overlayManager != null ? this.overlayManager.getStartMarker() : null;
    }

    public Marker getEndMarker() {
        return this.overlayManager != null ? this.overlayManager.getEndMarker() : null;
    }

    public BasePointOverlay getOverlay() {
        return this.overlayManager != null ? this.overlayManager.getCarOverlay() : null;
    }

    /**
     * Unregisters the callback and stops the provider but keeps the reference, so
     * initLocationProvider won't register it again.
     */
    private void releaseLocationProvider() {
        if (this.locationProvider != null) {
            this.locationProvider.removeListener(this.locationCallback);
            this.locationProvider.stop();
        }

    }

    /**
     * Picks the destination, way points and strategy from the order type and state, then asks
     * navigation for a route. The outcome arrives later through onCalculateRouteSuccess or
     * onCalculateRouteFailure on the listener. useCurrentPoint comes from the action: 200 passes
     * true and 1008 passes false.
     */
    private void doCalculateRoute(boolean useCurrentPoint) {
        try {
            this.naviInstance.stopNavi();
            this.arrivedWayPoint = null;
            this.strategyDirty = true;
            StringBuilder content = new StringBuilder();
            content.append("司机端，发起算路");
            int strategy = this.routeStrategy;
            AMapNaviOnlineCarHailingType onlineCarHailingType = AMapNaviOnlineCarHailingType.PICKUP;
            Poi endPoi = null;
            // For type 0, state 1 plans to startPoi as pickup, and state 3 plans to endPoi as
            // transport. State 2 plans to endPoi with passengerRouteSync on and to startPoi
            // otherwise. A missing target logs and returns without calculating.
            if (this.orderType == 0) {
                content.append("，普通订单");
                if (this.orderState == 1) {
                    content = content.append(", 接驾模式");
                    if (this.startPoi == null) {
                        content = content.append(", 无法进行算路，上车点为空！");
                        SdkLogger.warn(true, this.orderId, content.toString());
                        return;
                    }

                    endPoi = this.startPoi;
                } else if (this.orderState == 3) {
                    content = content.append(", 送驾模式");
                    if (this.endPoi == null) {
                        content = content.append(", 无法进行算路，终点为空！");
                        SdkLogger.warn(true, this.orderId, content.toString());
                        return;
                    }

                    onlineCarHailingType = AMapNaviOnlineCarHailingType.TRANSPORT;
                    endPoi = this.endPoi;
                } else if (this.orderState == 2) {
                    content = content.append(", 等待乘客上车");
                    if (this.passengerRouteSync) {
                        if (this.endPoi == null) {
                            content = content.append("，无法进行算路，终点为空！");
                            SdkLogger.warn(true, this.orderId, content.toString());
                            return;
                        }

                        onlineCarHailingType = AMapNaviOnlineCarHailingType.TRANSPORT;
                        endPoi = this.endPoi;
                    } else {
                        if (this.startPoi == null) {
                            content = content.append("，无法进行算路，终点为空！");
                            SdkLogger.warn(true, this.orderId, content.toString());
                            return;
                        }

                        endPoi = this.startPoi;
                    }
                }
            }

            List<PassengerWayPoint> passengerWayPointList = null;
            if (this.wayPointManager != null) {
                passengerWayPointList = this.wayPointManager.getActivePoints();
            }

            boolean passByPoiList = false;
            // Type 1 orders in states 1 and 3 always go to endPoi through the way points. For type
            // 0, active way points are used only in state 3, or in state 2 with
            // passengerRouteSync.
            if (this.orderType == 1) {
                content = content.append("，拼车订单");
                if (this.orderState == 1 || this.orderState == 3) {
                    if (this.endPoi == null) {
                        content.append("终点为空，无法进行算路！");
                        SdkLogger.warn(true, this.orderId, content.toString());
                        return;
                    }

                    endPoi = this.endPoi;
                    passByPoiList = true;
                }
            } else if (passengerWayPointList != null && passengerWayPointList.size() > 0) {
                if (this.orderState == 3) {
                    passByPoiList = true;
                } else if (this.orderState == 2 && this.passengerRouteSync) {
                    passByPoiList = true;
                }
            }

            // In online car-hailing mode the strategy follows the chosen type: PICKUP uses 17 and
            // TRANSPORT uses 10. For example, type 0 in state 3 gives TRANSPORT with strategy 10.
            if (this.config.isOnlineCarHailingMode()) {
                this.naviInstance.setAMapNaviOnlineCarHailingType(onlineCarHailingType);
                if (onlineCarHailingType == AMapNaviOnlineCarHailingType.PICKUP) {
                    strategy = 17;
                } else {
                    strategy = 10;
                }
            } else {
                this.naviInstance.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.NONE);
            }

            // A negative strategy skips the calculation altogether.
            if (strategy >= 0) {
                Poi presetPoi = null;
                if (useCurrentPoint) {
                    // The preset point is used only when useCurrentPoint is true and both
                    // coordinates are above zero. Otherwise the start is left null.
                    if (this.presetPoint != null && this.presetPoint.latitude > 0.0D && this.presetPoint.longitude > 0.0D) {
                        presetPoi = new Poi(null, this.presetPoint, null);
                    }

                    if (presetPoi == null) {
                        presetPoi = null;
                    }
                }

                List<NaviPoi> wayPoiList = new ArrayList<NaviPoi>();

                // Way points already marked as arrived are left out of the request.
                for(int i = 0; i < passengerWayPointList.size(); ++i) {
                    PassengerWayPoint point = passengerWayPointList.get(i);
                    if (!point.isArrived()) {
                        LatLng latLng = point.getPosition();
                        wayPoiList.add(new NaviPoi(null, latLng, point.getPoiId()));
                    }
                }

                NaviPoi startPoiItem = null;
                if (presetPoi != null) {
                    startPoiItem = new NaviPoi(presetPoi.getName(), presetPoi.getCoordinate(), presetPoi.getPoiId());
                }

                NaviPoi endPoiItem = null;
                if (endPoi != null) {
                    endPoiItem = new NaviPoi(endPoi.getName(), endPoi.getCoordinate(), endPoi.getPoiId());
                }

                // Way points are sent only when passByPoiList was set above; otherwise null is
                // passed.
                boolean result = this.naviInstance.calculateDriveRoute(startPoiItem, endPoiItem, passByPoiList ? wayPoiList : null, strategy);
                // A rejected request is reported to the callback as 1001 with a "-1]" suffix,
                // followed by onCalculateRouteFailure.
                if (!result) {
                    content = content.append("， 失败！！");
                    SdkLogger.warn(true, this.orderId, content.toString());
                    if (this.routeCallback != null) {
                        this.routeCallback.onError(1001, SCTXConfig.getErrorDetail(1001) + "-1]");
                        this.routeCallback.onCalculateRouteFailure();
                    }
                } else {
                    content = content.append("， 成功！！");
                    SdkLogger.info(true, this.orderId, content.toString());
                    // After a pushed start or end change, poiSet makes the next refreshRoute move
                    // the markers to the new points.
                    if (this.pendingRecalc) {
                        this.poiSet = true;
                        this.pendingRecalc = false;
                    }

                }
            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "doCalculateRoute", "doCalculateRoute 异常！", e);
        }
    }

    public void setRouteCallback(DriverRouteManager.DriverRouteCallback callback) {
        this.routeCallback = callback;
    }

    public void setSelectRouteListener(DriverRouteManager.OnSelectRouteListener listener) {
        this.selectRouteListener = listener;
    }

    /**
     * Tears down in order: overlay, uploader, both handlers and threads (pending messages are
     * removed before each thread quits), location, navigation, and the stored start time. Errors
     * are logged, and logging is resumed at the end whatever happens.
     */
    public void destroy() {
        try {
            SdkLogger.info(true, this.orderId, "destroy");
            if (this.infoWindowAdapter != null && this.overlayManager != null) {
                this.overlayManager.destroy();
                this.overlayManager = null;
            }

            if (this.uploader != null) {
                this.uploader.disconnect();
                this.uploader = null;
            }

            if (this.userInfoList != null) {
                this.userInfoList.clear();
            }

            if (this.actionHandler != null) {
                this.actionHandler.removeCallbacksAndMessages(null);
                this.actionHandler = null;
            }

            if (this.actionThread != null) {
                this.actionThread.quit();
                this.actionThread = null;
            }

            if (this.resultHandler != null) {
                this.resultHandler.removeCallbacksAndMessages(null);
                this.resultHandler = null;
            }

            if (this.resultThread != null) {
                this.resultThread.quit();
                this.resultThread = null;
            }

            if (this.locationProvider != null) {
                this.locationProvider.destroy();
            }

            this.releaseNavi();
            ConfigStore.remove(this.context, "amap_sctx_config", this.orderId);
            this.routeCallback = null;
            this.context = null;
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "destroy 发生异常", "", e);
        }

        SdkLogger.resumeLogging();
    }

    /**
     * The online car-hailing id is cleared on the navigation instance before it is destroyed.
     */
    private void releaseNavi() {
        if (this.driveRouteHelper != null) {
            this.driveRouteHelper.destroy();
            this.driveRouteHelper = null;
        }

        if (this.naviInstance != null) {
            this.naviInstance.getNaviSetting().setOnlineCarHailingId(null);
            this.naviInstance.destroy();
            this.naviInstance = null;
        }

    }

    /**
     * Rebuilds routeState from navigation's current path and redraws it. Route points, traffic,
     * history, toll and light count come from the path, and way-point progress is recomputed when
     * there are way points. Called from refreshRoute on the action thread.
     */
    private void drawRoutes() {
        try {
            if (this.routeState == null) {
                this.routeState = new RouteState();
            }

            if (this.overlayManager != null) {
                this.overlayManager.clear();
            }

            // A new route starts out as not yet arrived.
            this.arrivedFlag = false;
            AMapNaviPath naviPath = this.naviInstance.getNaviPath();
            if (naviPath != null) {
                long startTime = System.currentTimeMillis();
                ArrayList<TrafficSegment> trafficSegments = new ArrayList<TrafficSegment>();
                List<LatLng> latLngList = new ArrayList<LatLng>();
                NaviUtil.fillRouteLinks(naviPath, latLngList, trafficSegments);
                // History is queried with the same start time as the redraw, so the trace ends
                // where the route begins.
                this.queryHistoryPoints(naviPath, startTime);
                this.routeState.setRoutePoints(latLngList);
                this.routeState.setPathId(naviPath.getPathid());
                this.routeState.setTraffic(trafficSegments);
                this.routeState.setTollCost(naviPath.getTollCost());
                this.routeState.setLightCount(naviPath.getLightList() == null ? 0 : naviPath.getLightList().size());
                List<PassengerWayPoint> wayPointList = null;
                if (this.wayPointManager != null) {
                    wayPointList = this.wayPointManager.getPoints();
                }

                // With way points present, backup routes are cleared.
                if (wayPointList.size() > 0) {
                    this.routeState.setBackupRoutes(new ArrayList());
                }

                // Every type 1 order is matched with user data; a type 0 order only when it has
                // way points.
                boolean hasWayPoint = this.orderType == 1 || wayPointList != null && wayPointList.size() > 0;
                if (hasWayPoint) {
                    this.generateUserInfoCorrelation(naviPath, latLngList);
                }

                this.routeState.setDataVersion(naviPath.getDataVersion());
                // Until a real position arrives, the car is placed at the first route point,
                // facing along the first segment.
                if (this.routeState.getPosition() == null && latLngList != null && latLngList.size() > 0) {
                    this.routeState.setPosition(latLngList.get(0));
                    this.routeState.setBearing(RouteUtils.getAngle(latLngList.get(0), latLngList.get(1)));
                }

                // In state 2 with passengerRouteSync the remaining values and the status callback
                // are left untouched. Type 0 takes them from the whole path, and type 1 has them
                // from updateRouteProgress.
                boolean updateRemain = this.orderState != 2 || !this.passengerRouteSync;
                if (updateRemain) {
                    if (this.orderType == 0) {
                        this.remainDistance = naviPath.getAllLength();
                        this.remainTime = naviPath.getAllTime();
                        this.routeState.setRemainDistance(this.remainDistance);
                        this.routeState.setRemainTime(this.remainTime);
                    }

                    if (this.routeCallback != null) {
                        this.routeCallback.onRouteStatusChange(0.0F, 0L, this.remainDistance, this.remainTime);
                    }
                }

                // The overlay is created here if needed, with the current start and end, then the
                // route, way points and car info window are shown.
                if (this.infoWindowAdapter != null) {
                    if (this.overlayManager == null) {
                        LatLng startLatLng = null;
                        LatLng endLatLng = null;
                        if (this.startPoi != null) {
                            startLatLng = this.startPoi.getCoordinate();
                        }

                        if (this.endPoi != null) {
                            endLatLng = this.endPoi.getCoordinate();
                        }

                        this.overlayManager = new OverlayManager(this.context, this.infoWindowAdapter, this.overlayOptions, startLatLng, endLatLng, this.listener, true);
                    }

                    this.overlayManager.updateRoute(this.routeState, true, this.passengerRouteSync, this.arrivedFlag);
                    if (this.wayPointManager != null) {
                        this.overlayManager.setWayPoints(this.wayPointManager.getPoints());
                    }

                    BasePointOverlay startMarker = this.overlayManager.getCarOverlay();
                    if (startMarker != null) {
                        startMarker.showInfoWindow();
                    }
                }
            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "drawRoutes", "drawRoutes 异常", e);
        }

    }

    /**
     * Links way points to positions on the new route. The final end gets the last route index and
     * the path's totals, and wayPointManager gets the path's way-point indexes, or ones built
     * locally when the path has none. Progress is then seeded from the first step.
     */
    private void generateUserInfoCorrelation(AMapNaviPath naviPath, List<LatLng> latLngList) {
        try {
            int endPointIndex = latLngList.size() - 1;
            int[] wayPointIndex = naviPath.getWayPointIndex();
            if (wayPointIndex == null) {
                wayPointIndex = this.buildWayPointIndex();
            }

            if (this.endWayPoint != null) {
                this.endWayPoint.setRouteIndex(endPointIndex);
                this.endWayPoint.setRemainDistance(naviPath.getAllLength());
                this.endWayPoint.setRemainTime(naviPath.getAllTime());
            }

            if (this.wayPointManager != null) {
                this.wayPointManager.updateFromPath(naviPath, wayPointIndex);
            }

            AMapNaviStep naviStep = naviPath.getSteps().get(0);
            this.updateRouteProgress(0, naviStep.getTime(), naviStep.getLength());
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "generateUserInfoCorrelationWithRoute", "generateUserInfoCorrelationWithRoute 异常", e);
        }

    }

    /**
     * Finds, for each user, the nearest route point to that user's start and end, and stores its
     * index at the user's way-point positions. The array has one slot per way point in
     * wayPointManager; slots with no matching user stay 0, and the result is null when there are
     * no way points.
     */
    private int[] buildWayPointIndex() {
        int[] indexes = null;
        int wayPointCount = 0;
        if (this.wayPointManager != null) {
            wayPointCount = this.wayPointManager.size();
        }

        if (wayPointCount != 0) {
            int[] wayPointIndexs = new int[wayPointCount];

            for (UserInfo userInfo : this.userInfoList) {
                Pair<Integer, LatLng> startP = SpatialRelationUtil.calShortestDistancePoint(this.routeState.getRoutePoints(), userInfo.getStartPoint());
                Pair<Integer, LatLng> endP = SpatialRelationUtil.calShortestDistancePoint(this.routeState.getRoutePoints(), userInfo.getEndPoint());
                if (startP != null && endP != null) {
                    wayPointIndexs[userInfo.getStartWayPointIndex()] = startP.first;
                    wayPointIndexs[userInfo.getEndWayPointIndex()] = endP.first;
                }
            }

            indexes = wayPointIndexs;
        }

        return indexes;
    }

    /**
     * Type 0 sends the full order, 1 sends way points, 2 sends only the state and 3 sends start
     * and end. postMessage is called with remove false, so every queued order upload is kept
     * rather than merged.
     */
    private void sendRouteMessage(int type) {
        Message message = Message.obtain();
        message.what = 100;
        message.arg1 = type;
        this.postMessage(message, 0L, false);
    }

    /**
     * Builds the order upload by type. Order id, type, state, current location and time are always
     * sent.
     */
    private void handleRouteMessage(Message message) {
        if (this.uploader != null && message != null) {
            int type = message.arg1;
            OrderUploadRequest params = new OrderUploadRequest();
            params.orderId = this.orderId;
            params.orderType = this.orderType;
            params.orderState = this.orderState;
            switch(type) {
                case 0:
                    params.startPoi = this.startPoi;
                    params.endPoi = this.endPoi;
                    params.wayPoints = this.wayPointManager.getPoints();
                    break;
                case 1:
                    params.wayPoints = this.wayPointManager.getPoints();
                    break;
                case 3:
                    params.startPoi = this.startPoi;
                    params.endPoi = this.endPoi;
                    break;
                default:
                    break;
            }

            params.location = this.currentLocation;
            params.uploadTime = RouteUtils.getTimestamp();
            this.uploader.uploadOrder(params);
        }

    }

    /**
     * Uploads the select-route event prepared by buildSelectRouteEvent and carried in message.obj.
     */
    private void uploadSelectRouteEvent(Message message) {
        if (this.uploader != null && message != null) {
            OrderUploadRequest params = (OrderUploadRequest)message.obj;
            if (params != null) {
                if (SdkLogger.debugEnabled) {
                    SdkLogger.debug("上传选路事件信息, params:" + params.toString(), true);
                }

                this.uploader.uploadOrder(params);
            }

        }
    }

    /**
     * Moves the car and queues position uploads. It is fed by the navigation listener and, when
     * navigation is not supplying positions, by raw fixes. A zero latitude or longitude is
     * dropped, as is a fix with the same position and bearing as the stored one.
     */
    private void uploadPosition(float bearing, LatLng latLng) {
        try {
            if (latLng.latitude == 0.0D || latLng.longitude == 0.0D) {
                return;
            }

            if (this.routeState == null) {
                this.routeState = new RouteState();
            }

            if (!latLng.equals(this.routeState.getPosition()) || bearing != routeState.getBearing()) {
                long now = System.currentTimeMillis();
                // The map car is moved at most once every 3 s after routeState's last update, and
                // the elapsed time is passed to the overlay.
                if (this.infoWindowAdapter != null && this.overlayManager != null) {
                    long passed = now - routeState.getLastUpdateTime();
                    if (passed >= 3000L) {
                        this.routeState.setBearing(bearing);
                        this.routeState.setPosition(latLng);
                        this.overlayManager.updateDriverPosition(this.routeState, false, this.passengerRouteSync, this.arrivedFlag, false, (int)passed);
                    }
                }

                int intervalTime = this.uploadInterval;
                // Uploads are spaced by uploadInterval, or by 3000 ms within 60 s of a redraw or
                // focus and after arrival. For example, with a 10000 ms interval, a focus 20 s ago
                // and the last upload 4 s ago, the limit is 3000 ms, so an upload (action 103) is
                // queued.
                if (now - this.lastFocusTime < 60000L || this.arrivedFlag) {
                    intervalTime = 3000;
                }

                if (now - this.lastPositionUploadTime >= intervalTime) {
                    this.routeState.setBearing(bearing);
                    this.routeState.setPosition(latLng);
                    this.sendAction(103, 0L);
                    this.lastPositionUploadTime = System.currentTimeMillis();
                }

            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "uploadPosition", "uploadPosition 异常！", e);
        }
    }

    /**
     * Redraws only when navigation's path id differs from the one in routeState, and does nothing
     * while a route choice is pending. After the redraw, the position-only upload (action 103) is
     * replaced by a full one (action 104).
     */
    private void refreshRoute() {
        if (!this.routeSelectPending) {
            boolean samePath = false;
            if (this.routeState != null && this.naviInstance != null) {
                AMapNaviPath path = this.naviInstance.getNaviPath();
                if (path != null && this.routeState.getPathId() == path.getPathid()) {
                    samePath = true;
                }
            }

            if (!samePath) {
                this.drawRoutes();
                if (this.poiSet && this.overlayManager != null) {
                    LatLng startLatLng = null;
                    LatLng endLatlng = null;
                    if (this.startPoi != null) {
                        startLatLng = this.startPoi.getCoordinate();
                    }

                    if (this.endPoi != null) {
                        endLatlng = this.endPoi.getCoordinate();
                    }

                    this.overlayManager.setStartPosition(startLatLng);
                    this.overlayManager.setEndPosition(endLatlng);
                }

                // Starts the 60 s window of faster uploads. The elapsed-time base is reset only
                // before navigation has started.
                this.lastFocusTime = System.currentTimeMillis();
                if (!this.naviStarted) {
                    this.routeStartTime = this.lastFocusTime;
                }

                if (this.actionHandler != null) {
                    this.actionHandler.removeMessages(103);
                    this.sendAction(104, 0L);
                }

            }
        }
    }

    /**
     * In state 3 with passed-trace drawing on, fetches the driven track from the history start
     * time up to the redraw time and cuts it where the new route begins. Otherwise routeState's
     * history is left null.
     */
    private void queryHistoryPoints(AMapNaviPath naviPath, long now) {
        this.routeState.setHistoryPoints(null);
        if (this.orderState == 3 && this.overlayOptions.isDrawPassedTrace() && this.orderProperty != null && this.uploader != null) {
            try {
                // This is a synchronous query, run on the action thread inside drawRoutes.
                TraceQueryResult response = this.uploader.queryTrackPoints(this.orderId, this.orderProperty.getServiceId(), this.getHistoryTimestamp(), now);
                if (response != null) {
                    SCTXTraceResult traceResult = response.traceResult;
                    if (traceResult != null && traceResult.tracks != null && traceResult.tracks.size() > 0) {
                        List trackPoints = traceResult.tracks.get(0).getPoints();
                        if (trackPoints != null && trackPoints.size() > 0) {
                            if (SdkLogger.debugEnabled) {
                                SdkLogger.debug("查询历史轨迹，历史轨迹点个数：" + trackPoints.size());
                            }

                            List<LatLng> historyPoints = RouteUtils.toLatLngList(trackPoints);
                            NaviLatLng naviLatLng1 = naviPath.getCoordList().get(0);
                            NaviLatLng naviLatLng2 = naviPath.getCoordList().get(1);
                            LatLng latLng1 = new LatLng(naviLatLng1.getLatitude(), naviLatLng1.getLongitude());
                            LatLng latLng2 = new LatLng(naviLatLng2.getLatitude(), naviLatLng2.getLongitude());
                            // Looks for the history point nearest the route's first coordinate,
                            // using the first segment's heading and 2.0 as the last argument.
                            Pair<Integer, LatLng> historySearchResult = SpatialRelationUtil.calShortestDistancePoint(historyPoints, latLng1, RouteUtils.getAngle(latLng1, latLng2), 2.0D);
                            if (historySearchResult != null) {
                                int lastIndex = historySearchResult.first;
                                // History is kept up to and including the matched point, but never
                                // the last point. For example, with 10 points a match at 4 keeps
                                // indexes 0 to 4, and a match at 9 keeps 0 to 8.
                                int newIndex = Math.min(lastIndex + 1, historyPoints.size() - 1);
                                this.routeState.setHistoryPoints(historyPoints.subList(0, newIndex));
                            } else {
                                this.routeState.setHistoryPoints(historyPoints);
                            }
                        } else {
                            SdkLogger.warn(true, this.orderId, "司机端, 查询历史轨迹，轨迹中没有位置点！！");
                        }
                    } else {
                        SdkLogger.warn(true, this.orderId, "司机端, 查询历史轨迹，没有轨迹数据！！");
                    }
                } else {
                    SdkLogger.warn(true, this.orderId, "司机端, 查询历史轨迹，response为空！！");
                }
            } catch (Throwable e) {
                SdkLogger.error(true, this.orderId, "DriverRouteController", "doQueryHistoryPoints", "查询历史轨迹 异常！", e);
            }
        }

    }

    /**
     * A positive override from setHistoryTimestamp wins. Otherwise the value stored for this order
     * id is used, with routeState's start time as the default, and that start time again when the
     * stored value is zero or below.
     */
    private long getHistoryTimestamp() {
        long timestamp = 0L;
        if (this.overrideHistoryTime > 0L) {
            timestamp = this.overrideHistoryTime;
        } else {
            timestamp = Long.parseLong(String.valueOf(ConfigStore.get(this.context, "amap_sctx_config", this.orderId, Long.valueOf(this.routeState.getStartTime()))));
            if (timestamp <= 0L) {
                timestamp = this.routeState.getStartTime();
            }
        }

        return timestamp;
    }

    public void setHistoryTimestamp(long timeStamp) {
        this.overrideHistoryTime = timeStamp;
    }

    /**
     * Handles action 1007. If less than uploadInterval has passed since the last route upload, it
     * queues 1007 again for the remaining time. For example, with 10000 ms and 4000 ms passed, it
     * waits 6000 ms.
     */
    private void scheduleUploadTrack() {
        long passed = System.currentTimeMillis() - this.lastTrackUploadTime;
        if (passed < this.uploadInterval && this.actionHandler != null) {
            this.actionHandler.removeMessages(103);
            this.sendAction(1007, this.uploadInterval - passed);
        } else {
            this.uploadTrack(true, true);
        }

    }

    /**
     * Builds and sends one synchronous track upload. needRouteInfo false (action 104) always sends
     * route data, with at least 1 s between uploads. needRouteInfo true (actions 103 and 1007)
     * sends route data only until a route-bearing upload has succeeded. Nothing is sent in state
     * 0, without an order id, or without a known position.
     */
    private void uploadTrack(boolean needRouteInfo, boolean needTrackInfo) {
        try {
            if (this.orderState == 0) {
                return;
            }

            if (RouteUtils.isBlank(this.orderId)) {
                return;
            }

            if (this.routeState == null || this.routeState.getPosition() == null) {
                return;
            }
            long now;
            if (!needRouteInfo) {
                now = System.currentTimeMillis();
                long passed = now - this.lastTrackUploadTime;
                // For example, 300 ms after the last route upload, action 104 is queued again with
                // a 700 ms delay.
                if (passed < 1000L) {
                    this.sendAction(104, 1000L - passed);
                    return;
                }
            }

            boolean needUpdateRoute = !this.trackUploadInProgress || !needRouteInfo;
            // In state 2 with passengerRouteSync, route points are left out.
            boolean hasPassengerOverlay = this.orderState != 2 || !this.passengerRouteSync;
            TrackUploadParams params = new TrackUploadParams();
            params.orderId = this.orderId;
            params.orderState = this.orderState;
            if (needUpdateRoute && hasPassengerOverlay) {
                params.pathId = String.valueOf(this.routeState.getPathId());
                params.routePoints = this.routeState.getRoutePoints();
                params.dataVersion = this.routeState.getDataVersion();
                params.lightCount = this.routeState.getLightCount() != 0 ? String.valueOf(this.routeState.getLightCount()) : null;
            }

            // Traffic is sent with route data and with 1007 uploads.
            if (needUpdateRoute || needTrackInfo) {
                if (this.routeState.getTraffic() != null && this.routeState.getTraffic().size() > 0) {
                    params.traffic = RouteUtils.trafficToString(this.routeState.getTraffic());
                }
            }

            List<PassengerWayPoint> wayPoints;
            // Type 1 sends per-user data. Other types send way points, plus start and end when
            // poiSet holds and either way points or route data are being sent.
            if (this.orderType == 1) {
                if (this.userInfoList != null && this.userInfoList.size() > 0) {
                    params.userInfo = RouteUtils.usersToString(this.userInfoList);
                }
            } else {
                wayPoints = null;
                if (this.wayPointManager != null) {
                    wayPoints = this.wayPointManager.getPoints();
                }

                PassengerUpdate passengerUpdate = new PassengerUpdate();
                boolean hasWayPoints = wayPoints != null && wayPoints.size() > 0;
                if (hasWayPoints) {
                    passengerUpdate.setWayPoints(wayPoints);
                }

                boolean hasStartEnd = this.poiSet && (hasWayPoints || needUpdateRoute);
                if (hasStartEnd) {
                    passengerUpdate.setStartPoi(this.startPoi);
                    passengerUpdate.setEndPoi(this.endPoi);
                }

                if (passengerUpdate.hasData()) {
                    params.userInfo = RouteUtils.passengerUpdateToString(passengerUpdate);
                }
            }

            params.position = this.routeState.getPosition();
            params.bearing = this.routeState.getBearing();
            params.uploadCount = this.routeUploadCount;
            params.remainDistance = this.routeState.getRemainDistance();
            params.remainTime = this.routeState.getRemainTime();
            params.tollCost = this.routeState.getTollCost();
            params.historyPoints = this.routeState.getHistoryPoints();
            SCTXRelayOrderInfo relayOrderInfo = this.routeState.getRelayOrderInfo();
            boolean hasRelay = false;
            if (relayOrderInfo != null) {
                params.relayOrderInfo = relayOrderInfo;
                if (this.relayOrderPending) {
                    params.relayFlag = 1;
                }
                hasRelay = true;
            }

            TrackUploadRequest request = new TrackUploadRequest(params);
            // The flag is cleared before sending, so a failed route-bearing upload makes the next
            // 103 send the route again.
            if (needUpdateRoute) {
                this.trackUploadInProgress = false;
            }

            boolean uploaded = this.uploader.uploadRouteTrackSync(request);
            if (uploaded) {
                if (needUpdateRoute) {
                    this.trackUploadInProgress = true;
                    this.lastTrackUploadTime = System.currentTimeMillis();
                }

                if (hasRelay) {
                    this.relayOrderPending = false;
                }
            }
        } catch (Throwable e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "uploadTrack", "uploadTrack 异常！", e);
        }
    }

    /**
     * Handles a pushed passenger route choice. Before state 2 it is ignored. In state 2 it
     * triggers a route-version query only with select mode 1 and sync-while-waiting on. From state
     * 3 on, the choice is applied when possible, and the result goes to the callback and back to
     * the passenger as 3007 or 3008.
     */
    private void processSelectRouteInfo(Message message) {
        if (message != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
                if (this.orderState < 2) {
                    SdkLogger.info(true, this.orderId, "司机端，等客状态之前不需要还原乘客选择的路线");
                } else if (this.orderState == 2) {
                    if (this.routeSelectMode == 1 && this.config.isSyncRouteWhenWaiting()) {
                        SdkLogger.info(true, this.orderId, "司机端，等客状态下同步乘客端选择路线");
                        this.sendAction(102, 0L);
                    }
                } else {
                    bundle.setClassLoader(DriverSelectFeedback.class.getClassLoader());
                    DriverSelectFeedback convertData = (DriverSelectFeedback)bundle.getParcelable("dataResult");
                    String selectRouteId = null;
                    boolean selected = false;
                    if (convertData != null) {
                        selectRouteId = convertData.getRouteId();
                        if (orderState == 3 && this.naviInstance != null) {
                            if (this.selectRouteListener != null) {
                                try {
                                    this.selectRouteListener.onSelectRouteId(selectRouteId, 0);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            // Only a path index above 0 is selected. Any other index is treated as
                            // an unknown route id.
                            if (NaviUtil.findPathIndex(this.naviInstance, selectRouteId) > 0) {
                                this.naviInstance.selectMainPathID(Long.parseLong(selectRouteId));
                                this.sendSelectRouteEvent(selectRouteId, RouteUtils.getTimestamp(), convertData.getPosition());
                                selected = true;
                            } else {
                                SdkLogger.warn(true, this.orderId, "司机端，收到push选择路线，routeId不存在：" + selectRouteId);
                            }
                        }
                    }

                    int code = selected ? 3007 : 3008;
                    String msg = SCTXConfig.getErrorDetail(code);
                    if (code != 3007) {
                        SdkLogger.warn(true, this.orderId, "processSelectRouteInfo 失败!" + msg);
                    }

                    if (this.routeCallback != null) {
                        this.routeCallback.onError(code, msg);
                    }

                    if (this.uploader != null) {
                        String content = PushMessageBuilder.build(selectRouteId, convertData.getMessageId(), 1, code, msg, null);
                        this.uploader.uploadPushExchange(content);
                    }

                }
            }
        }
    }

    /**
     * Queued after 100 ms with remove false, so passenger and driver select events are not merged.
     */
    private void sendSelectRouteEvent(String selectRouteId, String selectTime, LatLng lastestLatLng) {
        Message message = Message.obtain();
        message.what = 105;
        message.obj = this.buildSelectRouteEvent(true, selectRouteId, selectTime, lastestLatLng);
        this.postMessage(message, 100L, false);
    }

    /**
     * Passenger-driven events (selectSource 0) carry the passenger's position; driver-driven ones
     * (selectSource 1) do not.
     */
    private OrderUploadRequest buildSelectRouteEvent(boolean convertRoutePoint, String selectRouteId, String selectTime, LatLng lastestLatLng) {
        OrderUploadRequest params = new OrderUploadRequest();
        params.orderId = this.orderId;
        params.orderType = this.orderType;
        params.orderState = this.orderState;
        params.uploadTime = RouteUtils.getTimestamp();
        params.location = this.currentLocation;
        params.selectRouteId = selectRouteId;
        params.selectTime = selectTime;
        if (convertRoutePoint) {
            params.selectSource = 0;
            params.selectPosition = lastestLatLng;
            SdkLogger.info(true, this.orderId, "上传乘客选路事件信息");
        } else {
            params.selectSource = 1;
            SdkLogger.info(true, this.orderId, "上传司机选路事件信息");
        }

        return params;
    }

    /**
     * Applies a pushed way-point list and start/end change. Both are checked, and a single
     * recalculation is queued when either changed something.
     */
    private void processRouteSelectResult(Message message) {
        boolean needUpdate = false;
        if (message != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
                bundle.setClassLoader(RouteSelectResult.class.getClassLoader());
                RouteSelectResult result = (RouteSelectResult)bundle.getParcelable("dataResult");
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getWayPointInfo())) {
                        needUpdate = this.updateWayPointList(result);
                    }

                    if (!TextUtils.isEmpty(result.getStartEndInfo())) {
                        needUpdate |= this.checkStartEndPointUpdate(result);
                    }
                }
            }
        }

        if (needUpdate) {
            this.sendAction(200, 0L);
        }
    }

    /**
     * Handles the route-version reply. On code 10000 or 0 it records the online car-hailing id for
     * select status 1 or 2 and, when the server route should be used, pushes it into navigation.
     * Any case that does not restore a route, including error codes, queues a local recalculation.
     */
    private void processQueryRouteIdResult(Message message) {
        if (message != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
                RouteQueryResponse response = (RouteQueryResponse)bundle.getParcelable("response");
                if (response != null) {
                    int code = response.code;
                    RouteQueryInfo queryInfo = response.info;
                    boolean restored = false;
                    if (code == 10000 || code == 0) {
                        if (queryInfo != null) {
                            if ((queryInfo.selectStatus == 1 || queryInfo.selectStatus == 2) && this.naviInstance != null) {
                                this.naviInstance.getNaviSetting().setOnlineCarHailingId(queryInfo.routeId);
                            }

                            if (queryInfo.routeData != null) {
                                int selectStatus = 0;
                                if (queryInfo.selectStatus == 1) {
                                    selectStatus = 1;
                                }

                                // && binds before ||, so the server route is pushed for select
                                // status 1, or for status 0 with backup routes on. For example,
                                // status 2 becomes 0 and is pushed only with backup routes on.
                                boolean pushRoute = this.backupRouteEnabled && selectStatus == 0 || selectStatus == 1;
                                if (pushRoute) {
                                    if (this.selectRouteListener != null) {
                                        try {
                                            this.selectRouteListener.onSelectRouteId(queryInfo.routeId, selectStatus);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    List<PassengerWayPoint> wayPoints = null;
                                    if (this.wayPointManager != null) {
                                        wayPoints = this.wayPointManager.getActivePoints();
                                    }

                                    // The server route can't be used while way points are active,
                                    // or when its destination differs from endPoi. Both cases
                                    // notify the passenger, recalculate locally, and mark the
                                    // route as restored.
                                    if (wayPoints.size() > 0) {
                                        SdkLogger.warn(true, this.orderId, "processQueryRouteIDByOrderIDResult有途经点情况下无法行程前选路！需要重新算路！");
                                        this.uploadPushErrorSelectRoad(3010);
                                        this.sendAction(200, 0L);
                                        this.routeRestored = true;
                                        return;
                                    }

                                    if (queryInfo.destination != null && (this.endPoi == null || !RouteUtils.isSamePosition(queryInfo.destination, this.endPoi.getCoordinate()))) {
                                        SdkLogger.warn(true, this.orderId, "processQueryRouteIDByOrderIDResult目的地有变更乘客端无法行程前选路！需要重新算路！");
                                        this.uploadPushErrorSelectRoad(3012);
                                        this.sendAction(200, 0L);
                                        this.routeRestored = true;
                                        return;
                                    }

                                    NaviPoi startPoiItem = null;
                                    NaviPoi endPoiItem = null;
                                    if (this.startPoi != null) {
                                        startPoiItem = new NaviPoi(this.startPoi.getName(), this.startPoi.getCoordinate(), this.startPoi.getPoiId());
                                    }

                                    if (this.endPoi != null) {
                                        endPoiItem = new NaviPoi(this.endPoi.getName(), this.endPoi.getCoordinate(), this.endPoi.getPoiId());
                                    }

                                    List<NaviPoi> wayPointNaviPoiList = new ArrayList<NaviPoi>();

                                    for(int i = 0; i < wayPoints.size(); ++i) {
                                        PassengerWayPoint wayPoint = wayPoints.get(i);
                                        if (!wayPoint.isArrived()) {
                                            LatLng latLng = wayPoint.getPosition();
                                            NaviPoi naviPoi = new NaviPoi(null, latLng, wayPoint.getPoiId());
                                            wayPointNaviPoiList.add(naviPoi);
                                        }
                                    }

                                    boolean result = false;
                                    if (this.naviInstance != null) {
                                        this.naviInstance.stopNavi();
                                        // Navigation is stopped before the server route data is
                                        // pushed, with the current start, end, unarrived way
                                        // points and strategy.
                                        result = this.naviInstance.pushDriveRouteWithData(queryInfo.routeData, startPoiItem, endPoiItem, wayPointNaviPoiList, this.routeStrategy);
                                        if (!result) {
                                            SdkLogger.warn(true, this.orderId, "路线还原失败！！");
                                            this.uploadPushErrorSelectRoad(3006);
                                        } else {
                                            SdkLogger.info(true, this.orderId, "路线还原成功！！");
                                        }
                                    }

                                    restored = result;
                                }
                            }
                        }

                        // Any success code marks the route as handled, even when no data was
                        // pushed, so recalculateRoute then calculates locally.
                        this.routeRestored = true;
                    }

                    if (!restored) {
                        this.sendAction(200, 0L);
                    }

                }
            }
        }
    }

    /**
     * Shows the polled passenger position, then polls again after 10 s. It stops when the marker
     * is hidden or the state passes 2.
     */
    private void processPassengerLocation(Message message) {
        boolean userLocationVisible = this.overlayOptions != null && this.overlayOptions.isUserLocationVisible();
        if (userLocationVisible) {
            if (this.orderState <= 2) {
                if (message != null) {
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        PassengerLocationResponse response = (PassengerLocationResponse)bundle.getParcelable("response");
                        PassengerLocation convert = response.data;
                        if (convert != null && this.overlayManager != null) {
                            this.overlayManager.setPassengerPosition(convert.position);
                        }
                    }
                }

                this.sendAction(101, 10000L);
            }
        }
    }

    /**
     * A pushed passenger position pushes the next poll back to 30 s.
     */
    private void processPassengerLocationUpdate(Message message) {
        boolean userLocationVisible = this.overlayOptions != null && this.overlayOptions.isUserLocationVisible();
        if (userLocationVisible) {
            if (this.orderState <= 2) {
                if (message != null) {
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        bundle.setClassLoader(PassengerLocation.class.getClassLoader());
                        PassengerLocation location = (PassengerLocation)bundle.getParcelable("dataResult");
                        if (location != null && this.overlayManager != null) {
                            this.overlayManager.setPassengerPosition(location.position);
                        }
                    }
                }

                this.sendAction(101, 30000L);
            }
        }
    }

    /**
     * Reports the code to the callback and sends it to the passenger as a push message with a
     * random message id.
     */
    private void uploadPushErrorSelectRoad(int errorCode) {
        String tips = SCTXConfig.getErrorDetail(errorCode);
        if (this.routeCallback != null) {
            try {
                this.routeCallback.onError(errorCode, tips);
            } catch (Throwable e) {
                SdkLogger.error(true, this.orderId, "DriverRouteController", "uploadPushMessageSelectRoad", "", e);
            }
        }

        if (this.uploader != null) {
            String content = PushMessageBuilder.build("", UUID.randomUUID().toString(), 0, errorCode, tips, null);
            this.uploader.uploadPushExchange(content);
        }

    }

    /**
     * Applies only versions newer than lastUserInfoVersion. The version advances even when the
     * list matches the current one, which returns false without recalculating. A different list
     * replaces the way points, is uploaded, and the callback gets 1004.
     */
    private boolean updateWayPointList(RouteSelectResult result) {
        long timeStamp = Long.parseLong(result.wayPointTime);
        boolean updated = false;
        if (timeStamp > this.lastUserInfoVersion) {
            List<LatLng> wayPointList = result.wayPoints;
            if (this.wayPointManager != null) {
                this.lastUserInfoVersion = timeStamp;
                if (RouteUtils.isSameList(wayPointList, this.wayPointManager.getPositions())) {
                    return updated;
                }

                this.wayPointManager.addLatLngs(wayPointList);
                this.sendRouteMessage(1);
            }

            if (this.routeCallback != null) {
                try {
                    this.routeCallback.onError(1004, SCTXConfig.getErrorDetail(1004));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            updated = true;
        }

        return updated;
    }

    /**
     * The list's last point is the new end, and its first point is the new start only when there
     * are at least two. A start change is applied only in state 1 and an end change only in state
     * 3, each only when it differs from the current point. The version advances only when one of
     * them is applied.
     */
    private boolean checkStartEndPointUpdate(RouteSelectResult result) {
        boolean startEndUpdate = false;
        boolean deviate = false;
        long timeStamp = Long.parseLong(result.startEndTime);
        if (timeStamp <= this.lastStartEndVersion) {
            startEndUpdate = false;
            return startEndUpdate;
        } else {
            List<LatLng> startEndInfo = result.startEndPoints;
            LatLng newStartLatlng = null;
            LatLng newEndLatlng = null;
            if (startEndInfo != null) {
                int pointSize = startEndInfo.size();
                if (pointSize > 0) {
                    newEndLatlng = startEndInfo.get(pointSize - 1);
                    if (pointSize > 1) {
                        newStartLatlng = startEndInfo.get(0);
                    }
                }
            }

            if (newStartLatlng != null && this.orderState == 1 && this.startPoi != null && !newStartLatlng.equals(this.startPoi.getCoordinate())) {
                this.startPoi = new Poi(null, newStartLatlng, null);
                this.lastStartEndVersion = timeStamp;
                this.pendingRecalc = true;
                startEndUpdate = true;
                if (this.routeCallback != null) {
                    try {
                        this.routeCallback.onError(1011, SCTXConfig.getErrorDetail(1011));
                    } catch (Throwable e) {
                        SdkLogger.error(true, this.orderId, "DriverRouteController", "checkStartEndPointUpdate", "接驾阶段修改上车点 异常！", e);
                    }
                }

                deviate = true;
            }

            if (newEndLatlng != null && this.orderState == 3 && this.endPoi != null && !newEndLatlng.equals(this.endPoi.getCoordinate())) {
                this.endPoi = new Poi(null, newEndLatlng, null);
                this.lastStartEndVersion = timeStamp;
                this.pendingRecalc = true;
                startEndUpdate = true;
                if (this.routeCallback != null) {
                    try {
                        this.routeCallback.onError(1005, SCTXConfig.getErrorDetail(1005));
                    } catch (Throwable e) {
                        SdkLogger.error(true, this.orderId, "DriverRouteController", "checkStartEndPointUpdate_2", "送驾阶段修改上车点 异常！", e);
                    }
                }

                deviate = true;
            }

            // Any applied change uploads the new start and end (route message type 3).
            if (deviate) {
                this.sendRouteMessage(3);
            }

            return startEndUpdate;
        }
    }

    /**
     * Ten consecutive failures of kind 10004 raise uploadInterval to 60000 ms, reset the count and
     * report 1000. Any other result restores the options' interval (10000 without options), resets
     * the count and the position-upload time, and passes its code to the callback.
     */
    private void processRouteUploadResult(Message message) {
        if (message != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
                RouteUploadResponse response = (RouteUploadResponse)bundle.getParcelable("response");
                if (response != null) {
                    int code = response.code;
                    String tips = response.message;

                    try {
                        if (code != 0 && message.what == 10004) {
                            ++this.uploadFailCount;
                            if (this.uploadFailCount >= 10) {
                                this.uploadInterval = 60000;
                                this.uploadFailCount = 0;
                                SdkLogger.warn(true, this.orderId, "processRouteUploadResult 司机端，连续多次轨迹上传失败");
                                if (this.routeCallback != null) {
                                    this.routeCallback.onError(1000, SCTXConfig.getErrorDetail(1000));
                                }

                                return;
                            }
                        }

                        this.uploadInterval = this.overlayOptions != null ? this.overlayOptions.getIntervalUploadDriverPosition() : 10000;
                        this.uploadFailCount = 0;
                        this.lastPositionUploadTime = System.currentTimeMillis();
                        if (this.routeCallback != null) {
                            this.routeCallback.onError(code, tips);
                        }
                    } catch (Throwable e) {
                        SdkLogger.error(true, this.orderId, "DriverRouteController", "doProcessRouteUploadResult", "", e);
                    }

                }
            }
        }
    }

    /**
     * Lets wayPointManager update each point's remaining values from the current step. For type 1
     * orders, the first way point's values become the driver's remaining distance and time.
     */
    private void updateRouteProgress(int stepIndex, int remainStepTime, int remainSegmentDistance) {
        if (this.wayPointManager != null) {
            this.wayPointManager.updateProgress(this.naviInstance, stepIndex, remainStepTime, remainSegmentDistance);
            List<PassengerWayPoint> wayPointList = this.wayPointManager.getPoints();
            if (wayPointList.size() > 0 && this.orderType == 1) {
                PassengerWayPoint wayPoint = wayPointList.get(0);
                this.remainDistance = wayPoint.getRemainDistance();
                this.remainTime = wayPoint.getRemainTime();
                this.routeState.setRemainDistance(this.remainDistance);
                this.routeState.setRemainTime(this.remainTime);
            }

        }
    }

    /**
     * Installs the adapter on the current map right away and keeps it in customInfoWindowAdapter.
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        this.customInfoWindowAdapter = infoWindowAdapter;
        if (this.infoWindowAdapter != null) {
            this.infoWindowAdapter.setInfoWindowAdapter(this.customInfoWindowAdapter);
        }

    }

    /**
     * Opens the navigation component on the same destination and way points as doCalculateRoute.
     * Type 0 goes to startPoi in state 1 and to endPoi otherwise, with way points only in state 3.
     * Other types go to endWayPoint with every unarrived way point. With no usable destination it
     * only shows a toast.
     */
    public void launchNaviComponent(Context context, INaviInfoCallback callback, DriverRouteManager.NaviParams params) {
        SdkLogger.info(true, this.orderId, "调起导航组件");
        List<PassengerWayPoint> rawWayPointList = null;
        if (this.wayPointManager != null) {
            rawWayPointList = this.wayPointManager.getPoints();
        }

        boolean matchWayPoint = false;
        List<Poi> wayPointList = null;
        Poi destPoi = null;
        if (this.orderType == 0) {
            if (this.orderState == 1) {
                destPoi = this.startPoi;
            } else {
                destPoi = this.endPoi;
            }

            if (this.orderState == 3 && rawWayPointList != null && rawWayPointList.size() > 0) {
                matchWayPoint = true;
            }
        } else {
            if (this.endWayPoint != null) {
                destPoi = new Poi(null, this.endWayPoint.getPosition(), this.endWayPoint.getPoiId());
            }

            matchWayPoint = true;
        }

        if (matchWayPoint && rawWayPointList != null && rawWayPointList.size() > 0) {
            wayPointList = new ArrayList<Poi>();

            for (PassengerWayPoint wayPoint : rawWayPointList) {
                if (wayPoint != null && !wayPoint.isArrived()) {
                    Poi poi = new Poi("", wayPoint.getPosition(), "");
                    wayPointList.add(poi);
                }
            }
        }

        // A destination counts as empty when it is null, or when it has neither coordinate nor POI
        // id.
        boolean endPoiEmpty = destPoi == null || destPoi.getCoordinate() == null && destPoi.getPoiId() == null;
        if (endPoiEmpty) {
            SdkLogger.warn(true, this.orderId, "终点为空，无法调起导航组件!");
            Toast.makeText(this.context, "终点为空，无法调起导航！", Toast.LENGTH_SHORT).show();
        } else {
            AmapNaviParams naviParams = new AmapNaviParams((Poi)null, wayPointList, destPoi, AmapNaviType.DRIVER, AmapPageType.NAVI);
            if (this.carInfo != null) {
                naviParams.setCarInfo(this.carInfo);
            }

            naviParams.setShowRouteStrategyPreferenceView(!this.config.isOnlineCarHailingMode());
            if (params != null) {
                naviParams.setNeedCalculateRouteWhenPresent(params.isNeedCalculateRoute());
                naviParams.setTrafficEnabled(params.isTrafficEnable());
                naviParams.setUseInnerVoice(params.isUseInnerVoice());
                if (params.isChangedShowRouteStrategyPreferenceViewStatus()) {
                    naviParams.setShowRouteStrategyPreferenceView(params.isShowRouteStrategyPreferenceView());
                }

                naviParams.setShowExitNaviDialog(params.isShowExitNaviDialog());
                naviParams.setDrawBackUpOverlay(params.isDrawBackUpOverlay());
            } else {
                naviParams.setNeedCalculateRouteWhenPresent(true);
            }

            if (this.carInfo != null) {
                naviParams.setCarInfo(this.carInfo);
            }

            // When navigation has no current path the component must calculate one, whatever the
            // caller asked.
            if (this.naviInstance != null && this.naviInstance.getNaviPath() == null) {
                naviParams.setNeedCalculateRouteWhenPresent(true);
            }

            naviParams.setMultipleRouteNaviMode(this.multipleRouteMode);
            // The component is told not to destroy the shared navigation manager on exit, since
            // this controller keeps using it.
            naviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);
            // A strategy is passed only after something invalidated the last one. In online mode
            // state 1 uses 17 and other states use 10, and a value of 0 or below is not passed.
            if (this.strategyDirty) {
                int tmpStrategy = this.routeStrategy;
                if (this.config != null && this.config.isOnlineCarHailingMode()) {
                    if (this.orderState == 1) {
                        tmpStrategy = 17;
                    } else {
                        tmpStrategy = 10;
                    }
                }

                if (tmpStrategy > 0) {
                    naviParams.setRouteStrategy(tmpStrategy);
                }
            }

            AmapNaviPage.getInstance().showRouteActivity(context, naviParams, callback);
            this.strategyDirty = false;
        }
    }

    public void refreshOverlay() {
        if (this.overlayManager != null) {
            this.overlayManager.zoomToSpan();
        }

    }

    public void setNaviMode(int mode) {
        this.naviMode = mode;
    }

    public void setPresetPoint(LatLng latLng) {
        this.presetPoint = latLng;
    }

    public boolean selectRouteById(long routeId) {
        return this.selectRoute(String.valueOf(routeId));
    }

    /**
     * Clears routeSelectPending and asks navigation to switch to the path. Navigation starts
     * whenever the state is not 2, even when the switch failed. A failure while a choice was
     * pending cancels queued uploads and queues a redraw (action 1004) after 200 ms.
     */
    public boolean selectRoute(String routeId) {
        boolean result = false;
        if (this.naviInstance != null) {
            StringBuilder content = new StringBuilder();
            content.append("司机端，选择路线");
            content.append(", routeId:" + routeId);
            boolean selectBefore = this.routeSelectPending;
            this.routeSelectPending = false;
            result = NaviUtil.selectRoute(this.naviInstance, routeId);
            if (this.orderState != 2) {
                this.naviInstance.startNavi(this.naviMode);
                SdkLogger.info(true, this.orderId, "selectRoute 不是等客状态，直接开启导航，routeId：" + routeId);
            }

            if (!result && selectBefore && this.actionHandler != null) {
                this.actionHandler.removeMessages(104);
                this.actionHandler.removeMessages(1007);
                this.actionHandler.removeMessages(103);
                SdkLogger.warn(true, this.orderId, "selectRoute 选路时算路失败，请求更新路线！");
                this.sendAction(1004, 200L);
            }

            if (result) {
                content.append("，成功！");
                SdkLogger.info(true, this.orderId, "selectRoute " + content.toString());
                // In state 3 a successful switch is reported as a driver select event.
                if (this.orderState == 3) {
                    this.sendDriverSelectEvent(routeId);
                }
            } else {
                // A failure is logged differently when the id is already the current path.
                AMapNaviPath currectPath = this.naviInstance.getNaviPath();
                if (currectPath != null && TextUtils.equals(String.valueOf(currectPath.getPathid()), routeId)) {
                    content.append("选择路线当前路线相同，不需要切换！");
                } else {
                    content.append(", 失败! ");
                }

                SdkLogger.warn(true, this.orderId, "selectRoute " + content.toString());
            }
        }

        return result;
    }

    private void sendDriverSelectEvent(String driverSelectRouteId) {
        Message message = Message.obtain();
        message.what = 105;
        message.obj = this.buildSelectRouteEvent(false, driverSelectRouteId, RouteUtils.getTimestamp(), null);
        this.postMessage(message, 100L, false);
    }

    /**
     * For type 1 orders, removes the first way point matching the user and type. A type 1 match
     * removes the user's record; any other type sets the user's status to 1. A recalculation is
     * queued whether or not anything matched.
     */
    public void changeUserStatus(String userId, int type) {
        try {
            if (!TextUtils.isEmpty(userId) && this.orderType == 1) {
                List<PassengerWayPoint> wayPointList = null;
                if (this.wayPointManager != null) {
                    wayPointList = this.wayPointManager.getPoints();
                }

                if (wayPointList != null && wayPointList.size() > 0) {
                    int targetPointIndex = -1;

                    for(int i = 0; i < wayPointList.size(); ++i) {
                        PassengerWayPoint point = wayPointList.get(i);
                        if (userId.equals(point.getUserId()) && point.getType() == type) {
                            targetPointIndex = i;
                            break;
                        }
                    }

                    if (targetPointIndex > -1) {
                        wayPointList.remove(targetPointIndex);
                        if (this.userInfoList != null && this.userInfoList.size() > 0) {
                            for(int i = 0; i < this.userInfoList.size(); ++i) {
                                UserInfoItem userInfoItem = this.userInfoList.get(i);
                                if (userId.equals(userInfoItem.getUserId())) {
                                    if (type == 1) {
                                        this.userInfoList.remove(userInfoItem);
                                        break;
                                    }

                                    userInfoItem.setStatus(1);
                                    break;
                                }
                            }
                        }
                    }
                }

                this.sendAction(200, 100L);
            }
        } catch (Exception e) {
            SdkLogger.error(true, this.orderId, "DriverRouteController", "changeUserStatus", "", e);
        }

    }

    private void removeActionMessages(int what) {
        if (this.actionHandler != null) {
            this.actionHandler.removeMessages(what);
        }

    }

    /**
     * Queues an action and first removes any pending message with the same what, so repeated calls
     * inside the delay collapse into one run.
     */
    private void sendAction(int action, long delay) {
        Message msg = Message.obtain();
        msg.what = action;
        this.postMessage(msg, delay, true);
    }

    /**
     * Does nothing once actionHandler is null, which covers both a failed init and the time after
     * destroy.
     */
    private void postMessage(Message msg, long delay, boolean remove) {
        if (this.actionHandler != null) {
            if (remove) {
                this.actionHandler.removeMessages(msg.what);
            }

            if (delay > 0L) {
                this.actionHandler.sendMessageDelayed(msg, delay);
            } else {
                this.actionHandler.sendMessage(msg);
            }

        }
    }

    public float getPickupDistance() {
        return this.config.getWayPointDistance();
    }

    /**
     * Runs queued actions on the action thread: 100 order upload, 101 passenger poll, 102
     * route-version query, 103 position-only track upload, 104 full track upload, 105 select
     * event, 200 and 1008 route calculation with and without the preset start, 1004 redraw, 1007
     * spaced upload, and 1013/1014 bearing off/on. Exceptions are logged so the thread keeps
     * running.
     */
    private class ActionHandler extends Handler {
        final String tag = "DriverRouteController$ActionHandler";

        ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    case 100:
                        DriverRouteController.this.handleRouteMessage(msg);
                        break;
                    case 101:
                        DriverRouteController.this.queryOrderRoute();
                        break;
                    case 102:
                        DriverRouteController.this.sendRouteVersion();
                        break;
                    case 103:
                        DriverRouteController.this.uploadTrack(true, false);
                        break;
                    case 104:
                        DriverRouteController.this.uploadTrack(false, true);
                        break;
                    case 105:
                        DriverRouteController.this.uploadSelectRouteEvent(msg);
                        break;
                    case 200:
                        DriverRouteController.this.doCalculateRoute(true);
                        break;
                    case 1004:
                        DriverRouteController.this.refreshRoute();
                        break;
                    case 1007:
                        DriverRouteController.this.scheduleUploadTrack();
                        break;
                    case 1008:
                        DriverRouteController.this.doCalculateRoute(false);
                        break;
                    case 1013:
                        DriverRouteController.this.bearingUpdateEnabled = false;
                        break;
                    case 1014:
                        DriverRouteController.this.bearingUpdateEnabled = true;
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$ActionHandler", "handleMessage", e.getMessage(), e);
            }

        }
    }

    /**
     * Dispatches network replies and pushes on the result thread. 10001 is a passenger poll, 10002
     * a route-version reply, 10003/10004 upload results, 20001 pushed way points or start/end,
     * 20002 a pushed route choice, and 20003 a pushed passenger position.
     */
    private class ResultHandler extends Handler {
        final String tag = "DriverRouteController$ResultHandler";

        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    case 10001:
                        DriverRouteController.this.processPassengerLocation(msg);
                        break;
                    case 10002:
                        DriverRouteController.this.processQueryRouteIdResult(msg);
                        break;
                    case 10003:
                    case 10004:
                        DriverRouteController.this.processRouteUploadResult(msg);
                        break;
                    case 20001:
                        DriverRouteController.this.processRouteSelectResult(msg);
                        break;
                    case 20002:
                        DriverRouteController.this.processSelectRouteInfo(msg);
                        break;
                    case 20003:
                        DriverRouteController.this.processPassengerLocationUpdate(msg);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$ResultHandler", "handleMessage", e.getMessage(), e);
            }

        }
    }

    /**
     * Receives navigation events and serves the map's info window. It keeps navigation state,
     * way-point progress and uploads in step with the route being driven.
     */
    private class DriverRouteManagerListener implements RouteStatusListener, RouteEventListener, AMap.ImageInfoWindowAdapter {
        final String tag = "DriverRouteController$MyDriverRouteManagerListener";

        private DriverRouteManagerListener() {
        }

        @Override
        public void onStartNavi() {
            DriverRouteController.this.naviStarted = true;
        }

        @Override
        public void onSelectRouteId(int routeID) {
            SdkLogger.info(true, DriverRouteController.this.orderId, "MyDriverRouteManagerListener.onSelectRouteId routeId:" + routeID);
        }

        /**
         * Replaces routeState's traffic and queues a spaced full upload (action 1007) in place of
         * a pending position-only one, then redraws traffic on the overlay.
         */
        @Override
        public void onTrafficStatusUpdate() {
            try {
                if (DriverRouteController.this.infoWindowAdapter != null && DriverRouteController.this.overlayManager != null) {
                    AMapNaviPath naviPath = DriverRouteController.this.naviInstance.getNaviPath();
                    List<TrafficSegment> trafficList = new ArrayList<TrafficSegment>();
                    NaviUtil.fillRouteLinks(naviPath, new ArrayList(), trafficList);
                    if (trafficList != null && trafficList.size() > 0 && DriverRouteController.this.routeState != null) {
                        DriverRouteController.this.routeState.setTraffic(trafficList);
                        DriverRouteController.this.actionHandler.removeMessages(103);
                        DriverRouteController.this.sendAction(1007, 0L);
                        if (DriverRouteController.this.overlayManager != null) {
                            DriverRouteController.this.overlayManager.updateTraffic(trafficList);
                        }
                    }
                }
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onTrafficStatusUpdate", "", e);
            }

        }

        /**
         * Feeds every navigation location into uploadPosition. For type 1 orders it also checks
         * whether the driver has left the last reached way point by at least the configured
         * distance. Each call turns raw-fix bearing updates off and pushes their re-enable back to
         * 30 s later; for example, locations at 0 s and 10 s re-enable them at 40 s.
         */
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            try {
                if (DriverRouteController.this.orderState == 0) {
                    return;
                }

                DriverRouteController.this.lastNaviLocation = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
                DriverRouteController.this.uploadPosition(location.getBearing(), DriverRouteController.this.lastNaviLocation);
                if (DriverRouteController.this.orderType == 1 && DriverRouteController.this.wayPointManager != null && DriverRouteController.this.wayPointManager.size() > 0 && DriverRouteController.this.arrivedWayPoint != null) {
                    float distance = AMapUtils.calculateLineDistance(DriverRouteController.this.arrivedWayPoint.getPosition(), DriverRouteController.this.lastNaviLocation);
                    if (distance >= DriverRouteController.this.config.getWayPointDistance()) {
                        StringBuilder content = new StringBuilder();
                        content.append("与途经点");
                        content.append(DriverRouteController.this.arrivedWayPoint.getPosition().toString());
                        content.append("！距离").append(distance).append("米");
                        // If the point is still in wayPointManager it was not really reached, so
                        // it is marked unarrived and the route is recalculated without the preset
                        // start (action 1008). Otherwise it was removed and is simply forgotten.
                        boolean arrivedStatus = DriverRouteController.this.wayPointManager.containsPosition(DriverRouteController.this.arrivedWayPoint);
                        if (arrivedStatus) {
                            DriverRouteController.this.arrivedWayPoint.setArrived(false);
                            DriverRouteController.this.sendAction(1008, 100L);
                            content.append(", 司机没有到达或者移除途经点").append(", 触发重新算路");
                            SdkLogger.warn(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + content.toString());
                        } else {
                            DriverRouteController.this.arrivedWayPoint = null;
                            content.append("，移除途径点。");
                            SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + content.toString());
                        }
                    }
                }
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onLocationChange", "", e);
            }

            if (DriverRouteController.this.actionHandler != null) {
                DriverRouteController.this.actionHandler.removeMessages(1014);
                DriverRouteController.this.sendAction(1013, 0L);
                DriverRouteController.this.actionHandler.sendEmptyMessageDelayed(1014, 30000L);
            }

        }

        /**
         * Simulated arrival is treated like real arrival: state 1 reports the pickup and state 3
         * the destination.
         */
        @Override
        public void onEndEmulatorNavi() {
            try {
                StringBuilder content = new StringBuilder();
                content.append("模拟导航到达 ");
                DriverRouteController.this.arrivedFlag = true;
                if (DriverRouteController.this.orderState == 1) {
                    content.append("乘客上车点");
                    if (DriverRouteController.this.routeCallback != null) {
                        DriverRouteController.this.routeCallback.onArrivePickUpPosition();
                    }
                } else if (DriverRouteController.this.orderState == 3) {
                    content.append("乘客目的地");
                    if (DriverRouteController.this.routeCallback != null) {
                        DriverRouteController.this.routeCallback.onArriveDestination();
                    }
                }

                SdkLogger.info(true, DriverRouteController.this.orderId, content.toString());
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onEndEmulatorNavi", "", e);
            }

        }

        @Override
        public void onArriveDestination() {
            try {
                DriverRouteController.this.arrivedFlag = true;
                StringBuilder content = new StringBuilder();
                content.append("导航到达 ");
                if (DriverRouteController.this.orderState == 1) {
                    content.append("乘客上车点");
                    if (DriverRouteController.this.routeCallback != null) {
                        DriverRouteController.this.routeCallback.onArrivePickUpPosition();
                    }
                } else if (DriverRouteController.this.orderState == 3) {
                    content.append("乘客目的地");
                    if (DriverRouteController.this.routeCallback != null) {
                        DriverRouteController.this.routeCallback.onArriveDestination();
                    }
                }

                SdkLogger.info(true, DriverRouteController.this.orderId, content.toString());
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onArriveDestination", "", e);
            }

        }

        /**
         * A failure of calculation type 200 is retried at once and reported to the passenger as
         * 3006. Other failures go to the route callback as 1001 with the error code.
         */
        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {
            if (calcRouteResult != null) {
                if (calcRouteResult.getCalcRouteType() == 200) {
                    DriverRouteController.this.sendAction(200, 0L);
                    DriverRouteController.this.uploadPushErrorSelectRoad(3006);
                } else {
                    SdkLogger.warn(true, DriverRouteController.this.orderId, "导航算路失败！！！errorCode: " + calcRouteResult.getErrorCode());
                    if (DriverRouteController.this.routeCallback != null) {
                        try {
                            DriverRouteController.this.routeCallback.onError(1001, SCTXConfig.getErrorDetail(1001) + calcRouteResult.getErrorCode() + "]");
                            DriverRouteController.this.routeCallback.onCalculateRouteFailure();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        /**
         * Takes the first active way point as the one reached. arrivedWayPoint is set only when
         * none is pending, and only type 0 points are marked arrived here; type 1 points wait for
         * the distance check in onLocationChange.
         */
        @Override
        public void onArrivedWayPoint(int wayID) {
            if (DriverRouteController.this.wayPointManager != null) {
                PassengerWayPoint arrivedPoint = DriverRouteController.this.wayPointManager.getFirstActive();
                if (arrivedPoint != null) {
                    try {
                        SdkLogger.warn(true, DriverRouteController.this.orderId, "到达途径点, latlng: " + arrivedPoint.getPosition().toString());
                        if (DriverRouteController.this.arrivedWayPoint == null) {
                            DriverRouteController.this.arrivedWayPoint = arrivedPoint;
                        }

                        if (DriverRouteController.this.orderType == 0) {
                            arrivedPoint.setArrived(true);
                        }

                        if (DriverRouteController.this.overlayManager != null) {
                            DriverRouteController.this.overlayManager.setWayPoints(DriverRouteController.this.wayPointManager.getPoints());
                        }
                    } catch (Throwable e) {
                        SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onArrivedWayPoint", "", e);
                    }

                    if (DriverRouteController.this.routeCallback != null) {
                        DriverRouteController.this.routeCallback.onArriveWayPoint(arrivedPoint);
                    }

                }
            }
        }

        /**
         * Copies the remaining values from navigation into routeState and the final end, advances
         * way-point progress, and updates the callback and info window. The window shows whole
         * minutes, for example 150 s as 2.
         */
        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            try {
                DriverRouteController.this.remainDistance = naviInfo.getPathRetainDistance();
                DriverRouteController.this.remainTime = naviInfo.getPathRetainTime();
                DriverRouteController.this.routeState.setRemainDistance(DriverRouteController.this.remainDistance);
                DriverRouteController.this.routeState.setRemainTime(DriverRouteController.this.remainTime);
                if (DriverRouteController.this.endWayPoint != null) {
                    DriverRouteController.this.endWayPoint.setRemainDistance(DriverRouteController.this.remainDistance);
                    DriverRouteController.this.endWayPoint.setRemainTime(DriverRouteController.this.remainTime);
                }

                if (DriverRouteController.this.wayPointManager != null && DriverRouteController.this.wayPointManager.size() > 0) {
                    int curStep = naviInfo.getCurStep();
                    int stepRemainTime = naviInfo.getCurStepRetainTime();
                    int segRemainDistance = naviInfo.getCurStepRetainDistance();
                    DriverRouteController.this.updateRouteProgress(curStep, stepRemainTime, segRemainDistance);
                }

                if (DriverRouteController.this.routeCallback != null) {
                    try {
                        DriverRouteController.this.routeCallback.onRouteStatusChange(naviInfo.getPathRetainDistance(), System.currentTimeMillis() - DriverRouteController.this.routeStartTime, DriverRouteController.this.remainDistance, DriverRouteController.this.remainTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (DriverRouteController.this.overlayManager != null) {
                    if (DriverRouteController.this.infoWindow != null) {
                        DriverRouteController.this.infoWindow.updateInfo(DriverRouteController.this.remainDistance, (long)(DriverRouteController.this.remainTime / 60.0D), 0.0F);
                    }

                    BasePointOverlay marker = DriverRouteController.this.overlayManager.getCarOverlay();
                    if (marker != null) {
                        marker.showInfoWindow();
                    }
                }
            } catch (Throwable e) {
                SdkLogger.error(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener", "onNaviInfoUpdate", "", e);
            }

        }

        /**
         * Records the route ids, lets the callback choose among the paths, and starts navigation
         * unless a choice is pending or the state is 2. A single path never leaves a choice
         * pending.
         */
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult calcRouteResult) {
            try {
                SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener onCalculateRouteSuccess, 算路成功");
                DriverRouteController.this.routeIds = calcRouteResult.getRouteid();
                // In state 3, a path ending at the pickup point is ignored. This return also skips
                // the backup-route pushes below.
                if (DriverRouteController.this.orderState == 3) {
                    AMapNaviPath naviPath = DriverRouteController.this.naviInstance.getNaviPath();
                    if (naviPath != null && DriverRouteController.this.startPoi != null) {
                        NaviLatLng naviLatlng = naviPath.getEndPoint();
                        if (naviLatlng != null) {
                            LatLng latLng = new LatLng(naviLatlng.getLatitude(), naviLatlng.getLongitude());
                            if (latLng.equals(DriverRouteController.this.startPoi.getCoordinate())) {
                                return;
                            }
                        }
                    }
                }

                // Clearing the position lets drawRoutes place the car at the start of the new
                // route.
                if (DriverRouteController.this.routeState != null) {
                    DriverRouteController.this.routeState.setPosition(null);
                }

                List<NaviPathInfo> datas = NaviUtil.getPathInfos(DriverRouteController.this.naviInstance);
                if (DriverRouteController.this.routeCallback != null) {
                    if (datas != null) {
                        DriverRouteController.this.routeSelectPending = DriverRouteController.this.routeCallback.onSelectRoute(datas);
                        if (datas.size() == 1) {
                            DriverRouteController.this.routeSelectPending = false;
                        }
                    }

                    DriverRouteController.this.routeCallback.onCalculateRouteSuccess(DriverRouteController.this.routeIds);
                }

                if (!DriverRouteController.this.routeSelectPending && DriverRouteController.this.orderState != 2 && DriverRouteController.this.naviInstance != null) {
                    DriverRouteController.this.naviInstance.startNavi(DriverRouteController.this.naviMode);
                    SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener onCalculateRouteSuccess 算路成功, 不是等客状态，直接开始导航");
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, this.getClass().getSimpleName(), "onCalculateRouteSuccess");
            }

            // With backup routes on, the passenger is told about a recalculation of type 1 (3009)
            // or of type 200 (3005).
            if (DriverRouteController.this.backupRouteEnabled) {
                if (calcRouteResult.getCalcRouteType() == 1) {
                    SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener onCalculateRouteSuccess 选路状态下，偏航重算，将信息推送给乘客端");
                    DriverRouteController.this.uploadPushErrorSelectRoad(3009);
                } else if (calcRouteResult.getCalcRouteType() == 200) {
                    DriverRouteController.this.uploadPushErrorSelectRoad(3005);
                }

            }
        }

        /**
         * Only in state 3 with backup routes on are alternatives uploaded. A path with way points
         * clears them; otherwise they are built against the current path and a full upload is
         * queued after 201 ms in place of a pending position-only one.
         */
        @Override
        public void updateBackupPath(NaviPath[] naviPaths) {
            SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListener updateBackupPath 备选路线更新");
            if (DriverRouteController.this.orderState == 3 && DriverRouteController.this.backupRouteEnabled) {
                if ((DriverRouteController.this.naviInstance == null || DriverRouteController.this.naviInstance.getNaviType() != -1)
                        && DriverRouteController.this.actionHandler != null && DriverRouteController.this.routeState != null) {
                    AMapNaviPath curPath = DriverRouteController.this.naviInstance.getNaviPath();
                    if (curPath != null) {
                        List<NaviLatLng> wayPoint = curPath.getWayPoint();
                        if (wayPoint != null && wayPoint.size() > 0) {
                            DriverRouteController.this.routeState.setBackupRoutes(new ArrayList());
                        } else {
                            List<RouteData> routeList = NaviUtil.buildRouteList(curPath, naviPaths);
                            DriverRouteController.this.routeState.setBackupRoutes(routeList);
                            DriverRouteController.this.actionHandler.removeMessages(103);
                            DriverRouteController.this.sendAction(104, 201L);
                        }
                    }
                }
            } else {
                SdkLogger.info(true, DriverRouteController.this.orderId, "DriverRouteController$MyDriverRouteManagerListenerupdateBackupPath 非行中或者不允许乘客选路，不需要上传备选路线");
            }
        }

        /**
         * Cancels pending uploads and queues a redraw (action 1004) after 200 ms. The redraw then
         * queues its own full upload.
         */
        @Override
        public void onRouteUpdate() {
            if (DriverRouteController.this.actionHandler != null) {
                DriverRouteController.this.actionHandler.removeMessages(104);
                DriverRouteController.this.actionHandler.removeMessages(1007);
                DriverRouteController.this.actionHandler.removeMessages(103);
                DriverRouteController.this.sendAction(1004, 200L);
            }

        }

        /**
         * While the order runs (state below 4, with an id), a weak signal is sent to the passenger
         * as code 4001.
         */
        @Override
        public void onGpsSignalWeak(boolean weakSignal) {
            String tips;
            if (weakSignal) {
                if (!TextUtils.isEmpty(DriverRouteController.this.orderId)) {
                    if (DriverRouteController.this.orderState < 4) {
                        SdkLogger.warn(true, DriverRouteController.this.orderId, "司机端，GPS信号弱");
                        if (DriverRouteController.this.uploader != null) {
                            tips = PushMessageBuilder.build(UUID.randomUUID().toString(), 0, 4001, SCTXConfig.getErrorDetail(4001));
                            DriverRouteController.this.uploader.uploadPushExchange(tips);
                        }

                    }
                }
            }
        }

        /**
         * Creates the SCTXInfoWindow once and reuses it. onNaviInfoUpdate updates the same view.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            if (DriverRouteController.this.infoWindow == null) {
                DriverRouteController.this.infoWindow = new SCTXInfoWindow(DriverRouteController.this.context);
            }

            return DriverRouteController.this.infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public long getInfoWindowUpdateTime() {
            return 0L;
        }

        /**
         * Selects the focused route and, outside state 2, starts navigation. Both the focus time
         * and the upload time are set to now, so the next position upload waits 3 s.
         */
        @Override
        public void onFocusRoute(RouteData routeData) {
            if (routeData != null) {
                DriverRouteController.this.focusRouteId = routeData.getRouteId();
                NaviUtil.selectRoute(DriverRouteController.this.naviInstance, DriverRouteController.this.focusRouteId);
                if (DriverRouteController.this.orderState != 2 && DriverRouteController.this.naviInstance != null) {
                    DriverRouteController.this.naviInstance.startNavi(DriverRouteController.this.naviMode);
                    SdkLogger.info(true, DriverRouteController.this.orderId, "onFocusRoute 选中路线，非等客状态，直接开启导航");
                    DriverRouteController.this.lastFocusTime = System.currentTimeMillis();
                    DriverRouteController.this.lastPositionUploadTime = DriverRouteController.this.lastFocusTime;
                }

            }
        }
    }
}
