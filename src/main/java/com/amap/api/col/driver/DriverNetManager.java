/*
 * Routes a driver-side client's network traffic: it keeps the current order, runs requests either
 * as TaskExecutor background tasks or on the caller's thread, and owns a PushClient whose callback
 * turns incoming push messages into Handler messages. Passenger-location and route queries and
 * route-track uploads report back through sendResult, which puts the response under the "response"
 * key with a what code from 10001 to 10005. Push messages go through sendResultDelayed under
 * "dataResult" with codes 20001 to 20003. setHandler must be called for anything to be delivered,
 * and setOrderProperty supplies the order that vehicle uploads and push parsing depend on.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;
import com.amap.sctx.OrderProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 网络管理类
 */
public class DriverNetManager {

    /**
     * Held as the application context rather than the caller's context; stays null when the
     * constructor receives null, and then no PushClient is created either.
     */
    private Context context = null;

    /**
     * Current order, read by the vehicle location upload and handed to the push message parser;
     * setOrderProperty keeps orderId in step with it.
     */
    private OrderProperty orderProperty = null;

    /**
     * Used to tag log lines; empty while no order is set.
     */
    private String orderId = "";

    /**
     * Null when the manager was built without a context, so every use checks it first.
     */
    private PushClient pushClient = null;


    /**
     * Receiver of every result and push message; when null, results and push messages are dropped
     * rather than queued.
     */
    Handler handler = null;

