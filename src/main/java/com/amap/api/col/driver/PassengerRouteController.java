/*
 * Tracks a driver's route and position for one order and draws them on a passenger's map. It also
 * runs a separate route-selection view on a second overlay. Public setters record the order, its
 * state and any edits, and each of these schedules work on a private HandlerThread. That thread
 * runs the polling timer and the uploads of location, route edits, selected routes and push
 * messages. Server and local routing replies come back through ResultListener, which dispatches
 * them by result type to processRouteResult and the drive, walk and selection handlers. routeData
 * feeds the main overlay and selectRouteData feeds the selection overlay. setOrderProperty must
 * run first so that polling has an order id, and destroy quits the thread's looper.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.PassengerSelectRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.UserInfo;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PassengerRouteController {
	/**
	 * Name of the ConfigStore group that holds the track start timestamp under the order id;
	 * persistRouteTrackTime writes it, getRouteTrackTime reads it and destroy removes it.
	 */
	private static final String LOCAL_ROUTE_CACHE = "amap_sctx_config";

	private SCTXInfoWindow infoWindow;
	private OverlayManager routeOverlay;
	private AMap aMap;
	private Context context;
	private UserInfo userInfo;
	private int orderState;
	private String orderId = "";
	private int orderType = 0;

	private List<PassengerWayPoint> passengersOnRoute = new ArrayList<>();

	private LatLng pickupPoint;
	private LatLng startPoint;
	private LatLng destinationPoint;

	private List<LatLng> viaPoints = new ArrayList<>();


	private RoutePointHolder routePointHolder;

	private RouteData2 routeData;
	private RouteData2 selectRouteData;

	private RouteOverlayOptions routeOptions;
	private ResultListener resultListener = null;
	private SctxManager requester;
	private PassengerRouteManager.PassengerRouteCallback routeCallback;
	private PassengerRouteManager.DriverPositionCallback driverPositionCallback;

	private AMap.ImageInfoWindowAdapter infoWindowAdapter = null;

	/**
	 * Failure count at which checkNeedOpenDegradeMode starts acting; setMaxRetryCount clamps
	 * negatives to 0, and 0 makes that method return without acting.
	 */
	private int maxRetryCount = 10;
	/**
	 * Serves three roles: the minimum spacing between uploaded location fixes, the fast polling
	 * interval used after state changes and route edits, and the floor applied by
	 * setRefreshInterval.
	 */
	private static int locationUploadIntervalMs = 3000;
	/**
	 * Current polling period: written by setters and result handling, and read on the refresh
	 * thread each time onRouteRefreshTimer reschedules itself.
	 */
	private volatile int refreshIntervalMs = defaultRefreshIntervalMs;


	private static int defaultRefreshIntervalMs = 10000;
	/**
	 * Slow polling period applied after repeated 2001 results; processRouteResult restores the
	 * configured interval once a non-2001 result arrives after at least 10 failures.
	 */
	private static int degradedRefreshIntervalMs = 60000;
	/**
	 * Age after which a pending via-point, destination or pickup change that the server has not
	 * echoed back is reported as failed.
	 */
	private static int routeStaleTimeoutMs = 120000;
	private int noRouteRetryCount = 0;
	private int queryFailCount = 0;


	/**
	 * Fixed-width digit stamp used as the "nothing received" value, so the update-time fields
	 * always parse with Long.parseLong or Double.parseDouble.
	 */
	private static final String DEFAULT_TIME = "19700101000000";

	/**
	 * Update time of the newest backup routes; requestRouteTrack sends whichever of this and
	 * routeUpdateTime is numerically larger.
	 */
	private String naviPathUpdateTime = DEFAULT_TIME;
	/**
	 * Server time of the last driver position after RouteUtils.parseTime; it is compared directly
	 * with System.currentTimeMillis, and getLastPositionTime returns it.
	 */
	private long lastPositionTimeMs;

	/**
	 * When positive, getRouteTrackTime returns this instead of the stored value.
	 */
	private long customTrackTimestamp;
	private String lastPositionTimeText;
	/**
	 * Gap between the last two server position times, passed as the last argument of every
	 * drawRoutes call; it keeps its 10000 start value until two timed positions have arrived.
	 */
	private int positionTimeDelta = 10000;

	private boolean walkRouteEnabled = false;

	/**
	 * The seven message codes work out to 1001, 1003, 1005, 1006, 1007, 1008 and 1009 and must
	 * stay distinct, because sendDelayedMessage removes any pending message with the same code
	 * before queueing a new one.
	 */
	private static final int MSG_DELAYED_ROUTE_REQUEST_TIMER = 1001;
	private static final int MSG_UPLOAD_USER_LOCATION = MSG_DELAYED_ROUTE_REQUEST_TIMER+5;
	private static final int MSG_UPLOAD_ROUTE_CHANGES = MSG_DELAYED_ROUTE_REQUEST_TIMER+2;
	private static final int MSG_REQUEST_ROUTE_TO_PICKUP = MSG_UPLOAD_ROUTE_CHANGES+2;
	private static final int MSG_REQUEST_USER_LOCATION = MSG_UPLOAD_ROUTE_CHANGES+4;
	private static final int MSG_UPLOAD_PUSH_MESSAGE = MSG_REQUEST_USER_LOCATION+1;
	private static final int MSG_UPLOAD_SELECTED_ROUTE = MSG_UPLOAD_PUSH_MESSAGE+1;

	private HandlerThread refreshThread;
	private Handler refreshHandler;
	/**
	 * True after a state change or route edit while polling runs at the short interval;
	 * processRouteResult clears it and restores the configured interval on the first route update.
	 */
	private boolean fastRefreshMode = false;
	/**
	 * Each of these three change times is -1 while no change is pending; otherwise it holds the
	 * upload time, which lets handlePassengerUpdate tell a requested change from an unrequested
	 * one and time it out.
	 */
	private long viaPointChangeTime = -1;
	private long destinationChangeTime = -1;
	private long pickupChangeTime = -1;

	private LatLng userLocation;

	private String routeUpdateTime = DEFAULT_TIME;
	private String trafficUpdateTime = DEFAULT_TIME;
	private List<LatLng> walkRouteLine;
	private boolean routeRequestSucceeded = false;
	private boolean pushDisconnected = false;
	private LocationHelper locationHelper;
	/**
	 * Last fix actually queued for upload; its getTime is the reference for the 3000 ms spacing.
	 */
	private Inner_3dMap_location lastUploadedLocation;
	private AMap selectAMap;
	private OverlayManager selectOverlay;
	private RouteOverlayOptions selectRouteOptions;
	/**
	 * True when the selection map equals the main map; in that case starting or stopping selection
	 * toggles selection on the main overlay.
	 */
	private boolean sameMapAsSelect = false;

	/**
	 * Time of the last selection refresh; refreshSelectRoute refuses calls less than 6000 ms after
	 * it, and startPassengerSelectRoute resets it to 0 so the first refresh passes.
	 */
	private long lastSelectRouteTime;

	/**
	 * Placeholder route id used when the server sends points but no route list; a switchedRouteId
	 * equal to it means no route has been switched to.
	 */
	private final String defaultRouteId = "select_route_only_one_000001";
	private final String currentRouteLabel = "当前路线";
	/**
	 * Id of the first route in the latest route list; selectRoute compares requests against it.
	 */
	private String selectedRouteId = defaultRouteId;

	/**
	 * Route the user last switched to or focused; updateSelectRoutes reapplies it after each
	 * redraw.
	 */
	private String switchedRouteId = defaultRouteId;

	/**
	 * Selection state: 0 before the first start, 1 while selecting, -1 after stopSelectRoute.
	 */
	private int selectState = 0;

	private PassengerSelectRouteManager.PassengerRouteSelectCallback routeSelectCallback = null;
	private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
		// Starts at 0, so the first qualifying fix requests a walk route at once.
		public long lastRouteRequestTime;

		@Override
		public void onLocation(Inner_3dMap_location location) {
			userLocation = new LatLng(location.getLatitude(), location.getLongitude());
			if (routeOverlay != null) {
				routeOverlay.setUserLocation(userLocation);
			}
			// A fix is uploaded only while upload is enabled, the order state is 1 or 2 and the
			// reported accuracy is at most 200; a fix with accuracy 250 is drawn but never
			// uploaded.
			boolean enableLocationUpload = routeOptions != null && routeOptions.isUserLocationUploadEnable()
					&& (orderState == 1
					|| orderState == 2)
					&& location.getAccuracy() <= 200;
			if (enableLocationUpload) {
				// Spacing is measured on fix times: after an upload at time T, a fix at T+2500 is
				// skipped and one at T+3000 is queued.
				if (lastUploadedLocation == null || (location.getTime() - lastUploadedLocation.getTime() >= locationUploadIntervalMs)) {
					sendDelayedMessage(MSG_UPLOAD_USER_LOCATION, 0, location);
					lastUploadedLocation = location;
				}
			}
			if (orderState != 0 && walkRouteEnabled) {
				if (pickupPoint != null) {
					if (orderState <= 2) {
						if (pickupPoint != null) {
							// Limits walk route requests to one per 60 seconds; the 100 ms delayed
							// message replaces any pending one.
							if (System.currentTimeMillis() - lastRouteRequestTime > 60*1000) {
								sendDelayedMessage(MSG_REQUEST_ROUTE_TO_PICKUP, 100);
								lastRouteRequestTime = System.currentTimeMillis();
							}
						}
					}
				}
			}
		}
	};

	public PassengerRouteController(Context context, AMap amap, RouteOverlayOptions options) {
		SdkLogger.init(context);
		SdkInitializer.init(context);
		SdkLogger.info(false, "", "<init> PassengerRouteController");
		if (context != null) {
			// Only the application context is kept, and a null context leaves the field null.
			this.context = context.getApplicationContext();
		}
		this.aMap = amap;
		if (options == null) {
			routeOptions = new RouteOverlayOptions();
		} else {
			routeOptions = options;
		}
		// Created before any selection overlay, because initSelectOverlay passes it as that
		// overlay's listener.
		routeFocusListener = new RouteFocusListener();

		// The handler thread is started before the requester exists, so replies that schedule
		// messages already find refreshHandler set.
		initRefreshHandler();
		resultListener = new ResultListener();
		requester = new SctxManager(this.context);
		requester.initRouteService(context);
		requester.setListener(resultListener);
		if (routeData == null) {
			routeData = new RouteData2();
		}
		if (selectRouteData == null) {
			selectRouteData = new RouteData2();
		}
		routePointHolder = new RoutePointHolder();
	}

	/**
	 * If the thread or handler cannot be created, refreshHandler stays null and every
	 * sendDelayedMessage becomes a no-op, so polling and uploads never run.
	 */
	private void initRefreshHandler() {
		try {
			refreshThread = new HandlerThread("PassengerRefreshThread");
			refreshThread.start();
			refreshHandler = new Handler(refreshThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_DELAYED_ROUTE_REQUEST_TIMER:
							onRouteRefreshTimer();
							break;
						case MSG_UPLOAD_ROUTE_CHANGES:
							uploadRouteChanges();
							break;
						case MSG_REQUEST_ROUTE_TO_PICKUP:
							requestRouteToPickup();
							break;
						case MSG_UPLOAD_USER_LOCATION:
							// The order id is read when the message is handled, while the location
							// is the fix captured when the message was queued.
							uploadUserLocation(orderId, (Inner_3dMap_location) msg.obj);
							break;
						case MSG_REQUEST_USER_LOCATION:
							sendLocationRequest();
							break;
						case MSG_UPLOAD_PUSH_MESSAGE:
							uploadPushMessage((String) msg.obj);
							break;
						case MSG_UPLOAD_SELECTED_ROUTE:
							uploadSelectedRoute((String) msg.obj);
							break;
					}
				}
			};
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


	public void setOrderProperty(OrderProperty orderProperty) throws AMapException {
		setOrderProperty(orderProperty, null, null);
	}

	/**
	 * A null orderProperty does nothing. AMapException from the checks is rethrown to the caller,
	 * while any other failure is only logged.
	 */
	public void setOrderProperty(OrderProperty orderProperty, LatLng start, LatLng destination) throws AMapException {
		if (orderProperty != null) {
			orderId = orderProperty.getOrderId();
			if (RouteUtils.isEmpty(orderId)) {
				SdkLogger.warn(false, "", "setOrderProperty 订单ID为空");
				throw new AMapException("订单ID设置有误");
			}
			orderType = orderProperty.getOrderType();
			try {
				SdkLogger.info(false, orderId, "设置订单信息");
				if (selectOverlay != null) {
					selectOverlay.setPickup(pickupPoint);
					selectOverlay.setDestination(destinationPoint);
				}
				if (routeData != null) {
					routeData.setOrderType(orderType);
				}

				// For order type 1 the start and destination come from the user info, not from the
				// arguments, and that user info is kept for carpool matching.
				if (orderType == 1) {
					UserInfo user = orderProperty.getUserInfo();
					if (user != null && !TextUtils.isEmpty(user.getUserId()) && user.getStartPoint() != null) {
						userInfo = user;
						start = user.getStartPoint();
						destination = user.getEndPoint();
					} else {
						String warnText = "";
						if (user == null) {
							warnText = "用户信息为空！";
						} else if (TextUtils.isEmpty(user.getUserId())) {
							warnText = "用户ID为空！";
						} else if (user.getStartPoint() == null) {
							warnText = "用户起点为空！";
						}
						SdkLogger.warn(false, orderId, "设置拼车单订单信息, 用户信息不正确, " + warnText);
						throw new AMapException("请检查是否正确设置用户信息");
					}
				} else if (start == null) {
					SdkLogger.warn(false, orderId, "设置订单信息, 上车点为空!!");
					throw new AMapException("上车点为空");
				}
				initLocationHelper();
				// The start argument goes into the pickup slot of initOrderProperty, so it becomes
				// pickupPoint while startPoint is set to null.
				initOrderProperty(orderProperty, null, start, destination);
			} catch (AMapException e) {
				throw e;
			} catch (Throwable t) {
				SdkLogger.error(false, orderId, "PassengerRouteController", "setOrderProperty",
						"setOrderProperty 发生异常", t);
			}
		}
	}

	public void setOrderPropertyById(String orderId, LatLng start, LatLng pickup, LatLng destination)
			throws AMapException {
		SdkLogger.warn(false, orderId, "使用了不推荐的方法，setOrderProperty");
		initOrderProperty(new OrderProperty(0, orderId), start, pickup, destination);
	}

	/**
	 * Stores the points, hands the order to the requester, opens the push channel and builds or
	 * updates the main overlay. Failures after the id check are logged rather than thrown.
	 */
	private void initOrderProperty(OrderProperty orderProperty, LatLng start, LatLng pickup, LatLng destination)
			throws AMapException {
		this.orderId = orderProperty.getOrderId();
		startPoint = start;
		pickupPoint = pickup;
		destinationPoint = destination;

		if (TextUtils.isEmpty(orderId)) {
			SdkLogger.warn(false, "", "初始化订单信息出错， 订单ID为空！！！");
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}

		try {
			if (requester != null) {
				requester.setOrderProperty(orderProperty);
				requester.startPush(orderId, 0);
			}

			SdkLogger.info(false, orderId, "initOrderProperty 初始化订单信息 ");
			initOverlay();
		} catch (Throwable t) {
			SdkLogger.error(false, orderId, "PassengerRouteController", "initOrderProperty",
					"初始化订单信息异常", t);
		}

	}

	/**
	 * States 1 to 5 each dispatch to a handler below, and any other value is only stored. State 3
	 * also forgets the selected and switched routes, so route selection starts fresh once the
	 * passenger is in the car.
	 */
	public void setOrderState(int orderState) {
		SdkLogger.info(false, orderId, "PassengerRouteController 修改订单状态: " + orderState);
		this.orderState = orderState;
		if (selectRouteData != null) {
			selectRouteData.setOrderState(this.orderState);
		}
		if (this.orderState == 3) {
			selectedRouteId = defaultRouteId;
			switchedRouteId = defaultRouteId;
		}
		try {
			switch (orderState) {
				case 1:
					enterPreDepartureState();
					break;
				case 2:
					enterPickupState();
					break;
				case 3:
					enterInCarState();
					break;
				case 4:
					enterArrivedState();
					break;
				case 5:
					onPushConnected();
					break;
			}
		} catch (Throwable e) {
			SdkLogger.error(false, orderId, "PassengerRouteController", "setOrderState", "setOrderState 发生异常", e);
		}
	}

	/**
	 * Polling winds down here because onRouteRefreshTimer reschedules only while the state is
	 * below 4; the camera is fitted once with auto zoom turned off.
	 */
	private void enterArrivedState() {
		stopLocationUpdates();
		if (requester != null) {
			requester.closePush();
		}
		routeData.setOrderState(orderState);
		if (routeOverlay != null) {
			routeOverlay.setOrderState(orderState);
			routeOverlay.show();
			routeOverlay.setAutoZoomToSpan(false);
			routeOverlay.fitCamera();
		}
	}

	/**
	 * Drops any pending walk route request and clears local drawings before polling the server
	 * route at the fast interval.
	 */
	private void enterInCarState() {
		if (refreshHandler != null) {
			refreshHandler.removeMessages(MSG_REQUEST_ROUTE_TO_PICKUP);
		}
		if (routeOverlay != null) {
			routeOverlay.clearWalkLine();
			routeOverlay.clearRoutes();
		}
		cancelRouteQuery();
		onPushConnected();
		// Must run before routeData takes the new state at the end of this method, because
		// persistRouteTrackTime only stores a timestamp when routeData's state differs from the
		// one passed in.
		persistRouteTrackTime(orderState);
		fastRefreshMode = true;
		refreshIntervalMs = locationUploadIntervalMs;
		routeData.setOrderState(orderState);
	}

	/**
	 * Clears the drawn and cached route before polling, so nothing from an earlier state stays on
	 * screen.
	 */
	private void enterPickupState() {
		if (routeOverlay != null) {
			routeOverlay.clearRoutes();
		}
		if (routeData != null) {
			routeData.clear();
		}
		onPushConnected();
	}

	/**
	 * Stops any local route service, polls at once and keeps polling every 3000 ms until the first
	 * route update.
	 */
	private void enterPreDepartureState() {
		routeData.setOrderState(orderState);
		cancelRouteQuery();
		onPushConnected();
		fastRefreshMode = true;
		refreshIntervalMs = locationUploadIntervalMs;
	}

	/**
	 * Moves the main overlay to another map: the old overlay is released and a new one is redrawn
	 * from the cached routeData and passengers, so no server call is needed.
	 */
	public void setAMap(AMap map) {
		if (aMap == map) {
			return;
		}
		if (routeOverlay != null) {
			routeOverlay.release();
			routeOverlay = null;
		}
		aMap = map;
		if (aMap != null) {
			if (routeOptions != null && routeOptions.getInfoWindowAdapter() != null) {
				aMap.setInfoWindowAdapter(routeOptions.getInfoWindowAdapter());
			}
			routeOverlay = new OverlayManager(context, aMap, routeOptions, pickupPoint, destinationPoint, resultListener, true);
			// In state 2 the cached points are emptied before redrawing, so no route line is
			// shown.
			if (orderState == 2) {
				List<LatLng> points = new ArrayList<>();
				routeData.setPoints(points);
			}
			routeOverlay.updateRoutes(routeData, true, false, false);
			routeOverlay.updatePassengers(passengersOnRoute);
			BasePointOverlay pointOverlay = routeOverlay.getBaseOverlay();
			if (pointOverlay != null) {
				pointOverlay.showInfoWindow();
			}
			if (walkRouteEnabled && pickupPoint != null && orderState <= 2) {
				sendDelayedMessage(MSG_REQUEST_ROUTE_TO_PICKUP, 100);
			}
		}
	}

	/**
	 * Synchronized with uploadRouteChanges, which reads viaPoints. Only non-carpool orders in
	 * state 3 accept the change.
	 */
	public synchronized void setViaPoints(List<LatLng> points) {
		SdkLogger.info(false, orderId, "PassengerRouteController 变更途经点");

		if (orderType == 1) {
			SdkLogger.warn(false, orderId, "PassengerRouteController 拼车单修改途径点无效!");
			return;
		}

		if (orderState != 3) {
			SdkLogger.warn(false, orderId, "PassengerRouteController未上车修改途径点无效!");
			return;
		}

		viaPoints = points;
		// The 100 ms delay replaces any pending upload, so several quick edits become one upload.
		sendDelayedMessage(MSG_UPLOAD_ROUTE_CHANGES, 100);
	}

	/**
	 * Only non-carpool orders in state 3 accept a new destination. It is staged in
	 * routePointHolder, and uploadRouteChanges compares it with destinationPoint.
	 */
	public void setDestination(LatLng point) {
		if (orderType == 1) {
			SdkLogger.warn(false, orderId, "PassengerRouteController 拼车单不允许更改终点！！");
			return;
		}

		if (orderState != 3) {
			SdkLogger.warn(false, orderId, "PassengerRouteController 乘客未上车不允许更改终点！！");
			return;
		}

		if (point == null) {
			SdkLogger.warn(false, orderId, "PassengerRouteController终点为空，无法进行更改！！");
			return;
		}
		SdkLogger.info(false, orderId,
				" 修改目的地到：" + point.toString());
		if (routePointHolder != null) {
			routePointHolder.setDestination(point);
			sendDelayedMessage(MSG_UPLOAD_ROUTE_CHANGES, 100);
		}
	}

	/**
	 * A pickup change is accepted only for non-carpool orders in state 1, and is staged the same
	 * way as a destination change.
	 */
	public void setPickupPoint(LatLng point) {
		if (orderType == 1) {
			SdkLogger.warn(false, orderId, "PassengerRouteController拼车单无法变更上车点！！！");
			return;
		}

		if (orderState != 1) {
			SdkLogger.warn(false, orderId, "当前状态为：" + orderState + ", 无法变更上车点！！");
			return;
		}

		if (point == null) {
			SdkLogger.warn(false, orderId, "上车点为空，无法变更上车点！！");
			return;
		}

		SdkLogger.info(false, orderId, "变更上车点：" + point.toString());
		if (routePointHolder != null) {
			routePointHolder.setPickup(point);
			sendDelayedMessage(MSG_UPLOAD_ROUTE_CHANGES, 100);
		}
	}

	/**
	 * Asks the requester to compute a route from the user's last fix to the pickup point; the
	 * result arrives through resultListener.
	 */
	private void requestRouteToPickup() {
		if (requester != null) {
			requester.calculateRoute(userLocation, pickupPoint, false);
		}
	}

	/**
	 * Resets the 2001 failure count and stops the requester's local route service.
	 */
	private void cancelRouteQuery() {
		queryFailCount = 0;
		if (requester != null) {
			requester.stopRouteService();
		}
	}

	/**
	 * Registers and starts the location helper only once per controller.
	 */
	private void initLocationHelper() {
		if (locationHelper == null) {
			locationHelper = LocationHelper.getInstance(context);
			if (locationHelper != null) {
				locationHelper.addListener(locationListener);
				locationHelper.start();
			}
		}
	}

	private void stopLocationUpdates() {
		if (locationHelper != null) {
			locationHelper.removeListener(locationListener);
			locationHelper.stop();
		}
	}

	/**
	 * Runs the polling timer immediately, replacing any scheduled run.
	 */
	void onPushConnected() {
		sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, 0);
	}

	public void setRouteCallback(PassengerRouteManager.PassengerRouteCallback callback) {
		routeCallback = callback;
	}

	/**
	 * Reuses an existing overlay by moving its markers. A custom info window adapter from the
	 * options takes precedence over the built-in one.
	 */
	private void initOverlay() {
		try {
			if (aMap != null) {
				if (routeOverlay == null) {
					routeOverlay = new OverlayManager(context, aMap, routeOptions, pickupPoint, destinationPoint,
							resultListener, false);
				} else {
					routeOverlay.setPickup(pickupPoint);
					routeOverlay.setDestination(destinationPoint);
				}
				if (routeOptions != null && routeOptions.getInfoWindowAdapter() != null) {
					aMap.setInfoWindowAdapter(routeOptions.getInfoWindowAdapter());
				} else {
					if (infoWindowAdapter == null) {
						infoWindowAdapter = new DriverInfoWindowAdapter();
					}
					aMap.setInfoWindowAdapter(infoWindowAdapter);
				}
			}
			// A positive interval in the options replaces the current polling period.
			if (routeOptions.getIntervalRefreshDriverPosition() > 0) {
				refreshIntervalMs = routeOptions.getIntervalRefreshDriverPosition();
			}
		} catch (Throwable t) {
			SdkLogger.error(false, orderId, "PassengerRouteController", "init", "init发生异常！！", t);
		}
	}

	/**
	 * Sends one route-track query. The route time is the larger of the route and backup-route
	 * stamps: for example, route stamp 5 and backup stamp 7 would send 7.
	 */
	private synchronized void requestRouteTrack() {
		try {
			if (requester != null && !TextUtils.isEmpty(orderId)) {
				SdkLogger.info(false, orderId, "乘客端，主动请求司机路线数据");
				String routeTime = routeUpdateTime;
				if (RouteUtils.isEmpty(routeUpdateTime)) {
					routeTime = DEFAULT_TIME;
				}
				if (!RouteUtils.isEmpty(naviPathUpdateTime)) {
					if (Long.parseLong(naviPathUpdateTime) > Long.parseLong(routeTime)) {
						routeTime = naviPathUpdateTime;
					}
				}
				if (RouteUtils.isEmpty(trafficUpdateTime)) {
					trafficUpdateTime = DEFAULT_TIME;
				}
				TrackRequest trackRequest = new TrackRequest(orderId, orderType, routeTime, trafficUpdateTime, getRouteTrackTime(),
						routeOptions.isDrawPassedTrace(), orderState);
				if (userInfo != null) {
					trackRequest.setUserId(userInfo.getUserId());
				}
				requester.queryRouteTrack(trackRequest);
			}
		} catch (Throwable t) {
			ErrorReporter.report(t, getClass().getSimpleName(), "getRouteTrack");
		}
	}

	/**
	 * Returns true when the driver position in routeData should be redrawn. A new position or
	 * driver state is taken as is. An unchanged one is ignored for up to 120000 ms after the last
	 * server time, then replaced by driverPositionCallback when one is set.
	 */
	private boolean updateDriverPosition(RouteResponse response) {
		if (!RouteUtils.isEmpty(response.updateTime)) {
			lastPositionTimeText = response.updateTime;
			long newPositionTimeMs = RouteUtils.parseTime(lastPositionTimeText);
			// Example: server times parsing to 50000 and then 53000 make positionTimeDelta 3000.
			if (lastPositionTimeMs > 0) {
				positionTimeDelta = (int) (newPositionTimeMs - lastPositionTimeMs);
			}
			lastPositionTimeMs = newPositionTimeMs;
		}
		LatLng position = routeData.getDriverPosition();
		position = routeData.getDriverPosition();
		LatLng drivingPosition = response.driverPosition;
		if (RouteUtils.isSamePoint(position, drivingPosition)
				&& response.getDriverState() == routeData.getDriverState()) {
			// When no server time has been seen, the 120-second window starts now instead of at
			// the epoch.
			if (lastPositionTimeMs < 1000) {
				lastPositionTimeMs = System.currentTimeMillis();
			}
			long positionDeltaMs = System.currentTimeMillis() - lastPositionTimeMs;
			if (positionDeltaMs <= 120000L) {
				return false;
			} else {
				StringBuilder errorInfo = new StringBuilder();
				errorInfo.append("司机位置不变超过").append(120).append("秒").append("!");
				if (driverPositionCallback == null) {
					errorInfo.append("无法使用降级策略获取!!");
					SdkLogger.warn(false, orderId, "checkDriverPostionIsUpdate " + errorInfo.toString());
					errorInfo.delete(0, errorInfo.length());
					return false;
				} else {
					position = driverPositionCallback.getDriverPosition();
					errorInfo.append("使用降级策略获取位置，");
					if (position != null) {
						errorInfo.append("位置信息：").append(position.toString());
					} else {
						errorInfo.append("位置信息为空！！");
					}
					SdkLogger.warn(false, orderId, "checkDriverPostionIsUpdate " + errorInfo.toString());
					errorInfo.delete(0, errorInfo.length());
				}
			}
		} else {
			position = drivingPosition;
		}
		routeData.setDriverPosition(position);
		return true;
	}

	/**
	 * Returns true only when at least two way points arrived and the route may be applied. For
	 * non-carpool orders that requires the route stamp to be numerically at least the navigation
	 * stamp; a missing navigation stamp falls back to DEFAULT_TIME.
	 */
	private boolean updateRouteOverlay(RouteResponse response) {
		if (orderType == 0) {
			routeData.setOrderState(response.getOrderStatus());
		}
		boolean isRouteReturn = false;
		boolean hasRoute = response.wayPoints != null && response.wayPoints.size() > 1;
		if (hasRoute) {
			if (!RouteUtils.isEmpty(response.routeUpdateTime)) {
				routeUpdateTime = response.routeUpdateTime;
			}
			String naviUpdateTime = DEFAULT_TIME;
			if (!RouteUtils.isEmpty(response.naviUpdateTime)) {
				naviUpdateTime = response.naviUpdateTime;
			}
			double routeTime = Double.parseDouble(routeUpdateTime);
			double naviTime = Double.parseDouble(naviUpdateTime);
			boolean canUpdate = orderType == 1 ? true : routeTime >= naviTime;
			if (canUpdate) {
				SdkLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 路线更新");
				// Clears any locally calculated fallback route before the server route is applied.
				finishRouteUpdate();

				routeRequestSucceeded = true;

				if (orderType == 1) {
					List<UserInfo> users = response.passengers;
					if (users != null && users.size() > 0) {
						updateCarpoolPassengers(response, users);
					}
				} else {
					updateRouteByState(response);
				}
				isRouteReturn = true;
			} else {
				isRouteReturn = false;
				SdkLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 不需要更新路线！！！");
			}
		} else {
			if (SdkLogger.debugEnabled) {
				SdkLogger.debug("updateOverlayWhenRouteIsReturn 主路线没有更新！！！", false);
			}
		}
		// Backup routes alone also mark the request as succeeded, which onDataType needs before it
		// slows polling.
		if (response.backupRoutes != null && response.backupRoutes.size() > 0) {
			SdkLogger.info(false, orderId, "updateOverlayWhenRouteIsReturn 备选路线更新");
			routeRequestSucceeded = true;
		}
		return isRouteReturn;
	}

	/**
	 * Returns true whenever the response carries a backup list, even an empty one.
	 */
	private boolean updateNaviPaths(RouteResponse response) {
		boolean isNaviPathUpdate = false;
		if (response.backupRoutes != null) {
			if (!RouteUtils.isEmpty(response.backupUpdateTime)) {
				naviPathUpdateTime = response.backupUpdateTime;
			}
			routeData.setBackupRoutes(response.backupRoutes);
			isNaviPathUpdate = true;
		}
		return isNaviPathUpdate;
	}

	/**
	 * A non-positive response status keeps points only in state 3 or when a destination is known,
	 * and otherwise empties them; extra points are kept only in state 3.
	 */
	private void updateRouteByState(RouteResponse response) {
		if (response.getOrderStatus() <= 0) {
			routeData.setExtraPoints(null);
			if (orderState == 3 || destinationPoint != null) {
				routeData.setPoints(response.wayPoints);
				if (orderState == 3) {
					if (response.extraPoints != null && response.extraPoints.size() > 0) {
						routeData.setExtraPoints(response.extraPoints);
					}
				}
			} else {
				routeData.setPoints(new ArrayList<LatLng>());
			}
		} else {
			routeData.setPoints(response.wayPoints);
			if (!RouteUtils.isEmpty(response.routeTimestamp)) {
				routeData.setRouteTimestamp(Long.parseLong(response.routeTimestamp));
			}
			routeData.setExtraPoints(null);
			if (orderState == 3) {
				if (response.extraPoints != null && response.extraPoints.size() > 0) {
					routeData.setExtraPoints(response.extraPoints);
				}
			}
		}
	}

	/**
	 * Updates this user's way-point indices and points, and collects other riders' pickups and
	 * drop-offs that lie before this user's next stop. If this user is not in the list, the route
	 * is cleared.
	 */
	private void updateCarpoolPassengers(RouteResponse response, List<UserInfo> users) {
		boolean userIsExist = false;
		if (passengersOnRoute == null) {
			passengersOnRoute = new ArrayList<>();
		}
		for (UserInfo user : users) {
			String uid = user.getUserId();
			if (uid.equals(userInfo.getUserId())) {
				userInfo.setStartWayPointIndex(user.getStartWayPointIndex());
				userInfo.setEndWayPointIndex(user.getEndWayPointIndex());
				userInfo.setOrderStatus(user.getOrderStatus());
				routeData.setOrderState(user.getOrderStatus());
				List<LatLng> points = response.wayPoints;
				points = RouteUtils.buildUserPoints(points, userInfo, orderState);
				if (points != null) {
					routeData.setPoints(points);
				}
				userIsExist = true;
				break;
			}
		}
		passengersOnRoute.clear();
		List<LatLng> points = response.wayPoints;
		for (UserInfo user : users) {
			if (!user.getUserId().equals(userInfo.getUserId())) {
				// The cut-off is this user's start index in state 1 and end index otherwise. For
				// example, own start 5 in state 1, another rider with start 2 and end 7 adds only
				// the pickup at index 2; index 0 is never added.
				int userStart = orderState == 1 ? userInfo
						.getStartWayPointIndex() : userInfo.getEndWayPointIndex();
				int pickupIndex = user.getStartWayPointIndex();
				if (pickupIndex > 0 && pickupIndex < userStart) {
					PassengerWayPoint pwp = new PassengerWayPoint(0, user
							.getUserId(), points.get(pickupIndex), pickupIndex);
					pwp.setStatus(1);
					passengersOnRoute.add(pwp);
				}
				int destIndex = user.getEndWayPointIndex();
				if (destIndex > 0 && destIndex < userStart) {
					PassengerWayPoint pwp = new PassengerWayPoint(1, user
							.getUserId(), points.get(destIndex), destIndex);
					pwp.setStatus(1);
					passengersOnRoute.add(pwp);
				}
			}
		}
		if (!userIsExist) {
			if (routeOverlay != null) {
				routeOverlay.clearRoutes();
			}
			routeData.clear();
		} else {
			if (routeOverlay != null) {
				routeOverlay.updatePassengers(passengersOnRoute);
			}
		}
	}

	/**
	 * Shows only the driver by emptying points and redrawing, zeroes the remaining distance and
	 * time on the response, and reports 2003.
	 */
	private void handleEmptyRoute(int status, RouteResponse response) {
		routeData.setPoints(new ArrayList<LatLng>());
		routeData.setDriverPosition(response.driverPosition);
		routeData.setOrderState(orderState);
		if (routeOverlay != null) {
			routeOverlay.clearRoutes();
			routeOverlay.updateRoutes(routeData, false, false, false);
		}
		response.remainDistance = 0;
		response.remainDuration = 0;
		if (routeCallback != null) {
			reportError(2003, false);
			LatLng driverPosition = response.driverPosition;
			if (driverPosition != null) {
				routeCallback.onDriverPositionChange(driverPosition);
			}
		}
	}

	/**
	 * Only code 2001 counts as unusable: each one increments queryFailCount and may trigger the
	 * fallback. Every other code returns true.
	 */
	private boolean checkQueryResultAvailable(int errorCode) {
		if (errorCode == 0) {
			return true;
		} else if (errorCode == 2001) {
			queryFailCount++;
			if (routeCallback != null) {
				SdkLogger.warn(false, orderId, "checkResultIsAvailable 从请求结果中无法获取订单ID");
				reportError(2001, false);
			}
			checkNeedOpenDegradeMode(queryFailCount, maxRetryCount);

			// The slowdown threshold is at least 10: with maxRetryCount 3, the fallback runs from
			// the 3rd failure but the 60000 ms interval starts at the 10th; with 20, both start at
			// the 20th.
			int notFoundCount = Math.max(10, maxRetryCount);
			if (queryFailCount >= notFoundCount) {
				SdkLogger.warn(false, orderId, "checkResultIsAvailable 连续10次查询不到调整轮循间隔为"
						+ degradedRefreshIntervalMs + " ms");
				refreshIntervalMs = degradedRefreshIntervalMs;
			}
			return false;
		}
		return true;
	}

	/**
	 * The info window opens only when both the remaining distance and duration are non-zero.
	 */
	private void showDriverInfoWindow(RouteResponse response) {
		if (routeOverlay != null) {
			BasePointOverlay pointOverlay = routeOverlay.getBaseOverlay();
			if (pointOverlay != null && response.remainDistance != 0
					&& response.remainDuration != 0) {
				pointOverlay.showInfoWindow();
			}
		}
	}

	/**
	 * Parse errors are logged and reported as no update; segments are stored only when at least
	 * one was parsed.
	 */
	private boolean updateTrafficInfo(RouteResponse response) {
		boolean isTrafficUpdate = false;
		try {
			if (!RouteUtils.isEmpty(response.trafficData)) {
				if (!RouteUtils.isEmpty(response.trafficUpdateTime)) {
					trafficUpdateTime = response.trafficUpdateTime;
				}
				List<TrafficSegment> segments = RouteUtils.toTrafficSegments(response.getTrafficJson());
				if (segments.size() > 0) {
					routeData.setTrafficSegments(segments);
					isTrafficUpdate = true;
				}
			}

		} catch (Throwable t) {
			SdkLogger.error(false, orderId, "PassengerRouteController", "handleTrafficResultAndUpdateRoute",
					"解析路况数据 发生异常", t);
		}
		return isTrafficUpdate;
	}

	/**
	 * Synchronized so redraws from the refresh thread and result callbacks do not overlap.
	 */
	private synchronized void drawRoutes(RouteData2 routeData, boolean isRouteUpdate, boolean isPassed) {
		if (SdkLogger.debugEnabled) {
			SdkLogger.debug("drawRoutes, isRouteUpdate:" + isRouteUpdate + ", hasArrived:" + isPassed, false);
		}
		routeOverlay.drawRoutes(routeData, isRouteUpdate, false, isPassed, false, positionTimeDelta);
	}

	private void cancelRouteTrackTimer() {
		try {
			if (refreshHandler != null) {
				refreshHandler.removeMessages(MSG_DELAYED_ROUTE_REQUEST_TIMER);
			}
		} catch (Throwable e) {
			ErrorReporter.report(e, getClass().getSimpleName(), "cancelLoadRouteTrackTimer");
		}
	}

	public Marker getStartMarker(){
		Marker marker = null;
		if (routeOverlay != null) {
			marker = routeOverlay.getStartMarker();
		}
		return marker;
	}

	public Marker getEndMarker() {
		return routeOverlay != null ? routeOverlay.getEndMarker() : null;
	}

	public BasePointOverlay getRouteOverlay() {
		return routeOverlay != null ? routeOverlay.getBaseOverlay() : null;
	}

	public void redrawOverlay() {
		if (routeOverlay != null) {
			routeOverlay.fitCamera();
		}
	}

	public void setOverlayMode(int mode) {
		if (routeOverlay != null) {
			routeOverlay.setOverlayMode(mode);
		}
	}

	/**
	 * Releases overlays, quits the looper and stops location, then nulls shared fields. Later
	 * calls to sendDelayedMessage do nothing because refreshHandler is null.
	 */
	public void destroy() {
		try {
			SdkLogger.info(false, orderId, "destroy");
			if (aMap != null && routeOverlay != null) {
				routeOverlay.release();
				routeOverlay = null;
			}
			if (refreshThread != null) {
				try {
					refreshThread.getLooper().quit();
					refreshThread = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (locationHelper != null) {
				locationHelper.destroy();
			}
			cancelRouteTrackTimer();

			routeData = null;
			routeOptions = null;
			if (requester != null) {
				requester.destroy();
				requester = null;
			}
			// Must run before context is set to null below.
			ConfigStore.remove(context, LOCAL_ROUTE_CACHE, orderId);
			stopSelectRoute();
			routeSelectCallback = null;
			if (selectRouteOptions != null) {
				selectRouteOptions.recycle();
				selectRouteOptions = null;
			}
			selectRouteData = null;
			routeCallback = null;
			driverPositionCallback = null;
			context = null;
			refreshHandler = null;

		} catch (Throwable e) {
			SdkLogger.error(false, orderId, "PassengerRouteController", "destroy", "destroy 发生异常", e);
		}
		SdkLogger.resumeLogging();
	}

	/**
	 * Fallback walk line that joins the user's fix to the pickup point directly; it needs both
	 * points and an overlay.
	 */
	private void drawStraightRoute() {
		if (userLocation != null && pickupPoint != null && routeOverlay != null) {
			if (walkRouteLine == null) {
				walkRouteLine = new ArrayList<>();
			}
			walkRouteLine.clear();
			walkRouteLine.add(userLocation);
			walkRouteLine.add(pickupPoint);
			routeOverlay.drawWalkLine(walkRouteLine);
		}
	}

	/**
	 * 解析DriveRouteResult数据
	 */
	private void handleDriveRouteResult(DriveRouteResult result) {
		// Only the first driving path is used. The driver marker is then set to the midpoint of
		// the first two points, and the result is drawn as a locally calculated route.
		DrivePath path = result.getPaths().get(0);
		ArrayList<TrafficSegment> links = new ArrayList<>();
		List<LatLng> points = new ArrayList<>();

		extractDrivePolyline(path, points, links);

		routeData.setPoints(points);
		routeData.setTrafficSegments(links);
		final int pointCount = points.size();
		if (points != null && pointCount > 0) {
			routeData.setDriverPosition(points.get(0));
			routeData.setDriverPosition(RouteUtils.midpoint(points.get(0), points.get(1)));
		}
		if (routeOverlay != null) {
			routeOverlay.updateRoutes(routeData, true, false, false);
		}
		// Marks the drawing as local, so finishRouteUpdate clears it once a server route arrives.
		routeDrawn = true;
	}

	// 拼接各TMC路段的点，并把路况状态相同的相邻路段合并为一段
	private void extractDrivePolyline(DrivePath path, List<LatLng> points, List<TrafficSegment> links) {
		// Worked example: TMCs with 3, 4 and 2 points and statuses 1, 1, 3 fill points 0 to 6. The
		// status change at the third TMC, which starts at index 5, closes segment 0 to 5 with
		// status 1, and segment 5 to 6 with status 3 is added after the loop.
		int endIndex = 0;
		int lastStatus = -1;
		float distance = 0.0f;
		List<DriveStep> steps = path.getSteps();
		float duration = 0.0f;
		int startIndex = 0;
		int rangeStart = 0;
		for (int i = 0; i < steps.size(); i++) {
			DriveStep step = steps.get(i);
			distance += step.getDistance();
			duration += step.getDuration();
			for (int j = 0; j < step.getTMCs().size(); j++) {
				TMC tmcSegment = step.getTMCs().get(j);
				int status = RouteUtils.toTrafficLevel(tmcSegment.getStatus());
				List<LatLonPoint> pathPoints = tmcSegment.getPolyline();
				if (lastStatus < 0) {
					for (int k = 0; k < pathPoints.size(); k++) {
						points.add(new LatLng(pathPoints.get(k).getLatitude(), pathPoints.get(k).getLongitude()));
					}
					lastStatus = status;
				} else {
					// Later TMCs skip their first point, which repeats the previous TMC's last
					// point.
					for (int k = 1; k < pathPoints.size(); k++) {
						points.add(new LatLng(pathPoints.get(k).getLatitude(), pathPoints.get(k).getLongitude()));
					}
				}
				int rangeEnd = points.size() - 1;
				LinkRange linkRange = new LinkRange(0L, rangeStart, rangeEnd, status, 0.0f);
				if (lastStatus != status) {
					int changeIndex = linkRange.startIndex;
					links.add(new TrafficSegment(startIndex, changeIndex, lastStatus));
					lastStatus = status;
					startIndex = changeIndex;
				}
				endIndex = linkRange.endIndex;
				rangeStart = rangeEnd;
			}
		}
		// Closes the last open segment; if no TMC was seen, its status stays -1.
		links.add(new TrafficSegment(startIndex, endIndex, lastStatus));
		if (routeCallback != null) {
			// Distance and duration are summed over all steps and reported with a traveled
			// distance of 0.
			routeCallback.onRouteStatusChange(orderState, 0.0f, 0L, distance, (long) duration);
		}
	}

	/**
	 * 解析WalkRouteResult数据
	 */
	private void handleWalkRouteResult(WalkRouteResult result) {
		// Without a walk path, the straight-line fallback is drawn. Otherwise the line starts at
		// the user's fix, followed by every step's points in order.
		if (result != null && result.getPaths().size() != 0) {
			List<WalkStep> steps = result.getPaths().get(0).getSteps();
			if (walkRouteLine == null) {
				walkRouteLine = new ArrayList<>();
			}
			walkRouteLine.clear();
			walkRouteLine.add(userLocation);
			for (WalkStep walkStep : steps) {
				for (LatLonPoint point : walkStep.getPolyline()) {
					walkRouteLine.add(toLatLng(point));
				}
			}
			if (routeOverlay != null) {
				routeOverlay.drawWalkLine(walkRouteLine);
			}
		} else {
			SdkLogger.warn(false, orderId, "handleLocalWalkRoute 没获取到步行路线规划结果，直接连直线！！");
			this.drawStraightRoute();
		}
	}

	/**
	 * Runs when a server route is accepted: it stops the local route service and, when a local
	 * route was drawn, reports 1003, resets the no-route count and clears that drawing.
	 */
	private void finishRouteUpdate() {
		if (requester != null) {
			requester.stopRouteService();
		}
		if (routeDrawn) {
			reportError(1003, false);
			noRouteRetryCount = 0;
			routeDrawn = false;
			if (routeOverlay != null) {
				routeOverlay.clearRoutes();
				routeOverlay.setVisible(true);
			}
		}
	}

	private LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}


	/**
	 * Records the focused route as the switched route and forwards it to the selection callback.
	 */
	private class RouteFocusListener implements RouteEventListener {
		@Override
		public void onRouteFocused(RouteData routeInfo) {
			if (routeInfo != null) {
				switchedRouteId = routeInfo.getRouteId();
				if (routeSelectCallback != null) {
					routeSelectCallback.onFocusRoute(routeInfo);
				}
			}
		}
	}

	public void setDriverPositionCallback(PassengerRouteManager.DriverPositionCallback driverPositionCallback) {
		this.driverPositionCallback = driverPositionCallback;
	}

	public long getLastPositionTime() {
		return lastPositionTimeMs;
	}

	/**
	 * Enabling starts location updates only in states 1 and 2; disabling erases the walk line.
	 */
	public void setWalkRouteEnabled(boolean showWalkRoute) {
		this.walkRouteEnabled = showWalkRoute;
		if (showWalkRoute) {
			if (orderState > 0 && orderState <= 2) {
				initLocationHelper();
			}
		} else {
			if (routeOverlay != null) {
				routeOverlay.clearWalkLine();
			}
		}
	}

	/**
	 * Values below 3000 are raised: setRefreshInterval(1000) polls every 3000 ms. The value is
	 * also written into the options.
	 */
	public void setRefreshInterval(int interval) {
		refreshIntervalMs = Math.max(locationUploadIntervalMs, interval);
		if (routeOptions != null) {
			routeOptions.intervalForRefreshDriverPosition(refreshIntervalMs);
		}
	}


	public void setPadding(int left, int top, int right, int bottom) {
		if (routeOverlay != null) {
			routeOverlay.setPadding(left, top, right, bottom);
		}
	}

	public void setCameraLevel(int mapZoom) {
		if (routeOverlay != null) {
			routeOverlay.setCameraLevel(mapZoom);
		}
	}

	/**
	 * Does the same as setCameraLevel.
	 */
	public void setZoomLevel(int level) {
		if (routeOverlay != null) {
			routeOverlay.setCameraLevel(level);
		}
	}

	public void setAutoZoomToSpan(boolean autoZoomEnable) {
		if (routeOptions != null) {
			routeOptions.setAutoZoomToSpanEnable(autoZoomEnable);
		}
		if (routeOverlay != null) {
			routeOverlay.setAutoZoomToSpan(autoZoomEnable);
		}
	}

	public void setForceZoomOnRouteUpdate(boolean enable) {
		if (routeOptions != null) {
			routeOptions.forceZoomToSpanWhenRouteUpdate(enable);
		}
		if (routeOverlay != null) {
			routeOverlay.setForceZoom(enable);
		}
	}

	/**
	 * Disabling also drops a queued location upload.
	 */
	public void setLocationUploadEnabled(boolean enable) {
		if (routeOptions != null) {
			routeOptions.setUserLocationUploadEnable(enable);
		}
		if (!enable && refreshHandler != null) {
			refreshHandler.removeMessages(MSG_UPLOAD_USER_LOCATION);
		}
	}

	public void setPassedTraceDrawn(boolean drawPassedPath) {
		try {
			if (routeOverlay != null) {
				routeOverlay.setPassedTraceDrawn(drawPassedPath);
			}
			if (routeOptions != null) {
				routeOptions.drawPassedTrace(drawPassedPath);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles one route-track reply. Failure codes stop early; an empty reply no newer than the
	 * last position is ignored. For type 20001, a state mismatch shows only the driver. It then
	 * applies passenger, distance, position, traffic and backup updates, refreshes the selection
	 * overlay, redraws the main route and reports the code.
	 */
	private void processRouteResult(RouteResponse result, int errorCode, String detail) {
		try {
			if (orderState == 0) {
				return;
			}
			if (!checkQueryResultAvailable(errorCode)) {
				SdkLogger.warn(false, orderId, "processRouteResult 请求数据错误，" + " errorCode==>"
						+ errorCode);
				return;
			}
			// Any non-2001 result after 10 or more failures restores the configured interval.
			if (queryFailCount >= 10) {
				queryFailCount = 0;
				this.refreshIntervalMs = routeOptions == null ? defaultRefreshIntervalMs : routeOptions.getIntervalRefreshDriverPosition();
			}
			if (routeData == null) {
				routeData = new RouteData2();
			}
			if (errorCode == 0 && result != null) {
				// A reply with no way points whose update time is not newer than the last position
				// adds nothing, so it is dropped.
				if (RouteUtils.isEmptyList(result.wayPoints) && RouteUtils.parseTime(result.updateTime) <= lastPositionTimeMs) {
					return;
				}

				boolean isRouteUpdate = false;
				if (result.resultCode == 20001) {
					if (orderType == 0) {
						int currentState = result.getOrderStatus();
						// For non-carpool orders, a server state different from the local one
						// shows only the driver, not a stale route.
						if (currentState != orderState) {
							SdkLogger.warn(false, orderId, "processRouteResult 订单状态不匹配，"
									+ "currentState:" + orderState + "" + ",resultOrderStatus:" + result.getOrderStatus());
							handleEmptyRoute(currentState, result);
							return;
						}
					}

					isRouteUpdate = updateRouteOverlay(result);
					// For carpool orders, the rider state comes from the passenger list parsed
					// above. A mismatch also resets the route and traffic stamps, so the next
					// query requests everything again.
					if (orderType == 1 && userInfo != null) {
						int userState = userInfo.getOrderStatus();
						if (userState != orderState) {
							SdkLogger.warn(false, orderId, "processRouteResult 拼车订单, 订单状态不一致！" +
									"currentState:" + orderState + ", userState:" + userState);
							handleEmptyRoute(userState, result);
							routeUpdateTime = DEFAULT_TIME;
							trafficUpdateTime = DEFAULT_TIME;
							return;
						}
					}

				}
				handlePassengerUpdate(result.passengerUpdate);
				routeData.setRemainDistance(result.remainDistance);
				routeData.setRemainDuration(result.remainDuration);
				boolean isDriverPositionUpdate = updateDriverPosition(result);
				boolean isTrafficUpdate = shouldUpdateTraffic(result);
				boolean isNaviPathUpdate = updateNaviPaths(result);
				// Traffic alone does not refresh the selection overlay.
				boolean isNeedUpdateSelectRoute = isRouteUpdate || isDriverPositionUpdate || isNaviPathUpdate;
				if (SdkLogger.debugEnabled) {
					StringBuilder builder = new StringBuilder();
					builder.append("乘客端，请求司机路线信息结果, ")
							.append("isDriverPositionUpdate:").append(isDriverPositionUpdate).append(", ")
							.append("isTrafficUpdate:").append(isTrafficUpdate).append(", ")
							.append("isNaviPathUpdate:").append(isNaviPathUpdate).append(", ")
							.append("isNeedUpdateSelectRoute:").append(isNeedUpdateSelectRoute).append(", ");
					SdkLogger.debug(builder.toString(), false);
				}
				if (isNeedUpdateSelectRoute) {
					try {
						if (selectRouteData != null) {
							selectRouteData.setDriverPosition(result.driverPosition);
							selectRouteData.setPoints(result.routePoints);
						}
						// The selection route list is rebuilt only when routes or backups changed;
						// a position-only update just moves the driver.
						boolean needUpdatePaths = isNaviPathUpdate || isRouteUpdate;
						if (SdkLogger.debugEnabled) {
							SdkLogger.debug("乘客端，请求司机路线信息结果， 更新多备选：" + needUpdatePaths, false);
						}
						updateSelectRoutes(routeData, needUpdatePaths);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				if (isRouteUpdate || isDriverPositionUpdate) {
					routeData.setPoints(result.routePoints);
					// In routeData state 2 the route is always cleared, so only the driver shows.
					if (routeData.getState() == 2) {
						routeData.clear();
					}
					// An empty route in state 1 or 3 counts toward the fallback, which can
					// calculate a route locally from the callback's driver position.
					if ((routeData.getPoints() == null || routeData.getPoints().size() == 0)
							&& (orderState == 1
							|| orderState == 3)) {
						noRouteRetryCount++;
						checkNeedOpenDegradeMode(noRouteRetryCount, maxRetryCount);
					}
					// Under 50 remaining counts as passed: 49 draws as passed, 50 does not.
					boolean isPassed = result.remainDistance < 50 ? true : false;
					drawRoutes(routeData, isRouteUpdate, isPassed);
					// Fast polling ends at the first route update after a state change or edit.
					if (fastRefreshMode && isRouteUpdate) {
						refreshIntervalMs = routeOptions == null ? defaultRefreshIntervalMs : routeOptions
								.getIntervalRefreshDriverPosition();
						fastRefreshMode = false;
					}
					List<LatLng> wayPoints = result.wayPoints;
					if (wayPoints != null && wayPoints.size() > 0) {
						routeData.setPassedStart(result.passedStart);
						routeData.setPassedEnd(result.passedEnd);
					}
					if (routeCallback != null) {
						try {
							if (routeData.getPoints() != null) {
								if (routeData.getPoints().size() > 0) {
									routeCallback.onRouteStatusChange(orderState, 0.0f, 0L, result.remainDistance,
											result.remainDuration);
								}
							}
							if (routeData.getDriverPosition() != null) {
								routeCallback.onDriverPositionChange(routeData.getDriverPosition());
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					showDriverInfoWindow(result);
				} else {
					// A traffic-only update redraws way points and returns, so no code is
					// reported.
					if (isTrafficUpdate) {
						routeOverlay.drawWayPoints(routeData.getWayPoints());
					}
					return;
				}
			}
			// Reached after a redraw, or directly for codes other than 0 and 2001; the code,
			// including 0, goes to the route callback's onError.
			reportError(errorCode, detail, false);
		} catch (Throwable t) {
			ErrorReporter.report(t, getClass().getSimpleName(), "onResponse");
		}
	}

	/**
	 * Refreshes the selection overlay from routeData, but only in state 3. When points exist but
	 * no route list, a single placeholder route is built from routeData's own values.
	 */
	void updateSelectRoutes(RouteData2 data, boolean isNeedUpdatePaths) {
		if (orderState != 3 || data == null) {
			return;
		}
		List<RouteData> routes = data.getRoutes();
		boolean mainRouteInvalid = data.getPoints() != null && data.getPoints().size() != 0
				&& (routes == null || routes.size() == 0);
		if (mainRouteInvalid) {
			SdkLogger.warn(false, orderId, "主动请求司机路线数据， 获取到的路线数据为空！使用点集合补充！");
			routes = new ArrayList<>();
			RouteData route = new RouteData();
			route.setRouteId(defaultRouteId);
			route.setSelected(true);
			route.setPoints(data.getPoints());
			route.setWayPoints(data.getWayPoints());
			route.setDistance(data.getDistance());
			route.setEstimatedTime(data.getEstimatedTime());
			route.setTollCost(data.getTollCost());
			route.setTrafficLightCount(data.getTrafficLightCount());
			String label = data.getLabel();
			if (TextUtils.isEmpty(label)) {
				label = currentRouteLabel;
			}
			route.setLabel(label);
			routes.add(route);
		}
		if (selectRouteData != null) {
			for (RouteData r : routes) {
				if (r != null) {
					// Only the route whose id matches routeData's id gets its distance and time
					// updated.
					if (!RouteUtils.isEmpty(r.getRouteId()) && r.getRouteId().equals(String.valueOf(data.getRouteId()))) {
						r.setDistance(data.getDistance());
						r.setEstimatedTime(data.getEstimatedTime());
					}
				}
			}
			if (isNeedUpdatePaths) {
				selectRouteData.setPoints(data.getPoints());
				selectRouteData.setExtraPoints(data.getExtraPoints());
				if (routes != null && routes.size() > 0) {
					selectRouteData.setBackupRoutes(routes);
				}
			}
		}
		if (selectOverlay != null) {
			// Reapplies the user's switched route so the redraw does not reset it.
			if (!defaultRouteId.equals(switchedRouteId)) {
				selectOverlay.switchRoute(switchedRouteId);
			}
			selectOverlay.setNaviMode(false);
		}
		if (isNeedUpdatePaths) {
			if (routes != null && routes.size() > 0) {
				RouteData route = routes.get(0);
				if (route != null) {
					selectedRouteId = route.getRouteId();
					SdkLogger.info(false, orderId, "路线更新：routeId：" + selectedRouteId);
				}
			}
		}
		if (selectOverlay != null) {
			selectOverlay.updateRoutes(selectRouteData, isNeedUpdatePaths, false, false);
		}
		lastSelectRouteTime = System.currentTimeMillis();

		// The callback hears about new paths only while selection is active and the routes
		// changed.
		if (selectState == 1 && routeSelectCallback != null) {
			if (selectRouteData != null && isNeedUpdatePaths) {
				List<NaviPathInfo> paths = RouteUtils.toNaviPaths(selectRouteData.getRoutes());
				routeSelectCallback.onSelectRoute(paths);
			}
		}
	}

	/**
	 * Traffic is parsed only while routeData's state is 1 or 3.
	 */
	private boolean shouldUpdateTraffic(RouteResponse result) {
		boolean isTrafficUpdate = false;
		if (routeData.getState() == 1
				|| routeData.getState() == 3) {
			isTrafficUpdate = updateTrafficInfo(result);
		}
		return isTrafficUpdate;
	}

	/**
	 * Applies server changes to passengers, pickup and destination. It reports a success code when
	 * a matching change was pending and a failure code when it was not, and times out changes
	 * older than routeStaleTimeoutMs.
	 */
	private void handlePassengerUpdate(PassengerUpdate update) {
		if (update == null) {
			return;
		}
		if (!update.isValid()) {
			return;
		}
		try {
			List<PassengerWayPoint> passengers = update.getPassengers();
			if (!RouteUtils.isSamePassengers(passengersOnRoute, passengers)) {
				passengersOnRoute.clear();
				if (passengers != null) {
					passengersOnRoute.addAll(passengers);
				}

				// A changed passenger list while a via-point edit is pending confirms that edit
				// with 1008; otherwise 1016 is reported.
				if (viaPointChangeTime != -1) {
					viaPointChangeTime = -1;
					reportError(1008, false);
				} else {
					reportError(1016, false);
				}

				if (routeOverlay != null) {
					routeOverlay.updatePassengers(passengersOnRoute);
				}
			}

			LatLng pickup = null;
			Poi pickupPoi = update.getPickupPoi();
			if (pickupPoi != null) {
				pickup = pickupPoi.getCoordinate();
			}
			// A new pickup moves both overlays' pickup markers, removes the old walk line and
			// schedules a fresh walk route request.
			if (pickup != null && !pickup.equals(pickupPoint)) {
				pickupPoint = pickup;
				if (pickupChangeTime != -1) {
					pickupChangeTime = -1;
					SdkLogger.info(false, orderId, "变更上车点完成");
					reportError(1012, false);
				} else {
					SdkLogger.warn(false, orderId, "变更上车点失败！");
					reportError(1014, false);
				}
				if (routeOverlay != null) {
					routeOverlay.setPickup(pickup);
					if (walkRouteEnabled) {
						SdkLogger.info(false, orderId, "变更上车点清除本地步行路线");
						routeOverlay.clearWalkLine();
					}
				}
				if (selectOverlay != null) {
					selectOverlay.setPickup(pickup);
				}
				sendDelayedMessage(MSG_REQUEST_ROUTE_TO_PICKUP, 100);
			}
			LatLng end = null;
			Poi destPoi = update.getDestinationPoi();
			if (destPoi != null) {
				end = destPoi.getCoordinate();
			}
			if (end != null && !end.equals(destinationPoint)) {
				destinationPoint = end;
				if (destinationChangeTime != -1) {
					destinationChangeTime = -1;
					SdkLogger.info(false, orderId, "目的地变更完成");
					reportError(1006, false);
				} else {
					SdkLogger.warn(false, orderId, "目的地变更失败");
					reportError(1015, false);
				}
				if (routeOverlay != null) {
					routeOverlay.setDestination(end);
				}
				if (selectOverlay != null) {
					selectOverlay.setDestination(end);
				}
			}
			// Example: a via-point upload at time T with no matching server change by T+120000
			// reports 1009 and clears the pending mark.
			if (viaPointChangeTime != -1) {
				long curTime = System.currentTimeMillis();
				if (curTime - viaPointChangeTime >= routeStaleTimeoutMs) {
					viaPointChangeTime = -1;
					SdkLogger.warn(false, orderId, "变更途经点失败!");
					reportError(1009, false);
				}
			}
			if (destinationChangeTime != -1) {
				long curTime = System.currentTimeMillis();
				if (curTime - destinationChangeTime >= routeStaleTimeoutMs) {
					destinationChangeTime = -1;
					SdkLogger.warn(false, orderId, "变更目的地失败!");
					reportError(1007, false);
				}
			}
			if (pickupChangeTime != -1) {
				long curTime = System.currentTimeMillis();
				if (curTime - pickupChangeTime >= routeStaleTimeoutMs) {
					pickupChangeTime = -1;
					SdkLogger.warn(false, orderId, "变更上车点失败!");
					reportError(1013, false);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts once failCount reaches the limit, and never when the limit is 0. If the local route
	 * service is already running, it only moves the driver to the callback's position. Otherwise
	 * it calculates a local route from that position to the pickup in state 1 or to the
	 * destination in state 3, and reports 1002.
	 */
	private void checkNeedOpenDegradeMode(int failCount, int maxNoRouteCount) {
		if (maxNoRouteCount == 0) {
			SdkLogger.warn(false, orderId, "限制次数为0，不触发降级策略");
			return;
		}
		if (failCount < maxNoRouteCount) {
			return;
		}
		if (requester == null) {
			return;
		}
		if (requester.isRouteServiceRunning()) {
			if (driverPositionCallback != null) {
				LatLng point = driverPositionCallback.getDriverPosition();
				if (point == null) {
					return;
				}
				SdkLogger.info(false, orderId, "checkNeedOpenDownmode 已经处于降级状态，只更新司机位置");
				routeData.setDriverPosition(driverPositionCallback.getDriverPosition());
				if (routeOverlay != null) {
					routeOverlay.updateRoutes(routeData, false, false, true);
				}
			}
		} else {
			SdkLogger.warn(false, orderId, "checkNeedOpenDownmode 路线获取失败，开启降级方案");
			if (driverPositionCallback != null) {
				LatLng point = driverPositionCallback.getDriverPosition();
				if (point != null) {
					if (orderState == 1) {
						requester.calculateRoute(driverPositionCallback.getDriverPosition(), pickupPoint);
					}

					if (orderState == 3) {
						requester.calculateRoute(driverPositionCallback.getDriverPosition(), destinationPoint);
					}
				}
			}
			reportError(1002, false);
		}
	}


	public void setTrackTimestamp(long trackTimestamp) {
		customTrackTimestamp = trackTimestamp;
	}

	/**
	 * Picks the custom timestamp if positive, otherwise the stored value for this order,
	 * defaulting to and falling back on routeData's timestamp.
	 */
	private long getRouteTrackTime() {
		long trackTimestamp = 0;
		if (customTrackTimestamp > 0) {
			trackTimestamp = customTrackTimestamp;
		} else {
			Object timestamp = ConfigStore.get(context, LOCAL_ROUTE_CACHE, orderId, routeData.getTimestamp());
			trackTimestamp = Long.parseLong(String.valueOf(timestamp));
			if (trackTimestamp <= 0) {
				trackTimestamp = routeData.getTimestamp();
			}
		}
		return trackTimestamp;
	}

	/**
	 * When routeData's state differs from the new one, takes the track time, using the current
	 * time if it is 0, and saves it in routeData and under this order's id.
	 */
	private void persistRouteTrackTime(int state) {
		if (routeData.getState() != state) {
			long timestamp = getRouteTrackTime();
			if (timestamp == 0) {
				timestamp = System.currentTimeMillis();
			}
			routeData.setTimestamp(timestamp);
			ConfigStore.put(context, LOCAL_ROUTE_CACHE, orderId, timestamp);
		}
	}

	/**
	 * Built-in info window showing routeData's distance and estimated time.
	 */
	private class DriverInfoWindowAdapter implements AMap.ImageInfoWindowAdapter {
		private DriverInfoWindowAdapter() {
		}

		@Override
		public View getInfoWindow(Marker marker) {
			if (infoWindow == null) {
				infoWindow = new SCTXInfoWindow(context);
			}
			if (routeData != null) {
				// The estimated time is divided by 60 and truncated, so 150 shows as 2.
				infoWindow.updateInfo(routeData.getDistance(), (long) (routeData.getEstimatedTime() / 60.0), 0);
			}
			return infoWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public long getInfoWindowUpdateTime() {
			return 0;
		}
	}

	public int getOrderState() {
		return orderState;
	}

	public LatLng getPickupPoint() {
		return pickupPoint;
	}

	public LatLng getDestinationPoint() {
		return destinationPoint;
	}

	public void setMaxRetryCount(int nRetryCount) {
		maxRetryCount = Math.max(0, nRetryCount);
	}

	/**
	 * Dispatches replies by type: 20001 track replies, 20009 local drive routes, 20010 walk routes
	 * (only with walking enabled in states up to 2), 20011 selection routes, 20008 driver
	 * feedback, 20014/20015 route-upload results and 20016 errors.
	 */
	private class ResultListener implements RouteEventListener, SctxManager.TrackCallback {
		@Override
		public void onRouteResult(Object result, int type, int errorCode, String detail) {
			switch (type) {
				case 20001:
					processRouteResult((RouteResponse) result, errorCode, detail);
					break;
				case 20009:
					DriveRouteResult resultQuery = (DriveRouteResult) result;
					handleDriveRouteResult(resultQuery);
					break;
				case 20010:
					if (walkRouteEnabled) {
						if (orderState <= 2) {
							WalkRouteResult walkRouteResult = (WalkRouteResult) result;
							if (walkRouteResult != null) {
								handleWalkRouteResult(walkRouteResult);
							} else {
								drawStraightRoute();
							}
						}
					}
					break;
				case 20011:
					NaviSelectResult selectResult = (NaviSelectResult) result;
					handleNaviSelectResult(selectResult, errorCode, detail);
					break;
				case 20008:
					DriverSelectFeedback feedback = (DriverSelectFeedback) result;
					handleDriverSelectFeedback(feedback);
					break;
				case 20014:
				case 20015:
					processUploadRouteToDriverResult(errorCode, detail);
					break;

				case 20016:
					if (routeCallback != null) {
						ErrorResult errorResult = (ErrorResult) result;
						routeCallback.onError(errorResult.getErrorCode(), errorResult.getErrorMessage());
					}
					break;
			}
		}

		@Override
		public void onDataType(String dataType) {
			// Data type "0_1" after a successful route with points pushes the next poll back to
			// 30000 ms, replacing the pending one; otherwise polling continues and the reason is
			// logged.
			if ("0_1".equals(dataType)) {
				if (routeRequestSucceeded && routeData != null && routeData.getPoints() != null && routeData.getPoints().size() > 0) {
					if (SdkLogger.debugEnabled) {
						SdkLogger.debug("onPushEvent push 下发了司机位置，清除本地轮询请求", false);
					}
					sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, 30000L);
				} else {
					StringBuilder builder = new StringBuilder();
					builder.append("收到司机位置更新push，但是不移除本地轮询请求，原因为:");
					if (!routeRequestSucceeded) {
						builder.append("isRouteRequestSuccessed 为false");
					} else {
						builder.append("没有路线点！");
					}
					SdkLogger.warn(false, orderId, builder.toString());
				}
			} else if ("0_2".equals(dataType)) {
				routeRequestSucceeded = false;
				SdkLogger.info(false, orderId, "onPushEvent push 路线更新，需要执行主动查询请求");
				sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, 200L);
			}
		}

		@Override
		public void onPushConnected() {
			SdkLogger.info(false, orderId, "push连接成功");
			// After a reconnect, polls at once, but only once a state above 0 is set; the
			// disconnected flag stays set until then.
			if (pushDisconnected) {
				if (orderState > 0) {
					sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, 0);
					pushDisconnected = false;
				}
			}

		}

		@Override
		public void onPushDisconnected() {
			SdkLogger.info(false, orderId, "push断开连接");
			pushDisconnected = true;

			// A disconnect triggers an immediate poll.
			sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, 0);
		}

		@Override
		public void onRouteFocused(RouteData routeInfo) {

		}
	}

	/**
	 * Runs one polling step on the refresh thread. In state 5 with a driver position from the
	 * callback, it draws only that position and reschedules without a server query. Otherwise it
	 * queries and reschedules while the state is below 4.
	 */
	private void onRouteRefreshTimer() {
		try {
			if (orderState == 5) {
				if (driverPositionCallback != null) {
					LatLng point = driverPositionCallback.getDriverPosition();
					if (point != null) {
						SdkLogger.warn(false, orderId, "乘客端处于离线状态， 通过回调获取司机位置！ " + point.toString());
						routeData.clear();
						routeData.setDriverPosition(point);
						if (routeOverlay != null) {
							drawRoutes(routeData, false, false);
						}
						sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, refreshIntervalMs);
						return;
					}
				}
			}
			requestRouteTrack();
			if (orderState < 4) {
				sendDelayedMessage(MSG_DELAYED_ROUTE_REQUEST_TIMER, refreshIntervalMs);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * At most one message per code is pending: calling this with code 1001 twice leaves only the
	 * later run. Without a handler, nothing is sent.
	 */
	private void sendDelayedMessage(int what, long delay, Object obj) {
		if (refreshHandler != null) {
			refreshHandler.removeMessages(what);
			Message msg = refreshHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			refreshHandler.sendMessageDelayed(msg, delay);
		}
	}

	private void sendDelayedMessage(int what, long delay) {
		sendDelayedMessage(what, delay, null);
	}

	private void uploadUserLocation(String orderId, Inner_3dMap_location object) {
		StringBuilder builder = new StringBuilder();
		builder.append("上传用户位置， ");
		if (TextUtils.isEmpty(orderId)) {
			SdkLogger.warn(false, "", builder.append("orderID为空！！").toString());
		} else if (object == null) {
			SdkLogger.warn(false, orderId, builder.append("没有获取到位置").toString());
		} else {
			if (requester != null) {
				requester.uploadUserInfo(orderId, object);
			}
		}
	}

	/**
	 * Compares staged edits with current values and uploads them as one query. Changed via points
	 * are sent, and a changed pickup or destination sends both end points, filling the unchanged
	 * one from the current field. Each change starts its pending timer, and fast polling begins. A
	 * query is uploaded even when nothing changed.
	 */
	private synchronized void uploadRouteChanges() {
		try {
			if (requester != null && !TextUtils.isEmpty(orderId) && routePointHolder != null) {
				boolean endPointChanged = false;
				RouteQueryParams params = new RouteQueryParams();
				boolean hasChange = false;
				List<LatLng> viaPoints = routePointHolder.getViaPoints();
				// A null list from setViaPoints empties the staged list; only a non-empty one
				// counts as a change.
				if (this.viaPoints == null) {
					if (viaPoints.size() > 0) {
						viaPoints.clear();
						hasChange = true;
					}
				} else if (!RouteUtils.isSamePoints(viaPoints, this.viaPoints)) {
					routePointHolder.setViaPoints(this.viaPoints);
					hasChange = true;
				}
				if (hasChange) {
					reportError(1004, false);
					params.wayPoints = routePointHolder.getViaPoints();
					viaPointChangeTime = System.currentTimeMillis();
				}
				LatLng pickup = routePointHolder.getPickup();
				if (pickup == null) {
					pickup = pickupPoint;
				} else if (!pickup.equals(pickupPoint)) {
					pickupChangeTime = System.currentTimeMillis();
					reportError(1011, false);
					endPointChanged = true;
				}
				LatLng destination = routePointHolder.getDestination();
				if (destination == null) {
					destination = destinationPoint;
				} else if (!destination.equals(destinationPoint)) {
					destinationChangeTime = System.currentTimeMillis();
					reportError(1005, false);
					endPointChanged = true;
				}
				// Example: only the destination changed, so the end points are the current
				// pickupPoint followed by the new destination.
				if (endPointChanged) {
					List<LatLng> endPoints = new ArrayList<>();
					endPoints.add(pickup);
					endPoints.add(destination);
					params.endPoints = endPoints;
				}
				params.orderId = orderId;
				params.queryType = 0;
				RouteQueryRequest routeQueryRequest = new RouteQueryRequest(params);
				requester.uploadRouteTrack(routeQueryRequest);
				refreshIntervalMs = locationUploadIntervalMs;
				fastRefreshMode = true;
				onPushConnected();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the configured detail text for the code, and sends it to the selection callback when
	 * isSelectRoute is true, otherwise to the route callback; callback exceptions are swallowed.
	 */
	private void reportError(int errorCode, boolean isSelectRoute) {
		reportError(errorCode, SCTXConfig.getErrorDetail(errorCode), isSelectRoute);
	}

	private void reportError(int errorCode, String detail, boolean isSelectRoute) {
		try {
			if (isSelectRoute) {
				if (routeSelectCallback != null) {
					routeSelectCallback.onError(errorCode, detail);
				}
			} else {
				if (routeCallback != null) {
					routeCallback.onError(errorCode, detail);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


	/**
	 * Works only while selecting and with a non-empty id. In state 3, re-selecting the current
	 * route or having one route or none reports 3007. In states 1 and 2 the route is uploaded; in
	 * state 3 it is pushed to the driver.
	 */
	public void selectRoute(String strRouteID) {
		if (selectState == 1 && !TextUtils.isEmpty(strRouteID)) {
			if (orderState == 3) {
				boolean onlyOne = TextUtils.equals(selectedRouteId, strRouteID);
				boolean onError = selectRouteData != null && (selectRouteData.getRoutes() == null
						|| selectRouteData.getRoutes().size() == 1);
				if (onlyOne || onError) {
					reportError(3007, true);
					return;
				}
			} else {
				boolean isSameRoute = TextUtils.equals(selectedRouteId, strRouteID);
				if (isSameRoute) {
					return;
				}
			}

			if (orderState == 1
					|| orderState == 2) {
				// Cleared so the upload's success sends one follow-up push.
				pushSent = false;
				SdkLogger.info(false, orderId, "乘客端，行前选择路线，上传路线，routeId：" + strRouteID);
				sendDelayedMessage(MSG_UPLOAD_SELECTED_ROUTE, 0, strRouteID);
			} else if (orderState == 3) {
				SdkLogger.info(false, orderId, "乘客端，行中选择路线，推送消息给司机端， "
						+ "routeId：" + strRouteID);
				sendDelayedMessage(MSG_UPLOAD_PUSH_MESSAGE, 0, strRouteID);
			} else {
				SdkLogger.warn(false, orderId, "选择路线时，订单状态不对！mOrderState" + orderState);
			}
		}
	}

	/**
	 * Codes 0 and 10000 count as success and are reported as 3003, others as 3004. In states up to
	 * 2, the first success after a selection also pushes an empty-id message to the driver.
	 */
	void processUploadRouteToDriverResult(int errorCode, String detail) {
		if (SdkLogger.debugEnabled) {
			SdkLogger.debug("processUploadRouteToDriverResult, errorCode：" + errorCode + ", message:" + detail, false);
		}
		boolean selectSuccess = errorCode == 0 || errorCode == 10000;
		if (selectSuccess) {
			SdkLogger.info(false, orderId, "乘客端，推送选择路线到司机端成功");
		} else {
			SdkLogger.warn(false, orderId, "乘客端，推送选择路线到司机端失败！错误码：" + errorCode);
		}
		errorCode = selectSuccess ? 3003 : 3004;
		if (orderState <= 2) {
			if (selectSuccess) {
				if (!pushSent) {
					pushSent = true;
					SdkLogger.info(false, orderId,
							"乘客端，行前，上传路线给司机端，成功后，发送push消息，通知司机端更新路线");
					sendDelayedMessage(MSG_UPLOAD_PUSH_MESSAGE, 0, "");
				}
			}
		}
		reportError(errorCode, true);
	}

	/**
	 * Set by handleDriveRouteResult when a local route is drawn and cleared by finishRouteUpdate.
	 */
	boolean routeDrawn = false;

	/**
	 * Shows the calculated selection routes with no driver in navigation mode and passes them to
	 * the callback. Codes other than 0 and 10000 still report 3002 after the routes are shown.
	 */
	void handleNaviSelectResult(NaviSelectResult result, int errorCode, String detail) {
		if (result == null || result.routeList == null) {
			return;
		}
		if (selectRouteData != null) {
			selectRouteData.setOrderState(1);
			selectRouteData.setBackupRoutes(result.routeList);
			selectRouteData.setDriverPosition((LatLng) null);
		}
		if (selectOverlay != null) {
			selectOverlay.setNaviMode(true);
			selectOverlay.updateNaviRoutes(selectRouteData, true, false, false, true);
		}
		List<NaviPathInfo> paths = RouteUtils.toNaviPaths(result.routeList);
		if (routeSelectCallback != null) {
			try {
				routeSelectCallback.onSelectRoute(paths);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (paths != null && paths.size() > 0) {
			lastSelectRouteTime = System.currentTimeMillis();
		}
		if (errorCode != 0
				&& errorCode != 10000) {
			if (routeSelectCallback != null) {
				reportError(3002, true);
			}
		}
	}

	/**
	 * True once the follow-up push for the current pre-trip selection has been sent.
	 */
	boolean pushSent = false;

	void handleDriverSelectFeedback(DriverSelectFeedback feedback) {
		if (feedback != null) {
			SdkLogger.info(false, orderId, "乘客端，收到司机端反馈选路结果，"
					+ "errorCode:" + feedback.getErrorCode() + ", detail:" + feedback.getDetail());
			reportError(feedback.getErrorCode(), feedback.getDetail(), true);
		} else {
			SdkLogger.warn(false, orderId, "乘客端，收到司机端反馈的选路结果，内容为空！！！");
		}
	}


	private RouteFocusListener routeFocusListener;

	public void setSelectAMap(AMap map) {
		selectAMap = map;
		checkSameMap(selectAMap);
	}

	private void changeSelectRouteStatus(boolean isStart) {
		if (sameMapAsSelect && routeOverlay != null) {
			if (SdkLogger.debugEnabled) {
				SdkLogger.debug("changeSelectRouteStatus, isSelectEnable:" + isStart, false);
			}
			if (isStart) {
				routeOverlay.enableSelect();
			} else {
				routeOverlay.disableSelect();
			}
		}
	}

	/**
	 * Only counts as the same map when the main overlay exists and aMap equals the given map.
	 */
	private void checkSameMap(AMap map) {
		sameMapAsSelect = false;
		if (routeOverlay != null && map != null) {
			if (aMap.equals(map)) {
				sameMapAsSelect = true;
			}
		}
		if (sameMapAsSelect) {
			SdkLogger.info(false, orderId, "与选路页面使用同一个map");
		} else {
			SdkLogger.info(false, orderId, "与选路页面使用不同的map");
		}
	}

	public void setRouteSelectCallback(PassengerSelectRouteManager.PassengerRouteSelectCallback callback) {
		routeSelectCallback = callback;
	}

	/**
	 * Starting twice does nothing. The throttle is reset so the first refresh runs, and the
	 * selection overlay is created before the routes are fetched.
	 */
	public void startPassengerSelectRoute() {
		if (selectState != 1) {
			SdkLogger.info(false, orderId, "startPassengerSelectRoute 开始选路");
			selectState = 1;
			changeSelectRouteStatus(true);
			lastSelectRouteTime = 0;
			initSelectOverlay();
			refreshSelectRoute();
		}
	}

	/**
	 * The selection options are a fresh clone of the main options with the selection margins; the
	 * overlay itself is created only once.
	 */
	private void initSelectOverlay() {
		if (selectAMap != null) {
			if (routeOptions != null) {
				if (selectRouteOptions != null) {
					selectRouteOptions.recycle();
					selectRouteOptions = null;
				}
				if (selectRouteOptions == null) {
					selectRouteOptions = routeOptions.clone();
					selectRouteOptions.margin(selectMarginLeft, selectMarginTop, selectMarginRight,
							selectMarginBottom);
				}
			}
			if (selectOverlay == null) {
				selectOverlay = new OverlayManager(context, selectAMap, selectRouteOptions, pickupPoint, destinationPoint,
						routeFocusListener, false);
				selectOverlay.setSelectMode(true);
			}
		}
	}

	/**
	 * Refreshes selection routes at most once per 6000 ms: a call 4000 ms after the last refresh
	 * reports 3011 and does nothing.
	 */
	public void refreshSelectRoute() {
		if (System.currentTimeMillis() - lastSelectRouteTime < 6000L) {
			SdkLogger.warn(false, orderId, "refreshSelectRoute 刷新路线过于频繁!不执行刷新。");
			if (routeSelectCallback != null) {
				reportError(3011, true);
			}
			return;
		}
		if (orderState >= 0
				&& orderState <= 2) {
			SdkLogger.info(false, orderId, "乘客端，刷新路线，行前，请求算路");
			// States 0 to 2 request a pickup-to-destination calculation on the refresh thread.
			sendDelayedMessage(MSG_REQUEST_USER_LOCATION, 0, orderState);
		} else if (orderState == 3) {
			SdkLogger.info(false, orderId, "乘客端，刷新路线，行中，拉取司机端路线");
			// State 3 polls the server and immediately replays the cached routes to the callback
			// and overlay.
			onPushConnected();
			if (selectRouteData != null && selectRouteData.getRoutes() != null) {
				List<NaviPathInfo> paths = RouteUtils.toNaviPaths(selectRouteData.getRoutes());
				try {
					if (routeSelectCallback != null) {
						routeSelectCallback.onSelectRoute(paths);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (selectOverlay != null) {
					selectOverlay.setNaviMode(false);
					selectOverlay.setDestination(destinationPoint);
					selectOverlay.updateRoutes(selectRouteData, true, false, false);
					lastSelectRouteTime = System.currentTimeMillis();
				}
			}
		} else {
			SdkLogger.warn(false, orderId, "乘客端，刷新路线，订单状态为：" + orderState + ", 不执行操作");
		}
	}

	/**
	 * Ignored unless selection is active.
	 */
	public void switchRoute(String strRouteID) {
		if (selectState == 1) {
			SdkLogger.info(false, orderId, "切换路线：" + strRouteID);
			switchedRouteId = strRouteID;
			if (selectOverlay != null) {
				selectOverlay.switchRoute(strRouteID);
			}
		}
	}

	/**
	 * Resets the switched route and releases the selection overlay; only an active selection is
	 * stopped.
	 */
	public void stopSelectRoute() {
		if (selectState == 1) {
			SdkLogger.info(false, orderId, "停止选路");
			changeSelectRouteStatus(false);
			selectState = -1;
			switchedRouteId = defaultRouteId;
			destroySelectOverlay();
		}
	}

	public void destroySelectOverlay() {
		if (selectOverlay != null) {
			selectOverlay.release();
			selectOverlay = null;
		}
	}

	/**
	 * Margins given to the cloned selection options when the selection overlay is created.
	 */
	private int selectMarginLeft = 100;
	private int selectMarginTop = 100;
	private int selectMarginRight = 100;
	private int selectMarginBottom = 100;

	/**
	 * Values are stored for the next selection overlay and applied at once to the existing one.
	 */
	public void setSelectPadding(int left, int top, int right, int bottom) {
		selectMarginLeft = left;
		selectMarginTop = top;
		selectMarginRight = right;
		selectMarginBottom = bottom;
		if (selectRouteOptions != null) {
			selectRouteOptions.margin(left, top, right, bottom);
		}
		if (selectOverlay != null) {
			selectOverlay.setPadding(left, top, right, bottom);
		}
	}

	public void setSelectPassedTraceDrawn(boolean state) {
		try {
			if (selectOverlay != null) {
				selectOverlay.setPassedTraceDrawn(state);
			}
			if (selectRouteOptions != null) {
				selectRouteOptions.drawPassedTrace(state);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void refreshSelectOverlay() {
		if (selectOverlay != null) {
			selectOverlay.refresh();
		}
	}


	/**
	 * Sends the chosen route id with a fresh random UUID, the user's last fix and a fixed text to
	 * the driver through the requester.
	 */
	private void uploadPushMessage(String strRouteID) {
		if (requester != null) {
			String strPushMsg = PushMessageBuilder.build(strRouteID, UUID.randomUUID().toString(),
					0, 0, "select route", userLocation);
			SdkLogger.info(false, orderId, "uploadPushMessage 推送选中路线：" + strRouteID);
			requester.uploadRouteInfo(strPushMsg, 1);
		}
	}

	/**
	 * Asks the server to calculate routes for the chosen id, tagged with the current order state.
	 */
	private void uploadSelectedRoute(String strRouteID) {
		if (requester != null) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("上传选中路线");
			stringBuilder.append(", routeId:").append(strRouteID);
			RouteSelectRequest routeSelectRequest = new RouteSelectRequest();
			routeSelectRequest.setOrderId(orderId);
			routeSelectRequest.setRouteId(strRouteID);
			int selectOrderState = orderState;
			stringBuilder.append(", orderState:").append(selectOrderState);
			SdkLogger.info(false, orderId, stringBuilder.toString());
			routeSelectRequest.setOrderState(selectOrderState);
			requester.calculateRouteForSelect(routeSelectRequest);
		}
	}

	/**
	 * Requests selection routes from pickupPoint to destinationPoint for this order.
	 */
	private void sendLocationRequest() {
		if (requester == null) {
			return;
		}
		RouteLocationRequest routeLocationRequest = new RouteLocationRequest(pickupPoint, destinationPoint);
		routeLocationRequest.setOrderId(orderId);
		requester.calculateRouteForSelect(routeLocationRequest);
	}
}
