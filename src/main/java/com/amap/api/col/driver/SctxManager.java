/*
 * Coordinates a track session: a push connection, route-track, order-info, route-info and
 * route-selection requests, and map route calculations, all reporting back through one
 * TrackCallback. Each path builds a Message whose what and arg1 tag the kind of result. It fills a
 * Bundle with errorCode, errorMessage and an optional parcel under RESULT_KEY and posts it to
 * responseHandler, which runs on its own HandlerThread and calls the listener there.
 * queryRouteTrack and uploadRouteInfo block the caller, while uploadRouteTrack and
 * calculateRouteForSelect move to TaskExecutor first. startPush sets the trackParams that
 * uploadRouteInfo reads, and setOrderProperty feeds push parsing and trace merging.
 * initRouteService must precede the route calls, and destroy ends delivery.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.trace.SCTXTraceResult;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.List;
import java.util.UUID;

public class SctxManager {

    /**
     * Callback for every result; the handler thread reads this field at delivery time, so setting
     * or clearing it later also affects messages already queued.
     */
    TrackCallback listener;
    /**
     * Handler on responseThread through which every result is delivered; each sender checks it for
     * null, so after destroy results are dropped.
     */
    Handler responseHandler = null;
    private HandlerThread responseThread = null;
    private Context context;
    private PushClient pushConnection;
    private OrderProperty orderProperty;
    /**
     * Set by startPush and read by uploadRouteInfo; null until startPush runs.
     */
    private TrackParams trackParams;
    private RouteManager routeManager;

    /**
     * Turns push-channel events into handler messages: data becomes what 30003 with arg1 from the
     * parsed message, and connect and disconnect become empty messages 30001 and 30002.
     */
    private PushClient.PushCallback pushCallback = new PushClient.PushCallback() {
        @Override
        public void onPushMessage(String dataType, String data) {
            if (!TextUtils.isEmpty(data)) {
                // Parsing uses the current orderProperty; empty data or a null parse result sends
                // nothing.
                PushMessage pushMessage = PushMessageParser.parse(dataType, data, orderProperty, 1);
                if (pushMessage != null) {
                    String pDataType = pushMessage.getDataType();
                    Message message = new Message();
                    message.what = 30003;
                    message.arg1 = pushMessage.getArg();
                    message.obj = pDataType;
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 0);
                    bundle.putString("errorMessage", "ok");
                    bundle.putString("dataType", pDataType);
                    bundle.putParcelable("RESULT_KEY", pushMessage.getResult());
                    message.setData(bundle);
                    if (responseHandler != null) {
                        // Drops still-queued 30003 messages whose obj is this same dataType object
                        // (Handler matches obj by identity), so a newer push of one type replaces
                        // an older one still waiting out its delay; type "0_0" is never coalesced.
                        if (!"0_0".equals(pDataType)) {
                            responseHandler.removeMessages(message.what, pushMessage.getDataType());
                        }
                        if (SdkLogger.debugEnabled) {
                            SdkLogger.debug("onenvent  datatype:" + pushMessage.getDataType());
                        }
                        // The 100 ms delay is the window in which a later push can remove this
                        // one.
                        responseHandler.sendMessageDelayed(message, 100);
                    }
                }
            }
        }

        @Override
        public void onPushConnected() {
            try {
                if (responseHandler != null) {
                    responseHandler.sendEmptyMessage(30001);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPushDisconnected() {
            try {
                if (responseHandler != null) {
                    responseHandler.sendEmptyMessage(30002);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The handler thread is started before the push client is created, so responseHandler exists
     * before any push callback can use it.
     */
    public SctxManager(Context context) {
        this.context = context.getApplicationContext();
        initResponseHandler();
        pushConnection = new PushClient(context, pushCallback);
    }

    public void setOrderProperty(OrderProperty orderProperty) {
        this.orderProperty = orderProperty;
    }

    public void setListener(TrackCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds the session parameters for the order, encodes them into the cipher passed to connect,
     * and keeps trackParams for uploadRouteInfo.
     */
    public void startPush(String orderId, int type) {
        trackParams = new TrackParams();
        trackParams.setServiceName("sctx");
        trackParams.setType(type);
        trackParams.setOrderId(orderId);
        trackParams.setSessionId(buildSessionId(context, orderId, type));
        String cipher = SessionEncoder.encode(trackParams, context);
        if (pushConnection != null) {
            SdkLogger.info(false, orderId, "建立push连接，orderId:" + orderId);
            pushConnection.connect(cipher);
        }
    }

    /**
     * Derives the session id from order id, type and a persisted device id. The device id is a
     * random UUID stored under amap_sctx_config/deviceInfo on first use and reused afterwards. If
     * createSessionId returns empty, a fresh random UUID is used, so that id differs on every
     * call.
     */
    private String buildSessionId(Context context, String orderId, int type) {
        String deviceInfo = ConfigStore.getValue(context, "amap_sctx_config", "deviceInfo");
        if (TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = UUID.randomUUID().toString();
            ConfigStore.putValue(context, "amap_sctx_config", "deviceInfo", deviceInfo);
        }
        String sessionId = RouteUtils.createSessionId(orderId, type, deviceInfo);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public void closePush() {
        if (pushConnection != null) {
            pushConnection.close();
        }
    }

    /**
     * Converts a location fix into a UserInfoRequest and sends it through queryRouteTrack on the
     * calling thread; a null location throws inside the try and is only reported, so no message
     * reaches the listener.
     */
    public synchronized void uploadUserInfo(String requestId, Inner_3dMap_location location) {
        try {
            UserInfoRequest request = new UserInfoRequest();
            request.setOrderId(requestId);
            request.setAccuracy(location.getAccuracy());
            request.setTime(RouteUtils.formatTime(location.getTime()));
            request.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            queryRouteTrack(request);
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "uploadUserInfo");
            e.printStackTrace();
        }
    }

    /**
     * Runs the track query on the caller's thread, blocking until TrackTask finishes, and posts
     * the outcome as what 10001, arg1 20001; being synchronized, concurrent calls on one manager
     * run one after another.
     */
    public synchronized void queryRouteTrack(final TrackRequest request) {
        try {
            Message message = new Message();
            message.what = 10001;
            message.arg1 = 20001;
            Bundle bundle = new Bundle();
            TrackResult result = null;
            try {
                result = queryRouteTrackSync(request);
                // A null result is reported as error 1000, while a ServiceException keeps its own
                // code and message; both cases reach finally, which attaches any result parcel and
                // sends.
                int errorCode = 1000;
                String errorMessage = SCTXConfig.getErrorDetail(1000);
                if (result != null) {
                    errorCode = result.errorCode;
                    errorMessage = result.errorMessage;
                }
                bundle.putInt("errorCode", errorCode);
                bundle.putString("errorMessage", errorMessage);
            } catch (ServiceException e) {
                bundle.putInt("errorCode", e.getErrorCode());
                bundle.putString("errorMessage", e.getErrorMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                bundle.putInt("errorCode", 1000);
                bundle.putString("errorMessage", SCTXConfig.getErrorDetail(1000));
                // This return still runs the finally block, so the listener gets error 1000.
                return;
            } finally {
                message.obj = listener;
                if (result != null) {
                    bundle.putParcelable("RESULT_KEY", result.result);
                }
                message.setData(bundle);
                if (responseHandler != null) {
                    responseHandler.sendMessage(message);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "queryRouteTrack");
            e.printStackTrace();
        }
    }

    /**
     * Runs TrackTask and, for track requests in mode 3 with an order set, attaches the order's
     * trace points between the begin and end times to the response as trackPoints. A null request
     * fails fast with a ServiceException.
     */
    private TrackResult queryRouteTrackSync(TrackRequest request) throws ServiceException {
        if (request == null) {
            SdkLogger.warn(false, "", "queryRouteTrackSync 请求参数为空！！！");
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        TrackTask task = new TrackTask(context, request);
        TrackResult result = (TrackResult) task.execute();
        RouteResponse response = result.result;
        try {
            // Trace merging needs a request that asks for a track, a response in mode 3 and an
            // orderProperty; otherwise the task's result is returned unchanged.
            if (request.isNeedTrack() && response != null && orderProperty != null && response.getMode() == 3) {
                if (response.getPoints() != null && response.getPoints().size() > 0) {
                    String end = response.getTime();
                    // The window ends at the response's time, or at now when that is blank.
                    long endTimeMillis = RouteUtils.isBlank(end) ? System.currentTimeMillis() : RouteUtils.parseTime(end);
                    long beginTimeMillis = request.getStartTimeMillis();
                    // A start time of 0 means the request gave none; the response's startTime is
                    // used, and if that is blank too the window starts at 0.
                    if (beginTimeMillis == 0) {
                        String beginTime = response.startTime;
                        if (!RouteUtils.isBlank(beginTime)) {
                            beginTimeMillis = RouteUtils.parseTime(beginTime);
                        }
                    }

                    TraceQueryResult traceQueryResult = RouteUtils.queryTrace(this.context, this.orderProperty.getOrderId(), orderProperty.getServiceId(), beginTimeMillis, endTimeMillis);
                    if (traceQueryResult != null) {
                        SCTXTraceResult traceResult = traceQueryResult.traceResult;
                        if (traceResult != null && traceResult.tracks != null && traceResult.tracks.size() > 0) {
                            // Only the first returned track is used.
                            List<SCTXTraceLocation> tracePoints = traceResult.tracks.get(0).getPoints();
                            if (tracePoints != null && tracePoints.size() > 0) {
                                List<LatLng> sortedPoints = RouteUtils.convertPoints(tracePoints);
                                LatLng firstPoint = response.getPoints().get(0);
                                // Needs at least two route points; with one, get(1) throws and the
                                // catch below leaves trackPoints unset while the result is still
                                // returned.
                                float dis = RouteUtils.distance(firstPoint, response.getPoints().get(1));
                                // pair.first is used as an index into sortedPoints for the point
                                // matched to the route's first point, with the first route
                                // segment's length passed as dis.
                                Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(sortedPoints, firstPoint, dis, 2.0);
                                if (pair != null) {
                                    // Keeps the prefix up to and including the matched index
                                    // unless that is the last index; e.g. with 10 points a match
                                    // at 4 gives endIndex 5 and keeps points 0 to 4, while a match
                                    // at 9 gives 10, capped to 9, keeping 0 to 8.
                                    int endIndex = pair.first + 1;
                                    endIndex = Math.min(endIndex, sortedPoints.size() - 1);
                                    response.trackPoints = sortedPoints.subList(0, endIndex);
                                } else {
                                    // With no match the whole converted trace is attached.
                                    response.trackPoints = sortedPoints;
                                }
                            }
                        } else {
                            SdkLogger.warn(false, orderProperty.getOrderId(), "乘客端查询到的历史轨迹为空！");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while merging is only logged; the base result from TrackTask is still
            // returned.
            SdkLogger.error(false, request.getOrderId(), "RouteTrackRequestManager", "queryRouteTrackSync", "", e);
        }
        return result;
    }

    /**
     * Package-private entry used by OrderInfoQueryTask; runs the query on the calling thread and
     * throws ServiceException for a null request.
     */
    OrderInfoResponse queryOrderInfoSync(OrderInfoRequest request) throws ServiceException {
        if (request == null) {
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        OrderInfoTask task = new OrderInfoTask(context, request);
        OrderInfoResponse response = (OrderInfoResponse) task.execute();
        return response;
    }

    /**
     * Hands the upload to TaskExecutor so the caller returns at once; the worker posts what 10006,
     * arg1 20005, and synchronized guards only the submission, not the upload.
     */
    public synchronized void uploadRouteTrack(final RouteQueryRequest request) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Message message = new Message();
                        message.what = 10006;
                        message.arg1 = 20005;
                        Bundle bundle = new Bundle();
                        RouteQueryResponse response = null;
                        try {
                            response = uploadRouteTrackSync(request);
                            int errorCode = 1000;
                            String errorMessage = SCTXConfig.getErrorDetail(1000);
                            if (response != null) {
                                errorCode = response.errorCode;
                                errorMessage = response.errorMessage;
                            }
                            bundle.putInt("errorCode", errorCode);
                            bundle.putString("errorMessage", errorMessage);
                        } catch (ServiceException e) {
                            bundle.putInt("errorCode", e.getErrorCode());
                            bundle.putString("errorMessage", e.getErrorMessage());
                        } catch (Throwable e) {
                            e.printStackTrace();
                            bundle.putInt("errorCode", 1000);
                            bundle.putString("errorMessage", SCTXConfig.getErrorDetail(1000));
                            // As in queryRouteTrack, finally still sends the message, with
                            // error 1000.
                            return;
                        } finally {
                            message.obj = listener;
                            if (response != null) {
                                bundle.putParcelable("RESULT_KEY", response.result);
                            }
                            message.setData(bundle);
                            if (responseHandler != null) {
                                responseHandler.sendMessage(message);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "uploadRouteTrack");
            e.printStackTrace();
        }
    }

    /**
     * Blocks on RouteQueryTask; a null request throws ServiceException, which the caller reports
     * with its code.
     */
    private RouteQueryResponse uploadRouteTrackSync(final RouteQueryRequest request) throws ServiceException {
        if (request == null) {
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        RouteQueryTask task = new RouteQueryTask(context, request);
        RouteQueryResponse response = (RouteQueryResponse) task.execute();
        return response;
    }




    /**
     * Creates the thread every listener call runs on. 30001 and 30002 map to the connection
     * callbacks. Any other message goes to onRouteResult with arg1 as the type and the bundle's
     * errorCode, errorMessage and RESULT_KEY parcel, and 30003 also reports its dataType.
     */
    private void initResponseHandler() {
        responseThread = new HandlerThread("ResponseThread");
        responseThread.start();
        responseHandler = new Handler(responseThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Messages arriving while no listener is set are consumed and lost.
                    if (listener != null) {
                        if(msg.what == 30001){
                            listener.onPushConnected();
                        }else if(msg.what == 30002){
                            listener.onPushDisconnected();
                        }else {
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                int errorCode = bundle.getInt("errorCode");
                                String errorMessage = bundle.getString("errorMessage");
                                // A missing RESULT_KEY gives a null result, e.g. for error replies
                                // or for uploadRouteInfo, which never sets one.
                                Parcelable result = msg.getData().getParcelable("RESULT_KEY");
                                listener.onRouteResult(result, msg.arg1, errorCode, errorMessage);
                                if(msg.what == 30003){
                                    String dataType = bundle.getString("dataType");
                                    if(!TextUtils.isEmpty(dataType)){
                                        listener.onDataType(dataType);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(e, getClass().getSimpleName(), "handleMessage");
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Must be called before calculateRoute, stopRouteService or isRouteServiceRunning do anything;
     * route results come back through RouteResultListener as messages 20009 and 20010.
     */
    public void initRouteService(Context context) {
        routeManager = new RouteManager(context);
        routeManager.setCallback(new RouteResultListener());
    }

    public void stopRouteService() {
        if (routeManager != null) {
            routeManager.stop();
        }
    }

    public boolean isRouteServiceRunning() {
        if (routeManager != null) {
            return routeManager.isRunning();
        }
        return false;
    }

    public void calculateRoute(LatLng start, LatLng end) {
        if (routeManager != null) {
            routeManager.calculateRoute(start, end);
        }
    }

    public void calculateRoute(LatLng start, LatLng end, boolean saveTrace) {
        if (routeManager != null) {
            routeManager.calculateRoute(start, end, saveTrace);
        }
    }

    /**
     * Runs the request on TaskExecutor; what and arg1 come from the request itself, e.g. 10012 and
     * 20017 for a RouteTrackRequest, so the listener tells route requests apart by type.
     */
    public void calculateRouteForSelect(final RouteRequest request) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Message message = new Message();
                        message.what = request.getMessageWhat();
                        message.arg1 = request.getMessageArg();
                        Bundle bundle = new Bundle();
                        RouteSelectResult response = null;
                        try {
                            response = calculateRouteForSelectSync(request);
                            int errorCode = 1000;
                            String errorMessage = SCTXConfig.getErrorDetail(1000);
                            if (response != null) {
                                errorCode = response.errorCode;
                                errorMessage = response.errorMessage;
                            }
                            bundle.putInt("errorCode", errorCode);
                            bundle.putString("errorMessage", errorMessage);
                        } catch (ServiceException e) {
                            bundle.putInt("errorCode", e.getErrorCode());
                            bundle.putString("errorMessage", e.getErrorMessage());
                        } catch (Throwable e) {
                            e.printStackTrace();
                            bundle.putInt("errorCode", 1000);
                            bundle.putString("errorMessage", SCTXConfig.getErrorDetail(1000));
                            // finally still sends the message, with error 1000.
                            return;
                        } finally {
                            message.obj = listener;
                            if (response != null) {
                                bundle.putParcelable("RESULT_KEY", response.result);
                            }
                            message.setData(bundle);
                            if (responseHandler != null) {
                                responseHandler.sendMessage(message);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "calculateRouteForSelect");
            e.printStackTrace();
        }
    }

    /**
     * Lets the request build its own HttpRequest; when that is null the result is null and the
     * caller reports error 1000.
     */
    private RouteSelectResult calculateRouteForSelectSync(final RouteRequest request) throws ServiceException {
        if (request == null) {
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        RouteSelectResult selectRouteResponse = null;
        HttpRequest httpRequest = request.createHttpRequest(context);
        if (httpRequest != null) {
            selectRouteResponse = httpRequest.getResult();
        }
        return selectRouteResponse;
    }

    /**
     * Builds a RouteInfoRequest from the push session's trackParams and uploads it on the calling
     * thread, posting what 10007, arg1 20015. Without a prior startPush the request's fields stay
     * unset.
     */
    public synchronized void uploadRouteInfo(String orderId, int type) {
        try {
            Message message = new Message();
            message.what = 10007;
            message.arg1 = 20015;
            Bundle bundle = new Bundle();
            try {
                RouteInfoRequest request = new RouteInfoRequest();
                if (trackParams != null) {
                    request.serviceName = trackParams.getServiceName();
                    request.tag = "0";
                    request.orderId = trackParams.getOrderId();
                    request.type = type;
                    request.source = 1;
                    request.sessionId = trackParams.getSessionId();
                    request.userId = trackParams.getUserId();
                    request.deviceId = trackParams.getDeviceId();
                    // The orderId argument is stored as orderNo, while request.orderId comes from
                    // trackParams.
                    request.orderNo = orderId;
                }

                RouteInfoResponse response = uploadRouteInfoSync(new RouteInfoQuery(request));
                int errorCode = 1000;
                String errorMessage = SCTXConfig.getErrorDetail(1000);
                if (response != null) {
                    errorCode = response.errorCode;
                    errorMessage = response.errorMessage;
                }
                bundle.putInt("errorCode", errorCode);
                bundle.putString("errorMessage", errorMessage);
            } catch (ServiceException e) {
                bundle.putInt("errorCode", e.getErrorCode());
                bundle.putString("errorMessage", e.getErrorMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                bundle.putInt("errorCode", 1000);
                bundle.putString("errorMessage", SCTXConfig.getErrorDetail(1000));
                // As in queryRouteTrack, finally still sends the message, with error 1000.
                return;
            } finally {
                // No listener or result parcel is attached here; the handler reads its listener
                // field, so delivery still reaches it.
                message.setData(bundle);
                if (responseHandler != null) {
                    responseHandler.sendMessage(message);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "uploadRouteTrack");
            e.printStackTrace();
        }
    }

    private RouteInfoResponse uploadRouteInfoSync(RouteInfoQuery routeInfoQuery) throws ServiceException {
        if (routeInfoQuery == null) {
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        RouteInfoTask task = new RouteInfoTask(context, routeInfoQuery);
        RouteInfoResponse response = (RouteInfoResponse) task.execute();
        return response;
    }

    /**
     * Tears down in order: stops TaskExecutor through its static shutdown, shuts the push
     * connection, drops references, then quits the looper, which discards queued messages, and
     * nulls the handler so later sends are skipped.
     */
    public void destroy() {
        try {
            TaskExecutor.shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (pushConnection != null) {
            pushConnection.shutdown();
        }
        this.context = null;
        this.orderProperty = null;
        this.listener = null;
        if (responseThread != null) {
            responseThread.getLooper().quit();
            responseThread = null;
        }
        this.responseHandler = null;
    }

    /**
     * Adapts RouteManager results to handler messages with success code 0: drive results as 20009
     * and walk results as 20010, with the same value in arg1 as the type.
     */
    private class RouteResultListener implements RouteManager.RouteCallback {

        @Override
        public void onDriveRouteResult(DriveRouteResult result) {
            // A null drive result sends nothing, whereas a null walk result below still sends a
            // message without RESULT_KEY.
            if (result != null) {
                try {
                    Message message = new Message();
                    message.what = 20009;
                    message.arg1 = 20009;
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putInt("errorCode", 0);
                        bundle.putString("errorMessage", "ok");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        message.obj = listener;
                        if (result != null) {
                            bundle.putParcelable("RESULT_KEY", result);
                        }
                        message.setData(bundle);
                        if (responseHandler != null) {
                            responseHandler.sendMessage(message);
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWalkRouteResult(WalkRouteResult result) {
            try {
                Message message = new Message();
                message.what = 20010;
                message.arg1 = 20010;
                Bundle bundle = new Bundle();
                try {
                    bundle.putInt("errorCode", 0);
                    bundle.putString("errorMessage", "ok");
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    message.obj = listener;
                    if (result != null) {
                        bundle.putParcelable("RESULT_KEY", result);
                    }
                    message.setData(bundle);
                    if (responseHandler != null) {
                        responseHandler.sendMessage(message);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every method is called on ResponseThread by responseHandler, never on the thread that made
     * the request.
     */
    public interface TrackCallback {

        void onPushConnected();

        /**
         * type is the message's arg1, e.g. 20001 for route track, 20005 for route upload, 20015
         * for route info, 20009 or 20010 for drive or walk routes, and the parsed arg for pushes.
         */
        void onRouteResult(Object result, int type, int errorCode, String errorMessage);

        void onDataType(String dataType);

        void onPushDisconnected();
    }


}