    public DriverNetManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }

        if (this.context != null) {
            // pushListener is already assigned here, because instance field initializers run
            // before the constructor body whatever their position in the class.
            pushClient = new PushClient(this.context, pushListener);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (pushClient != null) {
            pushClient.disconnect();
        }
    }

    /**
     * 设置订单属性
     */
    public void setOrderProperty(OrderProperty orderProperty) {
        // Clearing the order with null also resets orderId to "" so later log lines carry no stale
        // id.
        this.orderProperty = orderProperty;
        if (this.orderProperty != null) {
            orderId = this.orderProperty.getOrderId();
        } else {
            orderId = "";
        }
    }

    /**
     * 建立推送链接
     */
    public void connectPush(String pushId) {
        if (pushClient != null) {
            SdkLogger.info(true, pushId, "初始化push，建立连接");
            pushClient.connect(pushId, 1);
        }
    }

    /**
     * 发送消息处理类
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 上传订单信息
     */
    public void uploadOrder(final OrderInfo orderInfo) {
        // Fire-and-forget: no message reaches the handler, and a failed upload is only logged; the
        // outer catch covers the executor refusing the task.
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLogger.info(true, orderId, "司机端，上传订单信息");
                        if (SdkLogger.debugEnabled) {
                            SdkLogger.debug("司机端，上传订单信息，"
                                    + " params:" + orderInfo.toString());
                        }
                        RouteTrackRequest request = new RouteTrackRequest(orderInfo);
                        new OrderInfoUploadRequest(context, request).execute();
                    } catch (ServiceException ex) {
                        SdkLogger.warn(true, orderId, "司机端，上传订单信息, 失败！！"
                                + ex.getErrorCode() + ", " + ex.getErrorMessage());
                    } catch (Throwable throwable) {
                        SdkLogger.warn(true, orderId, "司机端，上传订单信息, 出现异常：" + throwable.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询乘客位置
     */
    public void requestPassengerLocation(final PassengerLocationParams params) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Starts null so that a non-service failure still produces a 10001 message,
                    // but with a null response; a ServiceException instead yields a result
                    // carrying the server's error code and message.
                    PassengerLocationResult result = null;
                    try {
                        SdkLogger.info(true, orderId, "司机端，请求乘客位置");
                        result = (PassengerLocationResult) new PassengerLocationRequest(context, params).execute();
                    } catch (ServiceException ex) {
                        result = new PassengerLocationResult();
                        result.resultCode = ex.getErrorCode();
                        result.resultMessage = ex.getErrorMessage();
                        SdkLogger.warn(true, orderId, "司机端，请求乘客位置失败，错误码：" + ex.getErrorCode());
                    } catch (Throwable t) {
                        SdkLogger.warn(true, orderId, "司机端，请求乘客位置失败， 异常信息：" + t.getMessage());
                    } finally {
                        // In finally, so the handler hears back exactly once per request whether
                        // it succeeded or failed.
                        sendResult(10001, result);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据订单号查询路线
     */
    public void queryRouteByOrderId(final RouteOrderQuery query) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Same pattern as the passenger query: null on unexpected errors, an
                    // error-filled result on ServiceException, and always one 10002 message.
                    RouteOrderResult result = null;
                    try {
                        SdkLogger.info(true, orderId, "司机端，根据订单号查询路线");
                        result = (RouteOrderResult) new RouteOrderRequest(context, query).execute();
                    } catch (ServiceException ex) {
                        result = new RouteOrderResult();
                        result.resultCode = ex.getErrorCode();
                        result.resultMessage = ex.getErrorMessage();
                        SdkLogger.warn(true, orderId, "司机端，根据订单号查询路线失败，错误码：" + ex.getErrorCode());
                    } catch (Throwable t) {
                        SdkLogger.warn(true, orderId, "司机端，根据订单号查询路线失败，异常信息：" + t.getMessage());
                    } finally {
                        sendResult(10002, result);
                    }
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report(e, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * 同步上传订单轨迹信息
     */
    public boolean uploadRouteTrackSync(RouteTrackUpload upload) {
        // Defaults mean failure: only a server result code of 0 makes the method return true, and
        // what stays 10003 when the payload has neither track points nor road conditions.
        int resultCode = 1000;
        int what = 10003;
        String action = "";
        RouteTrackUploadResult result = null;
        try {
            if (upload == null) {
                // A null upload is turned into a ServiceException so it takes the same path as a
                // server error: a 1000 result is sent with what 10003 and false is returned.
                throw new ServiceException("无效的参数 - IllegalArgumentException");
            }

            // Track points take precedence: a payload holding five track points and also road
            // conditions is reported as 10004 with the track action text.
            if (upload.getPayload().trackPoints != null && upload.getPayload().trackPoints.size() > 0) {
                what = 10004;
                action = "上传轨迹数据";
            } else if (upload.getPayload().roadConditions != null) {
                what = 10005;
                action = "上传路况数据";
            }

            if (!TextUtils.isEmpty(action)) {
                SdkLogger.info(true, orderId, action);
            }
            // Runs on the calling thread; the method returns only after this request has finished
            // or failed.
            result = (RouteTrackUploadResult) new RouteTrackUploadRequest(context, upload).executeSync();

            if (result != null) {
                resultCode = result.resultCode;
            }
        } catch (ServiceException ex) {
            // The result sent to the handler carries 1000 rather than the exception's own code,
            // and the local resultCode also stays 1000, so the method returns false.
            result = new RouteTrackUploadResult();
            result.resultCode = 1000;
            result.resultMessage = ex.getErrorMessage();
            SdkLogger.warn(true, orderId, action + "失败！错误码：" + ex.getErrorCode());
        } catch (Throwable t) {
            ErrorReporter.report(t, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // The handler always gets a message, with a null response when an unexpected Throwable
            // occurred before a result existed.
            sendResult(what, result);
        }

        if (resultCode == 0) {
            return true;
        }

        // Reached for every non-zero code, including after the catch above has already logged, so
        // one failure can produce two warnings.
        SdkLogger.warn(true, orderId, action + "失败！错误码：" + resultCode);
        return false;
    }

    /**
     * 查询车辆轨迹
     */
    public TrackPointsResult queryTrackPoints(final String orderId, final String speedType, long startTime, long endTime) {
        TrackPointsResult result = null;
        // Returns null without any request when orderId or speedType is empty; the orderId
        // parameter shadows the field, so the query uses the caller's order id, not the current
        // order's.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(speedType)) {
            TrackPointsQuery query = new TrackPointsQuery();
            query.startTime = startTime;
            // An endTime of 0 means up to now, e.g. startTime 1000 and endTime 0 query from 1000
            // to the current clock value.
            query.endTime = endTime == 0 ? System.currentTimeMillis() : endTime;
            query.queryType = 1;
            query.orderId = orderId;
            query.deviceId = DeviceUtil.getDeviceId(context);
            // speedType is sent as the vehicleId of the query.
            query.vehicleId = speedType;
            return queryTrackPointsSync(query);
        } else {
            return result;
        }
    }

    /**
     * 查询历史轨迹
     */
    private TrackPointsResult queryTrackPointsSync(TrackPointsQuery query) {
        TrackPointsResult result = null;
        try {
            // If this throws, result is still null, so the catch below builds an error result from
            // the exception.
            result = (TrackPointsResult) new TrackPointsRequest(context, query).executeSync();
            SdkLogger.info(true, orderId, "queryTrackPointsSync 司机端，查询历史轨迹");

            if (result == null) {
                return result;
            }
        } catch (ServiceException ex) {
            if (result == null) {
                result = new TrackPointsResult();
                result.resultCode = ex.getErrorCode();
                result.resultMessage = ex.getErrorMessage();
                SdkLogger.warn(true, orderId, "queryTrackPointsSync 司机端，查询历史轨迹异常！！！错误码：" + ex.getErrorCode());
            }
        } catch (Throwable t) {
            // Other failures are reported and the method returns null.
            ErrorReporter.report(t, "DriverNetManager", "queryTrackPointsSync");
        }
        return result;
    }


    /**
     * 上传车辆坐标
     */
    public void uploadVehicleLocation(final Location location) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no order set the location is silently ignored.
                        if (orderProperty != null) {
                            uploadVehicleInfo(location);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传车辆轨迹信息
     */
    private void uploadVehicleInfo(Location location) {
        CarInfo mCarInfo = orderProperty.getCarInfo();
        // Every one of location, order id, car info and vehicle id must be present; otherwise the
        // upload is skipped with a warning.
        if (location == null || TextUtils.isEmpty(orderProperty.getOrderId()) || mCarInfo == null || TextUtils.isEmpty(mCarInfo.getVehicleID())) {
            SdkLogger.warn(true, orderProperty.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息， 关键信息为空，无法进行上传");
            return;
        }
        SdkLogger.info(true, orderProperty.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息");
        VehicleInfoUpload vehicleInfoUpload = new VehicleInfoUpload();
        vehicleInfoUpload.deviceId = DeviceUtil.getDeviceId(context);
        // A fresh random id per upload, so retries of the same location are still distinct
        // requests.
        vehicleInfoUpload.requestId = UUID.randomUUID().toString();
        vehicleInfoUpload.timestamp = System.currentTimeMillis();
        vehicleInfoUpload.type = "vehicles";
        List<VehicleLocation> items = new ArrayList<>();
        VehicleLocation vehicleLocation = new VehicleLocation();
        //默认值
        vehicleLocation.city = TextUtils.isEmpty(mCarInfo.getCity()) ? "010" : mCarInfo.getCity();
        vehicleLocation.vehicleId = mCarInfo.getVehicleID();
        // Coordinates are cut, not rounded, to six decimals: latitude 39.9087654 becomes
        // 39908765.4, cast to 39908765, then 39.908765; the int cast also truncates negative
        // values toward zero.
        vehicleLocation.position = new LatLng((int) (location.getLatitude() * 1000000) / (double) 1000000, (int) (location.getLongitude() * 1000000) / (double) 1000000);
        vehicleLocation.orderId = orderProperty.getOrderId();
        vehicleLocation.accuracy = location.getAccuracy();
        vehicleLocation.speed = location.getSpeed();
        vehicleLocation.bearing = location.getBearing();
        vehicleLocation.source = 1;
        vehicleLocation.time = location.getTime();
        vehicleLocation.vehicleType = mCarInfo.getVehicleType();

        items.add(vehicleLocation);
        vehicleInfoUpload.locations = items;
        // Each call sends a batch holding exactly one location.
        VehicleInfoPost post = new VehicleInfoPost(vehicleInfoUpload);
        try {
            // A ServiceException from the post is logged here; other exceptions reach the task's
            // catch block.
            postVehicleInfo(post);
        } catch (ServiceException ex) {
            SdkLogger.warn(true, vehicleLocation.orderId, "doVehicleInfoUpload 上传车辆轨迹信息失败！错误码："
                    + ex.getErrorCode() + ", " + ex.getErrorMessage());
        }
    }

    /**
     * 上传车辆信息
     */
    private VehicleInfoResult postVehicleInfo(VehicleInfoPost param) throws ServiceException {
        if (param == null) {
            throw new ServiceException("无效的参数 - IllegalArgumentException");
        }
        // Blocks until the request finishes; uploadVehicleInfo ignores the returned result and
        // only reacts to ServiceException.
        return (VehicleInfoResult) new VehicleInfoRequest(context, param).executeSync();
    }

    /**
     * Sends the raw data string over the push channel on a background thread; does nothing when no
     * PushClient exists, and failures are only logged.
     */
    public void uploadPushExchange(final String data) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLogger.info(true, orderId, "司机端，上传exchange消息，data:" + data);
                        if (pushClient != null) {
                            pushClient.sendMessage(data, 0);
                        }
                    } catch (Throwable throwable) {
                        SdkLogger.warn(true, orderId, "司机端，上传exchange消息异常！！" + throwable.getMessage());
                    }
                }
            });
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "DriverNetManager", "uploadPushExchangeMessage");
        }
    }


    /**
     * 回复请求的结果
     */
    private void sendResult(int what, Parcelable obj) {

        // Silently drops the result when no handler has been set; receivers read it under the
        // "response" key.
        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = what;
            Bundle b = new Bundle();
            b.putParcelable("response", obj);
            m.setData(b);
            handler.sendMessage(m);
        }

    }

    /**
     * Lets the push listener discard a queued message of the same kind before posting a newer one.
     */
    private void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * push消息接收监听器
     */
    private PushClient.PushCallback pushListener = new PushClient.PushCallback() {
        private final String listenerTag = "DriverNetManager$" + "mPushListener";

        @Override
        public void onPushMessage(String type, String msg) {

            // Empty payloads and anything the parser cannot turn into a PushMessage are ignored.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            PushMessage m = PushMessageParser.parse(type, msg, orderProperty, 0);
            if (m == null) {
                return;
            }


            // Only outer type "0" with one of three inner types is forwarded, mapped to 20001,
            // 20002 or 20003; every other message is dropped, as is everything while no handler is
            // set.
            if (handler != null) {
                int responseCode = -1;
                if ("0".equals(type)) {
                    String insideType = m.getType();
                    if ("0_0".equals(insideType)) {
                        SdkLogger.info(true, orderId, "司机端，收到途经点push消息");
                        responseCode = 20001;
                    } else if ("dt_selectpath".equals(insideType)) {
                        SdkLogger.info(true, orderId, "司机端，收到选路push消息");
                        responseCode = 20002;
                    } else if ("0_3".equals(insideType)) {
                        SdkLogger.info(true, orderId, "司机端，收到push的UserInfo消息");
                        responseCode = 20003;
                    }
                }

                // For 20002 and 20003 the newer push replaces any still-queued one: two
                // route-select pushes 50 ms apart leave only the second to be delivered.
                if (responseCode != -1) {
                    // 途经点消息不移除尚未处理的同类消息
                    if (responseCode != 20001) {
                        removeMessages(responseCode);
                    }

                    // The 100 ms delay is the window in which a later push of the same kind can
                    // still replace this one.
                    sendResultDelayed(responseCode, m.getData(), 100);
                }
            }

        }

        @Override
        public void onConnected() {
            SdkLogger.info(true, orderId, "司机端，push连接成功");
        }

        @Override
        public void onDisconnected() {
            SdkLogger.info(true, orderId, "司机端，push断开连接");
        }

    };

    /**
     * Uses the key "dataResult", unlike sendResult's "response", so receivers must pick the key
     * according to the message code.
     */
    private void sendResultDelayed(int what, Parcelable obj, int delay) {

        if (handler != null) {
            Message m = handler.obtainMessage();
            m.what = what;
            Bundle b = new Bundle();
            b.putParcelable("dataResult", obj);
            m.setData(b);
            handler.sendMessageDelayed(m, delay);
        }

    }

}
