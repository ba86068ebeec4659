/*
 * Drives the screen shown while an order waits for a driver. It listens on a push socket for
 * nearby cars, driver binding and allocation results, shows the pickup point and cached marquee
 * ads, runs an elapsed-time countdown, and posts cancel requests. Socket listening starts only
 * when a sticky SocketConnectEvent reaches the presenter, so onCreate must register with EventBus
 * first. onDestroy tears down the near-car subscription, the socket receiver, the bus registration
 * and the timer. Subclasses decide what binding, allocation, cancel results and countdown end
 * mean, and may override reckonTime to react to elapsed time.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.PollAdsDao;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.PollAds;
import com.valmetor.gbpassenger.orderpool.data.OrderSuccessBean;
import com.valmetor.gbpassenger.push.socket.request.impl.NearCarRegisterRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DispatchNewPresenter<T extends DispatchOrderNewContract.DispatchOrderView> extends AbsPresenter<T> implements DispatchOrderNewContract.Presenter {

    private static final int TIME_OUT = 2000;
    /**
     * Tick interval handed to the countdown, so the view and reckonTime are updated once per
     * second.
     */
    public static final int UNIT_MILLISECOND = 1000;      //毫秒
    protected static final int POLL_TIME = 10;
    protected static final int MAX_DISPATCH_TIME = 300;

    /**
     * The order being dispatched, which supplies the pickup location and order number;
     * registerNearCars and getMapCenter do nothing when it is null, while cancelOrder reads
     * orderNo from it directly.
     */
    protected OrderResult mOrderResult;
    String mCancelType;
    /**
     * Timer that is currently running, or null when none is; startCountDown replaces it and
     * stopCountDown clears it.
     */
    DispatchNewPresenter<T>.MyCountDownTimer mCountDownTimer;
    Handler mHandler;
    /**
     * Set when a connect event arrives and cleared on disconnect or destroy; while it is null,
     * near-car requests are not sent.
     */
    IConnectionManager mConnectionManager;
    /**
     * Receiver for every socket frame: a frame that does not parse into a struct is dropped, and
     * the rest are routed by command number, with unlisted commands ignored.
     */
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            ResponseStruct struct = AbsResponse.parseOriginalDataToStruct(data);

            if(struct == null){
                return;
            }
            switch (struct.getCmd()){
                case 5001:
                    // 附近车辆
                    JsonElement carJson = AbsResponse.parseStructToBodyGson(data);
                    // A missing body, a missing driverList or an empty list each drops the frame,
                    // so onNearbyCarInfo always gets at least one driver.
                    if(carJson == null){
                        break;
                    }
                    JsonObject jsonObject = carJson.getAsJsonObject();
                    JsonElement jsonElement = jsonObject.get("driverList");
                    if(jsonElement == null){
                        break;
                    }
                    JsonArray driverList = jsonElement.getAsJsonArray();
                    if(driverList.size() == 0){
                        break;
                    }
                    onNearbyCarInfo(driverList);
                    break;
                case 5003:
                    // 订单已绑定司机
                    JsonElement bodyData = AbsResponse.parseStructToBodyGson(data);
                    if(bodyData == null){
                        break;
                    }
                    JsonObject body = bodyData.getAsJsonObject();
                    if(body != null){
                        try {
                            OrderSuccessBean bean = JsonUtils.fromJson(body, OrderSuccessBean.class);
                        }catch (JsonSyntaxException e){
                            L.e(e.getMessage());
                        }
                    }else{
                        break;
                    }
                    // This runs for any non-null body object, even when parsing it threw
                    // JsonSyntaxException, because that exception is only logged.
                    onNormalOrderBinding();
                    L.i("CmdConstDispatch", "cmd=  " + struct.getCmd());
                    break;
                case 5012:
                    // 拼接订单返回结果
                    L.i("CmdConstDispatch", "cmd=  " + struct.getCmd());
                    JsonElement bodyAllot = AbsResponse.parseStructToBodyGson(data);
                    if(bodyAllot == null){
                        break;
                    }
                    JsonObject bodyAllotObject = bodyAllot.getAsJsonObject();
                    if(bodyAllotObject != null){
                        // Stays null if parsing throws, so onAllocatedOrderResult must accept a
                        // null response.
                        DispatchOrderResponse response = null;
                        try {
                            response = JsonUtils.fromJson(bodyAllotObject, DispatchOrderResponse.class);
                        }catch (JsonSyntaxException e){
                            L.e(e.getMessage());
                        }
                        onAllocatedOrderResult(response);
                    }else{
                        break;
                    }
                    break;
            }

        }
    };

    public DispatchNewPresenter(@NonNull T view, OrderResult orderResult) {
        super(view);
        this.mOrderResult = orderResult;
        // Bound to the main looper, so work posted through it runs on the UI thread whatever
        // thread builds the presenter.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Because onSocketConnect takes sticky events, a connection that was posted before this
        // point is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must come before unRegisterSocket, because the stop request goes out through
        // mConnectionManager, which unRegisterSocket sets to null.
        unRegisterNearCars();
        unRegisterSocket();
        EventBus.getDefault().unregister(this);
        stopCountDown();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event){
        // Obtains the connection manager for the event's connection info and options, then
        // attaches the shared receiver so frames flow into the switch above.
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event){
        unRegisterSocket();
    }

    /**
     * Repeated calls are harmless: after the first, the manager is null and nothing happens.
     */
    private void unRegisterSocket(){
        if(mConnectionManager != null){
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    @Override
    public void registerNearCars(){
        // The request carries the pickup location; if the socket is not connected yet or there is
        // no order, nothing is sent, and the caller has to call again after connecting.
        if(mConnectionManager != null && mOrderResult != null){
            NearCarRegisterRq registerRq = new NearCarRegisterRq(getContext(), true);
            registerRq.setLocation(mOrderResult.beginLocation);
            mConnectionManager.send(registerRq);
        }
    }
    @Override
    public void unRegisterNearCars(){
        if(mConnectionManager != null){
            // The false flag asks the server to stop near-car pushes; this request carries no
            // location.
            mConnectionManager.send(new NearCarRegisterRq(getContext(), false));
        }
    }

    @Override
    public void getMapCenter() {

        if(mOrderResult == null){
            return;
        }

        ((DispatchOrderNewContract.DispatchOrderView)mView).moveToCenter(mOrderResult.beginLocation);

        OrderNormalBean orderBaseBean = mOrderResult.orderBaseBean;
        if( orderBaseBean == null || orderBaseBean.getBeginLocation() == null){
            return;
        }
        SportBean sportsBean = new SportBean();
        sportsBean.setName(orderBaseBean.getBeginLocation().name);
        // The label text comes from orderBaseBean, but the mark is placed at
        // mOrderResult.beginLocation, the same point the camera centred on.
        sportsBean.setLocation(mOrderResult.beginLocation);
        ((DispatchOrderNewContract.DispatchOrderView)mView).addCenterMark(sportsBean);
    }

    @Override
    public void getAds() {
        try {
            // Reads every cached PollAds row; a null DAO shows an empty list, which leaves the
            // marquee blank.
            PollAdsDao pollAdsDao = GreenDaoManager.getInstance().getSession().getPollAdsDao();

            ArrayList<String> msgList = new ArrayList<>();

            if (pollAdsDao == null) {
                ((DispatchOrderNewContract.DispatchOrderView)mView).showMarqueeAds(msgList);
                return;
            }

            List<PollAds> pollAdsList = pollAdsDao.queryBuilder().build().list();
            if (!pollAdsList.isEmpty()) {
                for (PollAds pollAds : pollAdsList) {
                    msgList.add(pollAds.ad);
                }
            }
            ((DispatchOrderNewContract.DispatchOrderView)mView).showMarqueeAds(msgList);
        } catch (Exception e) {
        }
    }

    /**
     * Default cancel flow: a successful response goes to cancelResult, and no response becomes
     * code -1 with an empty message; onBefore and onFail do nothing here.
     */
    protected void cancelOrder(String cancelType) {
        cancelOrder(cancelType, new CancelOrderCallBack() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(int resultCode, String cancelMsg, String cancelType) {
                cancelResult(resultCode, cancelMsg, cancelType);
            }

            @Override
            public void onNoResult() {
                cancelResult(-1, "", cancelType);
            }

            @Override
            public void onFail(int resultCode) {
            }
        });
    }

    protected void cancelOrder(String cancelType, CancelOrderCallBack listener){
        HttpParams paramsLL = new HttpParams();
        paramsLL.put("token", Login.getToken());
        paramsLL.put("orderNo", mOrderResult.orderNo);
        paramsLL.put("cancelType", cancelType);
        // Sent as the fixed value 11 with every cancel request.
        paramsLL.put("cancelStatus", 11);
        String url = RequestUrl.getCancelDispatcherOrder();
        PaxOk.post(url).params(paramsLL).execute(new StringCallback(((DispatchOrderNewContract.DispatchOrderView)mView).getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (listener != null) {
                    listener.onBefore();
                }
            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                // Fires onNoResult only when no HttpJSONData was produced, which a listener can
                // use to tell a transport or parse failure apart from a server reply.
                if (httpJSONData == null && listener != null) {
                    listener.onNoResult();
                }
            }

            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                // A reply without a result object still goes to onSuccess, with code -1 and an
                // empty message, the same values the default callback uses for no result.
                if (httpJSONData == null || httpJSONData.getResult() == null) {
                    if (listener != null) {
                        listener.onSuccess(-1, "", cancelType);
                    }
                    return;
                }
                if (listener != null) {
                    int resultCode = httpJSONData.getResult().optInt("code");
                    String cancelMsg = httpJSONData.getResult().optString("msg");
                    listener.onSuccess(resultCode, cancelMsg, cancelType);
                }
            }
        });
    }

    @Override
    public void startCountDown(long allTime) {
        // Cancels any earlier timer first, so only one ever ticks and calls back into the view.
        stopCountDown();
        // allTime is in milliseconds; for example, 300000 gives about 300 one-second ticks before
        // onCountDownFinish.
        mCountDownTimer = new DispatchNewPresenter.MyCountDownTimer(allTime, UNIT_MILLISECOND);
        mCountDownTimer.start();
    }

    @Override
    public void stopCountDown() {
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public class MyCountDownTimer extends CountDownTimer {

        /**
         * Full duration, kept so remaining time can be turned into elapsed time on each tick.
         */
        private long mTotal;

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTotal = millisInFuture;
        }

        @Override
        public void onFinish() {
            onCountDownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ((DispatchOrderNewContract.DispatchOrderView)mView).onCountDownTick(mTotal - millisUntilFinished);
            reckonTime(mTotal - millisUntilFinished);
        }
    }

    public abstract void onCountDownFinish();
    public abstract void cancelResult(int resultCode, String cancelMsg, String cancelType);
    /**
     * Hook called once per tick with elapsed milliseconds; it does nothing unless a subclass
     * overrides it.
     */
    protected void reckonTime(long used){

    }
    /**
     * Receives the parsed allocation reply, or null when the body failed to parse.
     */
    protected abstract void onAllocatedOrderResult(DispatchOrderResponse response);
    /**
     * Called on the main thread only if the socket delivers callbacks there; it follows a binding
     * frame whose body was a JSON object.
     */
    public abstract void onNormalOrderBinding();
    public interface PullOrderCallBack<T> {
        void onBefore();

        void onSuccess(T t);

        void onNoResult();

        void onFail(int requestOrderFailCode);
    }

    /**
     * Stages of a cancel request: onBefore just before sending, onSuccess with the server's code
     * and message, and onNoResult when no data came back.
     */
    public interface CancelOrderCallBack {
        void onBefore();

        void onSuccess(int resultCode, String cancelMsg, String cancelType);

        void onNoResult();

        void onFail(int resultCode);
    }

    /**
     * Uses only the first driver in the list. It reads the lon/lat pair when the location policy
     * is BAIDU and the getGaode_ pair otherwise, so the point matches the coordinate system the
     * map is using.
     */
    public void onNearbyCarInfo(JsonArray driverList){
        JsonObject carInfoJson = driverList.get(0).getAsJsonObject();
        CarInfo carInfo = JsonUtils.fromJson(carInfoJson, CarInfo.class);
        OkLocationInfo.LngLat lngLat;
        if(OkLocation.getCurrentLocationPolicy() == OkLocationOptions.LocationPolicy.BAIDU){
            lngLat = new OkLocationInfo.LngLat(carInfo.getLon(), carInfo.getLat());
        }else{
            lngLat = new OkLocationInfo.LngLat(carInfo.getGaode_lon(), carInfo.getGaode_lat());
        }
        ((DispatchOrderNewContract.DispatchOrderView)mView).onNearbyCarLngLat(lngLat);
    }
}
