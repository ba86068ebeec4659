/*
 * Feeds the map bubble view with pop data that arrives through setPopData or as socket pushes, and
 * subscribes to those pushes only while resumed and not hidden. EventBus socket connect and
 * disconnect events open the connection and attach or detach the socket listener, and lifecycle
 * callbacks send subscribe and unsubscribe requests over it. Incoming data is stored in mapPopData
 * and shown by mRunnable on the main looper after a delay. Each arrival cancels any pending
 * display, so only the latest data is shown.
 */
package com.valmetor.gbpassenger.home.widget.mappoplayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonElement;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.home.data.MapPopData;
import com.valmetor.gbpassenger.push.socket.request.impl.MapPopRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapPopPresenter extends AbsPresenter<MapPopContract.IMapPopContView> implements MapPopContract.IMapPopContPresenter {

    /**
     * Shared by setPopData, the socket listener and mRunnable, and the runnable reads it when it
     * runs, not when it is posted.
     */
    private MapPopData mapPopData;

    private boolean mShow;

    private int mServiceType;

    public MapPopPresenter(@NonNull MapPopContract.IMapPopContView view) {
        super(view);
    }

    public MapPopPresenter(@NonNull MapPopContract.IMapPopContView view, int serviceType) {
        super(view);
        this.mServiceType = serviceType;
    }


    private IConnectionManager mConnectionManager;

    /**
     * Because it is sticky, a connect event posted before onCreate registered this presenter is
     * still delivered at registration. Each event opens a connection and registers the same
     * listener on it.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent socketConnectEvent) {
        mConnectionManager = OkSocket.open(socketConnectEvent.getConnectionInfo(), socketConnectEvent.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent socketDisconnectEvent) {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
        }
    }

    @Override
    public void attach(ILifecycleObservable iLifecycleObservable) {
        iLifecycleObservable.addLifecycleObserver(this);
    }

    @Override
    public void setPopData(MapPopData mapPopData) {
        this.mapPopData = mapPopData;
        // Clearing all pending messages first lets a newer call replace an older one, and passing
        // null cancels a pending display without hiding the bubble.
        mHandler.removeCallbacksAndMessages(null);
        if (this.mapPopData != null) {
            // The delay is 100 ms here, against mDelay of 800 ms for socket pushes.
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
        }
        // Dropping pending callbacks keeps mRunnable from reaching the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        registerMapPop();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        unregisterMapPop();
    }


    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (isHidden) {
            unregisterMapPop();
        } else {
            registerMapPop();
        }
    }

    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            int cmd = AbsResponse.parseOriginalDataToStruct(data).getCmd();
            switch (cmd) {

                // map pop data pushed over the socket
                case 5021:
                    JsonElement jsonElement = AbsResponse.parseStructToBodyGson(data);
                    if (jsonElement != null) {
                        // The field is overwritten even when parsing yields null, and in that case
                        // the pending display stays cancelled.
                        mapPopData = JsonUtils.fromJson(jsonElement, MapPopData.class);
                        L.i("zhaijy", jsonElement.toString());
                        mHandler.removeCallbacksAndMessages(null);
                        if (mapPopData != null) {
                            // With mDelay at 800 ms, a burst of pushes inside that window shows
                            // only the last one.
                            mHandler.postDelayed(mRunnable, mDelay);
                        }
                    }
                    break;
            }

        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void registerMapPop() {
        // Sends a subscribe request with the last location and group passed to fetchPopData, which
        // are null before any fetch.
        if (mConnectionManager != null && !isHidden && isResume) {
            MapPopRq register = new MapPopRq(getContext(), true);
            register.setLngLat(mLngLat);
            register.setGroupId(mGroupId);
            mConnectionManager.send(register);
        }
    }

    public void unregisterMapPop() {
        // Unsubscribing needs only a connection, not the resume or hidden state.
        if (mConnectionManager != null) {
            mConnectionManager.send(new MapPopRq(getContext(), false));
        }
    }

    private OkLocationInfo.LngLat mLngLat;
    private String mCity;
    private String mGroupId;

    @Override
    public void fetchPopData(int serviceType, OkLocationInfo.LngLat lngLat, String city, String groupId) {
        // The bubble is hidden before subscribing and stays hidden until pushed or set data is
        // displayed.
        beforeFetchPopData();
        mLngLat = lngLat;
        mCity = city;
        mGroupId = groupId;
        registerMapPop();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            onMapPopData(mapPopData);
        }
    };

    private long mDelay = 800L;

    /**
     * mShow sets the bubble first, then msgType 0 hides the time and 1 shows it, while other
     * values leave it unchanged. showMapPopData can still hide either one afterwards, and a
     * bubble that mShow hides stays hidden, whatever showMapPopData shows.
     */
    private void onMapPopData(@NonNull MapPopData popData) {
        if (mShow) {
            showPop();
        } else {
            hidePop();
        }
        switch (popData.msgType) {
            case 0:
                mView.hidePopTime();
                break;
            case 1:
                mView.showPopTime();
                break;
        }

        mView.showMapPopData(popData);
        // For example, with mShow false, time 5 and a non-empty msg, showMapPopData makes the
        // bubble visible and this step hides it again.
        if (!mShow) {
            hidePop();
        }
    }

    private void beforeFetchPopData() {
        mView.hidePop();
    }

    @Override
    public void hidePop() {
        mView.hidePop();
    }

    @Override
    public void showPop() {
        mView.showPop();
    }

    @Override
    public void startPinViewHappyJumping() {
        mView.startPinViewHappyJumping();
    }

    @Override
    public void stopPinViewJumping() {
        mView.stopPinViewJumping();
    }

    @Override
    public void setCanShow(boolean show) {
        // Only the flag is recorded, and the current bubble is unchanged until the next
        // onMapPopData.
        mShow = show;
    }
}
