/*
 * Backs a trip-list screen with two server-loaded section lists, current trips and paged history
 * trips, kept in mCurrentList and mHistoryList and handed to the view for the shared adapter.
 * Order changes arrive three ways: local broadcasts update the view by order number, socket pushes
 * rewrite the status of matching current items, and taps on item children open detail screens or
 * delete an order. onCreate must run before broadcasts or socket events are seen. onDestroy
 * removes the EventBus subscription, the broadcast receiver and the socket receiver. Subclasses
 * supply which trip type they show.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonElement;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.RedDotCountChanged;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.daily.DailyCompleteActivity;
import com.valmetor.gbpassenger.mytrip.daily.DailyDetailActivity;
import com.valmetor.gbpassenger.mytrip.daily.DailyOrderingActivity;
import com.valmetor.gbpassenger.mytrip.data.MyTripCurrentResponse;
import com.valmetor.gbpassenger.mytrip.data.MyTripData;
import com.valmetor.gbpassenger.mytrip.data.MyTripHistoryResponse;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;
import com.valmetor.gbpassenger.mytrip.data.OrderStatusChange;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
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

/**
 * The adapter is shared with the view so that the presenter can strip old sections out of the
 * adapter's data before replacing them.
 */
public abstract class AbsTripPresenter<T extends AbsTripContract.TripView> extends AbsPresenter<T> implements AbsTripContract.TripPresenter {

    /**
     * Page size sent with each history request.
     */
    private int mLimit = 20;
    /**
     * 1-based history page: reset to 1 on reload, bumped before each load-more and given back if
     * that load-more fails.
     */
    private int mPage = 1;
    protected BaseQuickAdapter<MyTripSection, BaseViewHolder> mAdapter;
    /**
     * Sections shown under the current-trip header. After the first load the same instance is
     * kept, so removeAll can purge its old items from the adapter data.
     */
    protected List<MyTripSection> mCurrentList;
    /**
     * History sections, replaced on reload and grown by each load-more page.
     */
    protected List<MyTripSection> mHistoryList;
    /**
     * False until the first current or history result is shown. After that, each new result calls
     * stopLoading first.
     */
    protected boolean mHasLoad;
    /**
     * History item count: set to the page size on reload, otherwise accumulated. Example: a reload
     * returning 20 and then a load-more returning 7 gives 27.
     */
    private int mCurrentCounter;
    /**
     * Socket connection from the latest connect event. It is null when disconnected or destroyed,
     * and that null is what guards the unregister calls.
     */
    private IConnectionManager mConnectionManager;
    /**
     * Created on first registration and reused, so unregister removes the same instance.
     */
    private AbsTripPresenter<T>.OrderChangeBroadcast mOrderChangeBroadcast;

    /**
     * Values for getTripPresenterType; only MY_SELF_TRIP changes click handling here.
     */
    public static final int MY_SELF_TRIP = 0;
    public static final int BUSINESS_TRIP = 1;

    public AbsTripPresenter(@NonNull T view, BaseQuickAdapter<MyTripSection, BaseViewHolder> adapter) {
        super(view);
        mAdapter = adapter;
    }

