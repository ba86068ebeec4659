/*
 * Runs the order pool screen for one booked order, identified by the order number and id given at
 * construction. fetchData posts the order number. On success, handleOrderPoolData stores the
 * cancel tips and service link, shows the first-run tip at most once, places markers and starts a
 * driving route search; the search callback draws the first path and frames both points, and then
 * the top tip is shown. Socket pushes reach mSocketActionAdapter once a sticky SocketConnectEvent
 * has opened a connection, and a push matching this order either opens the trip page or closes
 * this screen. onCreate registers with EventBus, and onDestroy unregisters and detaches the socket
 * receiver.
 */
package com.valmetor.gbpassenger.orderpool;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PfUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.home.airport.activies.FloatTipsContract;
import com.valmetor.gbpassenger.home.airport.activies.FloatTipsPresenter;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.CancelOrder;
import com.valmetor.gbpassenger.mytrip.data.CurrentOrderStatus;
import com.valmetor.gbpassenger.orderpool.data.OrderPoolNewResponse;
import com.valmetor.gbpassenger.orderpool.data.OrderPoolResponse;
import com.valmetor.gbpassenger.orderpool.data.OrderSuccessBean;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkRouteSearchProxy;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteSearch;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mView, getContext, getString, showToast, showPDialog and closePDialog are not declared here and
 * come from AbsPresenter.
 */
public class OrderPoolPresenter extends AbsPresenter<OrderPoolContract.View> implements OrderPoolContract.Presenter {

    private static final String TAG = OrderPoolPresenter.class.getSimpleName();
    private static final int RETRY_COUNT = 5;
    /**
     * mOrderNo is sent in both requests and matched against binding, dispatch and status pushes,
     * while mOrderId is matched only against cancel pushes and passed to the trip page.
     */
    private String mOrderNo;
    private String mOrderId;
    private String mPayTipsLink;
    private String mKefuLink;
    /**
     * Used only when opening the trip page after a binding push.
     */
    private int mServiceType;
    /**
     * Overwritten from the server on each successful load; cancelOrderDialog substitutes a local
     * string when it is empty.
     */
    private String mCancelTips;

    private FloatTipsContract.IFloatTipsPresenter mFloatTipsPresenter;

    /**
     * Non-null only between a connect event and a disconnect or destroy; unRegisterSocket nulls it
     * after detaching the adapter, so a second call does nothing.
     */
    protected IConnectionManager mConnectionManager; //socket管理器

    /**
     * Both stay null until a load parses two valid points, and moveToCenter does nothing while
     * either is null.
     */
    private OkLocationInfo.LngLat mStart;
    private OkLocationInfo.LngLat mEnd;
    /**
     * Created lazily on the first load with valid points and then reused, so its listener is
     * attached once.
     */
    private OkRouteSearchProxy mOkRouteSearchProxy;