    @Override
    public Context getContext() {
        // Delegates to the view, so requests, toasts and broadcast registration all depend on the
        // view's context.
        return mView.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering also delivers an already posted sticky SocketConnectEvent, so a socket
        // opened before this presenter existed still gets the receiver attached.
        EventBus.getDefault().register(this);
        registerOrdeChange();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterOrdeChange();
        // Detach the push receiver so socket reads no longer reach a destroyed view.
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSocketConnect(SocketConnectEvent connectEvent) {
        // Opens the connection for the event's info and options and attaches the handler for cmd
        // 5010 below.
        mConnectionManager = OkSocket.open(connectEvent.getConnectionInfo(), connectEvent.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent socketDisconnectEvent) {
        // A disconnect that arrives before any connect finds null and does nothing.
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }


    /**
     * Turns local order broadcasts into view updates. Every action needs a non-empty orderNo
     * extra, and an intent without extras is dropped silently.
     */
    class OrderChangeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("action","AbsTripPresenter==="+action);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String orderNo = bundle.getString("orderNo");
                if (TextUtils.isEmpty(orderNo)) {
                    L.e("OrderChangeBroadcast orderNo is empty");
                } else {
                    // The case labels match the filter built in registerOrdeChange; any other
                    // action has no effect.
                    switch (intent.getAction()) {
                        case "several_days_order_evaluation":
                        case "normal_order_evaluation":
                        case "daily_order_evaluation":
                            // A missing evaluation extra reads as false.
                            boolean evaluation = bundle.getBoolean("evaluation");
                            mView.updateOrderEvaluation(orderNo,evaluation);
                            break;
                        case "normal_order_change":
                            // A missing orderStatus extra reads as 0.
                            int orderStatus = bundle.getInt("orderStatus");
                            mView.updateNormalOrderStatus(orderNo, orderStatus);
                            break;
                        case "several_days_order_change":
                            boolean complete = bundle.getBoolean("complete");
                            int completeCount = bundle.getInt("complete_count");
                            // complete wins over the count: when it is true, complete_count is
                            // ignored and the boolean overload is called.
                            if (complete) {
                                mView.updateSeveralDaysOrderStatus(orderNo, true);
                            } else {
                                mView.updateSeveralDaysOrderStatus(orderNo, completeCount);
                            }
                            break;
                        case "daily_order_change":
                            mView.updateDailyOrderStatus(orderNo);
                            break;
                        case "normal_order_cancle":
                        case "several_days_order_cancle":
                        case "daily_order_cancle":
                        case "order_argument_feedback":
                            // These actions only trigger a refresh; orderNo matters here just for
                            // the earlier empty check.
                            mView.updateOrderCancel();
                            break;
                        case "post_pay":
                            mView.onPostPaySuccess();
                            break;
                    }
                }
            }

        }
    }


    @Override
    public void loadHistoryTripData(String type,final boolean reLoad) {
        if(reLoad){
            mPage = 1;
        }else{
            mPage++;
        }
        // The request carries the page, the page size, the login token and the list type passed
        // in.
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", mPage);
        httpParams.put("limit", mLimit);
        httpParams.put("token", Login.getToken());
        httpParams.put("type",type);

        PaxOk.<MyTripHistoryResponse>post(RequestUrl.getHistoryTripList())
                .params(httpParams)
                .execute(new JsonCallback<MyTripHistoryResponse>(getContext()) {
                    @Override
                    public void onSuccess(MyTripHistoryResponse myTripHistoryResponse, Call call, Response response) {
                        // Success needs a response with returnCode 0 and a non-null list; anything
                        // else counts as failure.
                        if (myTripHistoryResponse != null && myTripHistoryResponse.returnCode == 0 && myTripHistoryResponse.historyTripList != null) {
                            mCurrentCounter = mCurrentCounter + myTripHistoryResponse.historyTripList.size();
                            if (reLoad) {
                                mCurrentCounter = myTripHistoryResponse.historyTripList.size();
                                notifyHistoryTripData(myTripHistoryResponse);
                            } else {
                                // An empty load-more page tells the view there is no more data. A
                                // non-empty page reports more, even when it is shorter than
                                // mLimit.
                                if (myTripHistoryResponse.historyTripList.size() > 0) {
                                    notifyHistoryLoadMoreTripData(true, myTripHistoryResponse);
                                } else {
                                    notifyHistoryLoadMoreTripData(false, myTripHistoryResponse);
                                }
                            }
                        } else {
                            // A failed reload puts the view in its failed state. A failed
                            // load-more only shows a toast, so the pages already loaded stay.
                            if (reLoad) {
                                mView.failLoading();
                            } else {
                                showToast(R.string.mytrip_load_fail);
                            }
                        }
                    }

                    @Override
                    public void onAfter(MyTripHistoryResponse response, Exception e) {
                        super.onAfter(response, e);
                        // With a null response, a reload ends in the failed state here, whether or
                        // not onSuccess ran.
                        if (response == null && reLoad) {
                            mView.failLoading();
                        }
                        // A failed load-more gives its page back, so the next load-more asks for it again.
                        if (!reLoad && (response == null || response.returnCode != 0 || response.historyTripList == null)) {
                            mPage--;
                        }
                    }
                });
    }

    @Override
    public void loadCurrentTripData(String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Login.getToken());
        httpParams.put("type",type);
        PaxOk.<MyTripCurrentResponse>post(RequestUrl.getCurrentTripList())
                .params(httpParams)
                .execute(new JsonCallback<MyTripCurrentResponse>(getContext()) {
                    @Override
                    public void onSuccess(MyTripCurrentResponse myTripCurrentResponse, Call call, Response response) {
                        if (myTripCurrentResponse != null && myTripCurrentResponse.returnCode == 0) {
                            notifyCurrentTripData(myTripCurrentResponse);
                            EventBus.getDefault().post(new RedDotCountChanged());
                        } else {
                            mView.failLoading();
                        }
                    }

                    @Override
                    public void onAfter(MyTripCurrentResponse myTripCurrentResponse, Exception e) {
                        super.onAfter(myTripCurrentResponse, e);
                        if (myTripCurrentResponse == null) {
                            // A null response only shows failure when nothing is on screen yet; an
                            // already shown current list is left in place.
                            if (mCurrentList == null || mCurrentList.isEmpty()) {
                                mView.failLoading();
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the current sections: one header when currentTripList or multi has items, then
     * current items tagged source 1 and multi items tagged source 2. Both lists must be non-null.
     * Example: 2 current items and 1 multi item give 4 sections; both empty give none.
     */
    protected void notifyCurrentTripData(MyTripCurrentResponse myTripDataResponse) {
        if (mHasLoad) {
            mView.stopLoading();
        }
        mHasLoad = true;
        List<MyTripSection> myTripList = new ArrayList<>();
        if (!myTripDataResponse.currentTripList.isEmpty()||!myTripDataResponse.multi.isEmpty()) {
            myTripList.add(new MyTripSection(true, PaxApplication.APP.getString(R.string.mytrip_current_trip)));
        }
        for (MyTripData datum : myTripDataResponse.currentTripList) {
            datum.source = 1;
            myTripList.add(new MyTripSection(datum));
        }
        for (MyTripData datum : myTripDataResponse.multi) {
            datum.source = 2;
            myTripList.add(new MyTripSection(datum));
        }
        if (mCurrentList == null) {
            mCurrentList = myTripList;
        } else {
            // The old sections are removed from the adapter data before clearing, because
            // removeAll needs the old contents to find them. The list instance stays the same for
            // later lookups.
            mAdapter.getData().removeAll(mCurrentList);
            mCurrentList.clear();
            mCurrentList.addAll(myTripList);
        }
        mView.showCurrentData(mCurrentList);
    }

    /**
     * Same rebuild for history: a header only if the page is non-empty, then items tagged source
     * 3. It replaces all history shown so far, including load-more pages.
     */
    protected void notifyHistoryTripData(MyTripHistoryResponse myTripDataResponse) {
        if (mHasLoad) {
            mView.stopLoading();
        }
        mHasLoad = true;
        List<MyTripSection> myTripList = new ArrayList<>();
        if (!myTripDataResponse.historyTripList.isEmpty()) {
            myTripList.add(new MyTripSection(true, PaxApplication.APP.getString(R.string.mytrip_history_trip)));
        }
        for (MyTripData myTripBean : myTripDataResponse.historyTripList) {
            myTripBean.source = 3;
            myTripList.add(new MyTripSection(myTripBean));
        }

        if (mHistoryList == null) {
            mHistoryList = myTripList;
        } else {
            mAdapter.getData().removeAll(mHistoryList);
            mHistoryList.clear();
            mHistoryList.addAll(myTripList);
        }
        mView.showHistoryData(mHistoryList);
    }

    /**
     * Appends a load-more page without a header and hands the view only the new sections, while
     * mHistoryList stays complete for findOrderInHistory.
     */
    protected void notifyHistoryLoadMoreTripData(boolean hasMoreData, MyTripHistoryResponse myTripDataResponse) {
        List<MyTripSection> myTripList = new ArrayList<>();
        for (MyTripData myTripBean : myTripDataResponse.historyTripList) {
            myTripBean.source = 3;
            myTripList.add(new MyTripSection(myTripBean));
        }
        // History can still be null if a load-more succeeds before any reload has.
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        mHistoryList.addAll(myTripList);
        mView.showHistoryLoadMoreData(hasMoreData, myTripList);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyTripSection item = (MyTripSection) adapter.getItem(position);
        if (item != null && item.data != null) {
            switch (view.getId()) {
                case R.id.item_my_trip_current_content:
                    handleCurrentOrderClick(item.data);
                    break;
                case R.id.item_my_trip_history_content:
                    handleHistoryOrderClick(item.data);
                    break;
                case R.id.item_my_trip_history_ll_delete:
                    deleteOrder(item.data, position);
                    break;
                case R.id.item_my_trip_history_tv_evaluate:
                    // Status 44 orders whose orderNo does not contain B open the detail screen
                    // with 44. Otherwise serviceType 6 or 7 opens the daily completion screen, and
                    // the rest open the detail screen with 70.
                    if (item.data.status == 44 && !item.data.orderNo.contains("B")) {
                        CompleteOrderDetailNewActivity.start(getContext(), item.data.orderId, item.data.orderNo, 44);
                    } else {
                        if (item.data.serviceType == 6||item.data.serviceType == 7) {
                            DailyCompleteActivity.start(getContext(), item.data.orderNo, item.data.orderId, item.data.serviceType);
                        } else {
                            CompleteOrderDetailNewActivity.start(getContext(), item.data.orderId, item.data.orderNo, 70);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Chooses the screen and the status to open it with. serviceType 6 or 7 goes to the daily
     * completion screen, and status 60 passes 60. Status 44 without B in orderNo passes 44.
     * Otherwise 70 is passed only when appraisalTag equals "0" (and, for bus trips, driverId is
     * non-empty), else 50. Example: a bus trip with tag "0" but no driverId opens with 50.
     */
    private void handleHistoryOrderClick(@NonNull MyTripData data) {
        int status = data.status;
        TripDataStatus.isInternaltionalTrip(data.serviceType);
        if (data.serviceType == 6||data.serviceType ==7) {
            status = data.status;
            DailyCompleteActivity.start(getContext(), data.orderNo, data.orderId, data.serviceType);
        } else {
            switch (data.status) {
                case 60:
                    CompleteOrderDetailNewActivity.start(getContext(), data.orderId, data.orderNo, 60);
                    break;
                default:
                    if (data.status == 44 && !data.orderNo.contains("B")) {
                        status = 44;
                    } else {
                        if (TripDataStatus.isBusTrip(data.serviceType)) {
                            if (TextUtils.isEmpty(data.appraisalTag) || !TextUtils.equals("0", data.appraisalTag) || TextUtils.isEmpty(data.driverId)) {
                                status = 50;
                            } else {
                                status = 70;
                            }
                        }else{
                            if (TextUtils.isEmpty(data.appraisalTag) || !TextUtils.equals("0", data.appraisalTag)) {
                                status = 50;
                            } else {
                                status = 70;
                            }
                        }
                    }
                    CompleteOrderDetailNewActivity.start(getContext(), data.orderId, data.orderNo, status);
            }
        }
    }

    /**
     * For serviceType 6 or 7, status 14 opens the ordering screen and 15 to 44 the detail screen;
     * any other status does nothing. Other types open the order pool for status 13 and the
     * current-trip screen otherwise.
     */
    private void handleCurrentOrderClick(@NonNull MyTripData data) {
        if (data.serviceType == 6||data.serviceType==7) {
            if (data.status == 14) {
                DailyOrderingActivity.start(getContext(), data.orderId, data.orderNo, false);
            } else if (data.status >= 15 && data.status < 45) {
                DailyDetailActivity.start(getContext(), data.orderId, data.orderNo, data.serviceType, false);
            }
        } else {
            if (data.status == 13) {
                OrderPoolActivity.show(getContext(), data.orderNo, data.orderId, data.serviceType, false);
            } else if (data.status == 40 && getTripPresenterType() == MY_SELF_TRIP) {
                // status 40 orders in one's own trips open nothing
            } else {
                L.i("CurrentTrip","AbsTripPresenter");
                CurrentTripActivty.start(getContext(), data.serviceType, data.orderId, data.orderNo, false);
            }
        }

    }

    /**
     * 订单状态推送
     */
    private void orderStatusChange(OrderStatusChange orderStatusChange) {
        // A pushed change must match serviceType, orderId and orderNo together. It then sets the
        // new status on the section's data and asks the view to refresh that section. Every match
        // is updated, not only the first, and history is never touched.
        if (mCurrentList != null) {
            for (MyTripSection myTripSection : mCurrentList) {
                // Headers carry no data and are skipped.
                if (!myTripSection.isHeader) {
                    MyTripData data = myTripSection.data;
                    if (orderStatusChange.ServiceTypeId == data.serviceType) {
                        if (TextUtils.equals(orderStatusChange.orderId, data.orderId) && TextUtils.equals(orderStatusChange.orderNo, data.orderNo)) {
                            data.status = orderStatusChange.orderStatus;
                            mView.updateCurrentList(myTripSection);
                        }
                    }
                }
            }
        }
    }


    /**
     * 订单推送通道
     */
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // Only cmd 5010 is handled: its JSON body becomes an OrderStatusChange. Other commands
            // and a null body are ignored.
            ResponseStruct memberResponse = AbsResponse.parseOriginalDataToStruct(data);
            int cmd = memberResponse.getCmd();
            switch (cmd) {
                case 5010:
                    JsonElement jsonElement = AbsResponse.parseStructToBodyGson(data);
                    if (jsonElement != null) {
                        OrderStatusChange orderStatusChange = JsonUtils.fromJson(jsonElement, OrderStatusChange.class);
                        orderStatusChange(orderStatusChange);
                    }
                    break;
            }
        }
    };



    /**
     * Asks the server to drop the order from the list, mapping serviceType to orderType: 6 or 7
     * give 1, 10 gives 2, anything else 0. The progress dialog opens in onBefore and closes in
     * onAfter.
     */
    private void deleteOrder(MyTripData myTripData, final int position) {
        String orderType = "0";
        switch (myTripData.serviceType) {
            case 6:
            case 7:
                orderType = "1";
                break;
            case 10:
                orderType = "2";
                break;
        }
        PaxOk.<HttpJSONData>post(RequestUrl.getDisplayOrder())
                .params("token", Login.getToken())
                .params("orderId", myTripData.orderId)
                .params("orderType", orderType)
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog(getString(R.string.mytrip_order_deleting));
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {
                        super.onAfter(httpJSONData, e);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        // Status 0 reports success with the adapter position captured at tap time.
                        // A null body reports nothing to the view beyond the dialog closing.
                        if (httpJSONData != null) {
                            int status = httpJSONData.getStatus();
                            if (status == 0) {
                                mView.deleteOrderSuccess(position);
                            } else {
                                mView.deleteOrderFail();
                            }
                        }
                    }
                });
    }

    /**
     * Listens for each local order action that OrderChangeBroadcast handles.
     */
    private void registerOrdeChange() {
        if (mOrderChangeBroadcast == null) {
            mOrderChangeBroadcast = new OrderChangeBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("normal_order_change");
        intentFilter.addAction("several_days_order_change");
        intentFilter.addAction("daily_order_change");
        intentFilter.addAction("normal_order_evaluation");
        intentFilter.addAction("several_days_order_evaluation");
        intentFilter.addAction("daily_order_evaluation");
        intentFilter.addAction("normal_order_cancle");
        intentFilter.addAction("several_days_order_cancle");
        intentFilter.addAction("daily_order_cancle");
        intentFilter.addAction("post_pay");
        intentFilter.addAction("order_argument_feedback");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mOrderChangeBroadcast, intentFilter);
    }

    private void unregisterOrdeChange() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderChangeBroadcast);
    }

    /**
     * handleCurrentOrderClick compares this value with MY_SELF_TRIP to decide whether a status 40
     * order opens anything.
     */
    public abstract int getTripPresenterType();

    @Override
    public MyTripSection findOrderInCuurent(boolean severalDay, String orderNo) {
        if(TextUtils.isEmpty(orderNo)){
            return null;
        }
        if (mCurrentList != null) {
            for (MyTripSection tripSection : mCurrentList) {
                if (tripSection != null) {
                    if (tripSection.data != null && !tripSection.isHeader) {
                        // multiOrderNo is checked before orderNo, so one pass finds a section that
                        // matches either way.
                        if(severalDay&&orderNo.equals(tripSection.data.multiOrderNo)){
                            return tripSection;
                        }
                        if (orderNo.equals(tripSection.data.orderNo)) {
                            return tripSection;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public MyTripSection findOrderInHistory(String orderNo) {
        if(TextUtils.isEmpty(orderNo)){
            return null;
        }
        if (mHistoryList != null) {
            for (MyTripSection tripSection : mHistoryList) {
                if (tripSection != null) {
                    if (tripSection.data != null && !tripSection.isHeader) {
                        if (orderNo.equals(tripSection.data.orderNo)) {
                            return tripSection;
                        }
                    }
                }
            }
        }
        return null;
    }
}