    /**
     * Dispatches each socket push by its command number; only 5003, 5005, 5010 and 5012 are acted
     * on, and any other command falls through the switch and is ignored.
     */
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            ResponseStruct response = AbsResponse.parseOriginalDataToStruct(data);
            int cmd = response.getCmd();
            switch (cmd) {
                // A parse failure is logged and leaves bean null, which onOrderBinding ignores, so
                // a malformed body has no effect.
                case 5003:
                    // 订单绑定
                    JsonElement je = AbsResponse.parseStructToBodyGson(data);
                    if (je != null) {
                        JsonObject jsonObject = je.getAsJsonObject();
                        if (jsonObject != null) {
                            OrderSuccessBean bean = null;
                            try {
                                bean = JsonUtils.fromJson(jsonObject, OrderSuccessBean.class);
                            } catch (JsonSyntaxException e) {
                                L.e(e.getMessage());
                            }
                            onOrderBinding(bean);
                        }
                    }
                    break;
                // Cancel pushes are matched by order id in onOrderCancel, unlike the other
                // commands, which match by order number.
                case 5005:
                    // 订单取消
                    JsonElement json = AbsResponse.parseStructToBodyGson(data);
                    if (json != null) {
                        CancelOrder cancelOrder = JsonUtils.fromJson(json, CancelOrder.class);
                        onOrderCancel(cancelOrder);
                    }
                    break;
                case 5010:
                    // 订单状态变化
                    JsonElement jsonElement = AbsResponse.parseStructToBodyGson(data);
                    if (jsonElement != null) {
                        CurrentOrderStatus ordersBean = JsonUtils.fromJson(jsonElement, CurrentOrderStatus.class);
                        if (ordersBean != null) {
                            updateOrderStatus(ordersBean);
                        }
                    }
                    break;
                // Closes this screen only when the dispatched order's number equals this one. A
                // body without an order field, or one that fails to parse, leaves the page open.
                case 5012:
                    L.i("CmdConstDispatch", "cmd=  " + cmd);
                    JsonElement jsonElementCancelOrder = AbsResponse.parseStructToBodyGson(data);
                    if (jsonElementCancelOrder != null) {
                        JsonObject jsonObject = jsonElementCancelOrder.getAsJsonObject();
                        if (jsonObject != null) {
                            DispatchOrderResponse allocOrder = null;
                            try {
                                allocOrder = JsonUtils.fromJson(jsonObject, DispatchOrderResponse.class);
                            } catch (JsonSyntaxException e) {
                                L.e(e.getMessage());
                            }
                            if (allocOrder != null && allocOrder.order != null) {
                                if (TextUtils.equals(mOrderNo, allocOrder.order.orderNo)) {
                                    mView.finishPage();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The float-tips presenter shares this view, which type-checks because the View contract
     * extends the float-tips view.
     */
    public OrderPoolPresenter(@NonNull OrderPoolContract.View view, String orderNo, String orderId, int serviceType) {
        super(view);
        mFloatTipsPresenter = new FloatTipsPresenter(view);
        this.mOrderNo = orderNo;
        this.mOrderId = orderId;
        this.mServiceType = serviceType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here also delivers any sticky SocketConnectEvent posted earlier, so a
        // connection opened before this screen existed is picked up at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaching the receiver stops pushes from calling into a view that is being destroyed.
        unRegisterSocket();
    }

    @Override
    public void fetchData() {
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        PostRequest request = PaxOk.post(RequestUrl.getOrderPoolDetail()).params(params);
        request.execute(new JsonCallback<BaseResp<OrderPoolNewResponse>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.startLoadingLayout();
            }

            @Override
            public void onSuccess(BaseResp<OrderPoolNewResponse> responseData, Call call, Response response) {
                // Only code 1 continues into handleOrderPoolData. A null body or any other code
                // toasts the server message, or a no-service string when the message is empty, and
                // then closes the page.
                if (responseData != null && responseData.code == 1) {
                    switch (responseData.code) {
                        case 1:
                            handleOrderPoolData(responseData.data);
                            break;
                        case 213:
                            showToast(responseData.msg);
                            mView.finishPage();
                            break;
                        default:
                            if (!TextUtils.isEmpty(responseData.msg)) {
                                showToast(responseData.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(responseData.code));
                            }
                            break;
                    }
                } else {
                    if (responseData != null && !TextUtils.isEmpty(responseData.msg)) {
                        showToast(responseData.msg);
                    } else {
                        showToast(R.string.order_pool_no_service_tips);
                    }
                    mView.finishPage();
                }
            }

            @Override
            public void onAfter(BaseResp<OrderPoolNewResponse> responseData, Exception e) {
                super.onAfter(responseData, e);
                mView.stopLoadingLayout();
            }
        });
    }

    /**
     * A null response returns without touching markers, tips or the stored links.
     */
    private void handleOrderPoolData(OrderPoolNewResponse response) {
        if (response != null) {
            mCancelTips = response.cancelTipMessage;
            //显示新手引导提示
            Boolean isFirst = PfUtil.getInstance().getBoolean(FIRST_DIALOG, true);
            if (isFirst) {
                // 成功提示
                String s = TextUtils.isEmpty(response.bookTipMessage) ? ResHelper.getString(R.string.order_pool_success_tips) : response.bookTipMessage;
                PfUtil.getInstance().putBoolean(FIRST_DIALOG, false);
                mView.showFirstTips(s, getString(R.string.order_pool_i_know));
            }
            // 客服链接
            mKefuLink = response.kefuLink;
            // 处理地图相关
            drawLineAndMarker(response);

            // 顶部提示信息
            handleTopTips(response);
        }
    }

    private void serviceAndPayTips(OrderPoolNewResponse response) {
    }

    /**
     * The tip is hidden unless both the tip text and its date text are non-empty.
     */
    private void handleTopTips(OrderPoolNewResponse response) {
        if (response == null) {
            mView.hideTips();
        } else {
            String tips = response.startBookTip;
            String bookTipDate = response.startBookTipDate;
            if (TextUtils.isEmpty(tips) || TextUtils.isEmpty(bookTipDate)) {
                mView.hideTips();
            } else {
                SpannableString spannableString = new SpannableString(tips);
                // The date is colored only where it appears inside the tip. For the tip "Booked
                // for 8:00 tomorrow" and the date "8:00 tomorrow", indexOf gives 11, so the span
                // covers 11 to 24. If the date is not found, indexOf gives -1 and the text is
                // shown unstyled.
                int dateIndex = tips.indexOf(bookTipDate);
                if (dateIndex >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ED6253"));
                    spannableString.setSpan(colorSpan, dateIndex, bookTipDate.length() + dateIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mView.showTips(spannableString);
            }
        }
    }

    public void requestOrderHint(OrderPoolNewResponse orderPoolResponse) {
    }

    @NonNull
    private RequestOrderHintBean createRequestOrderHintBean(OrderPoolResponse orderPoolResponse) {
        RequestOrderHintBean bean = new RequestOrderHintBean();
        bean.token = Login.getToken();
        bean.orderNo = orderPoolResponse.orderNo;
        bean.userId = Login.getCustomerId();
        bean.userPhone = Login.getPhone();
        bean.serviceType = orderPoolResponse.serviceTypeId;
        bean.userType = orderPoolResponse.type;
        return bean;
    }

    /**
     * Both points are parsed again on every load. If either is invalid, the field is set to null,
     * so nothing is drawn, no route is searched, and moveToCenter stays inactive.
     */
    private void drawLineAndMarker(OrderPoolNewResponse response) {
        if (response != null) {
            // 先转换成LngLat
            mStart = convertToLatLng(response.bookingStartPoint);
            mEnd = convertToLatLng(response.bookingEndPoint);
            if (mStart != null && mEnd != null) {
                // 显示起点终点

                mView.addStartAndEndMarker(mStart, mEnd);
                // 添加起点和终点地址的文字Marker
                addTextMark(mStart, response.bookingStartShortAddr, mEnd, response.bookingEndShortAddr);
                // 驾车线路规划
                if (mOkRouteSearchProxy == null) {
                    mOkRouteSearchProxy = new OkRouteSearchProxy(getContext());
                    initRouteSearchProxy(mOkRouteSearchProxy);
                }
                // 默认的车辆规划属性
                RoutePlanOption routePlanOption = new RoutePlanOption(mStart, mEnd, 2);
                // 驾车线路规划
                mOkRouteSearchProxy.drivingSearch(routePlanOption);
            }
        }
    }


    /**
     * Both labels need a name, so if either short address is empty, neither text marker is added,
     * even though the pin markers already were.
     */
    private void addTextMark(OkLocationInfo.LngLat start, String sName, OkLocationInfo.LngLat end, String eName) {
        if (start == null || end == null || TextUtils.isEmpty(sName) || TextUtils.isEmpty(eName)) {
            return;
        }
        SportBean startSport = new SportBean();
        startSport.setName(sName);
        startSport.setLocation(start);

        SportBean endSport = new SportBean();
        endSport.setName(eName);
        endSport.setLocation(end);

        mView.addMarkerText(startSport, endSport);
    }

    /**
     * For this order number, only status 60 acts, showing the canceled toast and closing the page;
     * every other status is ignored.
     */
    private void updateOrderStatus(CurrentOrderStatus ordersBean) {
        if (ordersBean != null) {
            String orderNo = ordersBean.orderNo;
            if (TextUtils.equals(mOrderNo, orderNo)) {
                int orderStatus = ordersBean.orderStatus;
                switch (orderStatus) {
                    case 60:
                        showToast(getString(R.string.order_pool_order_canceled));
                        mView.finishPage();
                        break;
                }
            }
        }
    }

    /**
     * A binding push for this order number opens the trip page; this method does not close the
     * current screen.
     */
    private void onOrderBinding(OrderSuccessBean orderBean) {
        if (orderBean != null) {
            if (TextUtils.equals(mOrderNo, orderBean.orderNo)) {
                sendOrderSuccess(mOrderNo, mOrderId);
            }
        }
    }

    /**
     * Matched on order id, so a cancel push for another order leaves the page open.
     */
    private void onOrderCancel(CancelOrder cancelOrder) {
        if (cancelOrder != null) {
            if (TextUtils.equals(cancelOrder.orderId, mOrderId)) {
                showToast(getString(R.string.order_pool_order_canceled));
                mView.finishPage();
            }
        }
    }

    /**
     * Called only from onOrderBinding with mOrderNo and mOrderId; the service type comes from the
     * constructor.
     */
    private void sendOrderSuccess(String orderNo, String orderId) {
        L.i("CurrentTrip", "OrderPoolPresenter");
        // 统一跳转到行程页面
        CurrentTripActivty.start(getContext(), mServiceType, orderId, orderNo, true);
    }


    @Override
    public void moveToCenter() {
        if (mStart != null && mEnd != null) {
            OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
            builder.setLngLatList(mStart, mEnd);
            builder.setPaddingTop(dp2px(50));
            builder.setPaddingBottom(dp2px(150));
            builder.setPaddingLeft(dp2px(50));
            builder.setPaddingRight(dp2px(50));
            OkLngLatBounds build = builder.build();
            mView.moveToCenter(build);
        }
    }

    @Override
    public String getPayTipsLink() {
        return mPayTipsLink;
    }

    @Override
    public String getServiceLink() {
        return mKefuLink;
    }

    @Override
    public void cancelOrderDialog() {
        if (TextUtils.isEmpty(mCancelTips)) {
            mCancelTips = getString(R.string.order_pool_cancel_tips);
        }
        mView.showCancelAlert(mCancelTips);
    }

    @Override
    public void cancelOrder() {
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        PostRequest request = PaxOk.post(RequestUrl.orderPoolCancel()).params(params);
        request.execute(new JsonCallback<BaseResp<String>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog(getString(R.string.home_booking_canceling));
            }

            @Override
            public void onAfter(BaseResp<String> httpResponseData, Exception e) {
                super.onAfter(httpResponseData, e);
                closePDialog();
            }

            @Override
            public void onSuccess(BaseResp<String> httpResponseData, Call call, Response response) {
                String msg;
                // A null response or any code other than 1 or 3004 shows the server message, or a
                // cancel-failed string, and keeps the page open.
                if (httpResponseData != null && (httpResponseData.code == 1 || httpResponseData.code == 3004)) {
                    // Code 1 shows a local confirmation and code 3004 shows the server's message;
                    // both close the page.
                    switch (httpResponseData.code) {
                        case 1:
                            showToast(getString(R.string.order_pool_order_cancel));
                            mView.finishPage();
                            break;
                        case 3004:
                            msg = httpResponseData.msg;
                            showToast(msg);
                            mView.finishPage();
                            break;
                        default:
                            msg = httpResponseData.msg;
                            showToast(msg);
                            break;
                    }
                } else {
                    if (httpResponseData != null && !TextUtils.isEmpty(httpResponseData.msg)) {
                        showToast(httpResponseData.msg);
                    } else {
                        showToast(R.string.home_booking_cancel_failed);
                    }
                }
            }
        });
    }

    /**
     * Marked sticky so that a connect event posted before registration still arrives. Each event
     * opens a connection manager and attaches the adapter to it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);      //注册Socket行为回调
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event) {
        unRegisterSocket();
    }

    /**
     * Used by both the disconnect event and onDestroy; the null check makes the second call a
     * no-op.
     */
    private void unRegisterSocket() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    private int dp2px(int dp) {
        return ScreenHelper.dip2pixels(getContext(), dp);
    }

    /**
     * Expects "lng,lat" text: "10.5,20.25" gives lng 10.5 and lat 20.25. Text that does not split
     * into two parts returns null, and so does a coordinate that converts to 0, NaN or infinity,
     * which is also logged.
     */
    private OkLocationInfo.LngLat convertToLatLng(String location) {
        OkLocationInfo.LngLat latLng = null;
        if (!TextUtils.isEmpty(location) && location.contains(",")) {
            String[] split = location.split(",");
            if (split.length == 2) {
                String sLng = split[0];
                String sLat = split[1];
                double lng = ConvertUtils.convert2Double(sLng);
                double lat = ConvertUtils.convert2Double(sLat);
                if (lng != 0 && lat != 0 && !Double.isNaN(lng) && !Double.isNaN(lat) && !Double.isInfinite(lng) && !Double.isInfinite(lat)) {
                    latLng = new OkLocationInfo.LngLat(lng, lat);
                } else {
                    L.e(TAG, "new LatLng Fail,LatLng is invalid");
                }
            }
        }
        return latLng;
    }

    /**
     * A result is drawn only when the code is 1000 and it is a driving result with at least one
     * path. The first path gets traffic display enabled, is drawn, and then the map is framed; any
     * other result leaves the map without a line.
     */
    private void initRouteSearchProxy(OkRouteSearchProxy drawLineRouteSearch) {
        if (drawLineRouteSearch != null) {
            drawLineRouteSearch.setOnRouteSearchListener(new IOkRouteSearch.OnRouteSearchListener() {
                @Override
                public void onGetRouteResult(int rCode, OkRouteResult okDriveRouteResult) {
                    // 1000 表示路线搜索成功
                    if (okDriveRouteResult != null && rCode == 1000) {
                        if (okDriveRouteResult instanceof OkDriveRouteResult) {
                            List<OkDrivePath> paths = ((OkDriveRouteResult) okDriveRouteResult).getPaths();
                            if (paths != null && !paths.isEmpty()) {
                                OkDrivePath okDrivePath = paths.get(0);
                                okDrivePath.setDoTraffic(true);
                                mView.drawLine(okDrivePath);
                                moveToCenter();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Preference key for the flag that records whether the first-run tip still has to be shown.
     */
    private static final String FIRST_DIALOG = "orderPoolFirst";
}
