/*
 * Drives the home screen: it turns login, logout, forced-offline, IM and drawer events into socket
 * setup and view updates, and sends the HTTP requests that fill the page or open the next screen.
 * The constructor registers with EventBus and onDestroy unregisters, so events arrive only between
 * the two calls. A LoginEvent opens the push socket from the user's socket info and starts the
 * first data loads; mSocketAdapter then handles every connection callback on the one shared
 * mCurrentManager. Most requests pair showPDialog in onBefore with closePDialog in onAfter, and
 * treat code 1 as success.
 */
package com.valmetor.gbpassenger.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.NetUtil;
import cn.xuhao.android.lib.utils.PfUtil;
import cn.xuhao.android.lib.utils.StringEscape;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityNewHelper;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CityNewEntity;
import com.valmetor.gbpassenger.common.IMServiceManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.ImUnReadMsgBean;
import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.data.eventdata.ClearIMRedPointEvent;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.data.eventdata.HomeUseCarTemplateEvent;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.dispatchorder.CarpoolWaitingActivity;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.dispatchorder.data.SimpleOrderStatusBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.homenew.data.ApplySceneListBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarBannerBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarSceneResponseData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.ForceOffDialogActivity;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.push.socket.exception.RedirectException;
import com.valmetor.gbpassenger.push.socket.request.impl.HeartBeatRq;
import com.valmetor.gbpassenger.push.socket.request.impl.LoginRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.submitapply.ApplyActivity;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.libsocket.impl.exceptions.PurifyException;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页Presenter
 */
public class HqMainPresenter extends AbsPresenter<HqMainNewContract.HqMainView> implements HqMainNewContract.HqPresenter {


    /**
     * Because the subscription is sticky, a LoginEvent posted before this presenter registered is
     * still delivered when the constructor registers. It runs on the main thread, so the view
     * calls below are made from the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        // With no stored user, nothing happens: no socket is opened and no data is loaded.
        UserBean userBean = Login.getUserInfo();
        if (userBean != null) {
            // The socket is set up first, then the discount, IM switch, personal info, module and
            // coupon requests are sent; each reports back through its own callback, in no fixed
            // order.
            analyseSocketInfo(userBean);
            fetchDiscount();
            getIMSwitch();
            // The drawer shows the boss-logout entry only when the stored flag says the boss is
            // logged in.
            mView.showBossNameLogOut(PaxApplication.PF.isBossLogIn());
            getPersonalInfoData();
            getApprovalModuleData();
            // Passing true makes this first coupon load show the progress dialog. The refreshes
            // triggered by IM and socket events pass false and load quietly.
            getCouponListData(true);
        }
    }


    /**
     * Builds the connection target from the user's socket list: entry 0 is the primary address and
     * entry 1, if present, is the backup; any further entries are ignored. An empty list opens no
     * socket. Any exception, including a null list, is printed and swallowed, so login handling
     * goes on either way.
     */
    private void analyseSocketInfo(UserBean userBean) {
        try {
            List<SocketInfo> list = userBean.getSocketInfoList();
            if (!list.isEmpty()) {
                SocketInfo socketInfo = list.get(0);
                ConnectionInfo connectionInfo = new ConnectionInfo(socketInfo.getIpAddr(), socketInfo.getPort());
                // Example: with two entries, the primary ConnectionInfo carries entry 1 as its
                // backup. With one entry, no backup is set.
                if (list.size() > 1) {
                    SocketInfo backupSocketInfo = list.get(1);
                    ConnectionInfo backupConnectionInfo = new ConnectionInfo(backupSocketInfo.getIpAddr(), backupSocketInfo.getPort());
                    connectionInfo.setBackupInfo(backupConnectionInfo);
                }
                startSocket(connectionInfo);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    map.put("userBean", new Gson().toJson(userBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sticky, so a LogoutEvent posted before registration still runs here. It stops the
     * socket and closes the drawer in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        // mCurrentManager is null if no socket was ever opened, and stopSocket ignores null.
        stopSocket(mCurrentManager);
        mView.closeDrawer();
        // A silent logout only tears down the socket. Otherwise the login screen opens and this
        // screen's activity is finished.
        if (!logoutEvent.isSilence) {
            Login.toLogin(getContext());
            mView.finishActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDrawer(CloseDrawer closeDrawer) {
        if (closeDrawer != null) {
            mView.closeDrawer();
        }
    }

    /**
     * Passes the template event to the view so it can adjust the header height. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHeadHeigh(HomeUseCarTemplateEvent templateEvent) {
        if (templateEvent != null) {
            mView.setHeadHeigh(templateEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmergency(UpdateEmergency mUpdateEmergency) {
        if (mUpdateEmergency != null) {
            mView.updateEmergency();

        }
    }

    // Socket的返回数据
    private MainSocketResponseProxy mMainSocketResponseProxy;

    /**
     * The options copy the library defaults and change only the background live time to one
     * minute. They are passed to open and set again through option before the adapter is
     * registered and connect is called. Registering before connect is what lets the connect
     * outcome reach mSocketAdapter.
     */
    private void startSocket(ConnectionInfo info) {
        OkSocketOptions mOkOptions = new OkSocketOptions.Builder(OkSocketOptions.getDefault())
                .setBackgroundLiveMinute(1)
                .build();
        // The manager is stored in the shared field, which the adapter callbacks use for
        // redirects, heartbeats and sends, and which stopSocket uses at logout or destroy.
        mCurrentManager = OkSocket.open(info, mOkOptions);
        mCurrentManager.option(mOkOptions);
        mCurrentManager.registerReceiver(mSocketAdapter);
        mCurrentManager.connect();
    }

    /**
     * Disconnects first, then unregisters the adapter, so the disconnection callback can still
     * reach mSocketAdapter. Null is accepted, since logout or destroy may come before any login.
     */
    private void stopSocket(IConnectionManager manager) {
        if (manager != null) {
            manager.disConnect();
            manager.unRegisterReceiver(mSocketAdapter);
        }
    }


    /**
     * The compareAndSet on the shared Login.forceLineExist flag lets only the first ForceOffline
     * event act while the flag is false. Later events, while it stays true, only close the drawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOffline forceOffline) {
        if (forceOffline != null) {
            mView.closeDrawer();
            if (Login.forceLineExist.compareAndSet(false, true)) {
                // When the boss session is active, the assistant is logged back in through Login,
                // with mListener reporting progress and result. Otherwise the forced-offline
                // dialog activity is shown.
                if (PaxApplication.PF.isBossLogIn()) {
                    Login.loginAssistantOutBoss(getContext(), Login.getPhone(), PaxApplication.PF.getAssistantPhone(), false, mListener);
                } else {
                    ForceOffDialogActivity.show(getContext());
                }
            }
        }
    }


    /**
     * Connects the assistant re-login callbacks to this presenter: success and error become
     * toasts, and loading start and end open and close the progress dialog.
     */
    private HqAssistantAndBossInterListener mListener = new HqAssistantAndBossInterListener() {

        @Override
        public void showSuccess(UserBean userBean) {
            showLoginSuccess(userBean);
        }

        @Override
        public void showError(int errorCode) {
            showLoginError(errorCode);
        }

        @Override
        public void showLoading() {
            showPDialog();
        }

        @Override
        public void closeLoading() {
            closePDialog();
        }

    };

    /**
     * Ignores the returned user and only shows the fixed success string.
     */
    private void showLoginSuccess(UserBean userBean) {
        showToast(R.string.login_activity_loginout_success);
    }

    /**
     * Turns the numeric error code into a message through ErrorCodeTranslation and toasts it.
     */
    private void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    /**
     * Reads the IM switch from the config list. A non-null response with code 0 is scanned for the
     * first entry named "im_switch"; value 1 turns IM on and any other number turns it off, and
     * the method returns at once. A null response, a non-zero code or no matching entry all fall
     * through to the default of on. Example: [{name "a"}, {name "im_switch", value "0"}] leads to
     * saveIMSwitch(false).
     */
    private void handData(DispatchTimeResponse dispatchTimeResponse) {
        if (dispatchTimeResponse != null && dispatchTimeResponse.code == 0) {
            List<DispatchTimeResponse.DataBean> data = dispatchTimeResponse.data;
            // Unlike the BaseResp handlers below, which treat code 1 as success, this response
            // type treats code 0 as success.
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DispatchTimeResponse.DataBean dataBean = data.get(i);
                String name = dataBean.name;
                if ("im_switch".equals(name)) {
                    boolean isOpen = Integer.valueOf(dataBean.value) == 1;
                    saveIMSwitch(isOpen);
                    return;
                }
            }
        }
        saveIMSwitch(true);
    }

    /**
     * Starts the IM service only when the switch is on. The flag is stored under "im_switch_state"
     * either way, so the stored value always matches the last decision.
     */
    private void saveIMSwitch(boolean isOpen) {
        if (isOpen) {
            initIM();
        }

        PfUtil.getInstance().putBoolean("im_switch_state", isOpen);
    }

    /**
     * A new IM message reloads the coupon data quietly (isShow false), so no progress dialog
     * appears over the home screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMNewMessage(ImUnReadMsgBean imUnReadMsgBean) {
        if (null != imUnReadMsgBean) {
            getCouponListData(false);
        }
    }


    /**
     * 清除已读红点时收到的通知。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearRedPointEvent(ClearIMRedPointEvent clearIMRedPointEvent) {
        // Does the same quiet reload as a new message, this time after the red point is cleared.
        if (null != clearIMRedPointEvent) {
            getCouponListData(false);
        }
    }

    private void initIM() {

        IMServiceManager.getInstance().startImService();
    }


    //获取线上IM功能是否开启, 无数据默认开启IM
    private void getIMSwitch() {
        // Sends only the token as a GET parameter. Both the success and error paths end in
        // saveIMSwitch, so the IM decision is always made once a response or error arrives.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest request = PaxOk.get(RequestUrl.getIMSwitch()).params(params);

        JsonCallback<DispatchTimeResponse> listener = new JsonCallback<DispatchTimeResponse>(getContext()) {
            @Override
            public void onSuccess(DispatchTimeResponse dispatchTimeResponse, Call call, Response response) {
                handData(dispatchTimeResponse);


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request counts as "switch on", in line with the default stated above.
                saveIMSwitch(true);
            }
        };
        request.execute(listener);
    }


    /**
     * Registering here is what delivers sticky login and logout events right away. It must be
     * matched by the unregister in onDestroy, or the bus keeps a reference to this presenter.
     */
    public HqMainPresenter(@NonNull HqMainNewContract.HqMainView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Null until the first socket is opened, then replaced by each startSocket call. The adapter
     * callbacks and stopSocket all act on whatever this field holds at the time.
     */
    private IConnectionManager mCurrentManager;

    /**
     * A single adapter instance is kept in a field so the same reference given to registerReceiver
     * can later be passed to unRegisterReceiver.
     */
    private SocketActionAdapter mSocketAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            // Removing the sticky SocketConnectEvent means subscribers that register after the
            // drop no longer receive a connected state.
            EventBus.getDefault().removeStickyEvent(SocketConnectEvent.class);
            // A RedirectException whose target differs from the current address switches the same
            // manager to the new address and reconnects. If the target equals the current info,
            // nothing is done, and in that case no disconnect event is posted either.
            if (e instanceof RedirectException) {
                ConnectionInfo mRedirectConnectionInfo = ((RedirectException) e).mRedirectConnectionInfo;
                if (!mRedirectConnectionInfo.equals(info)) {
                    if (Debug.isDebug) {
                        showToast("重定向到ip:" + mRedirectConnectionInfo.getIp() + " port:" + mRedirectConnectionInfo.getPort());
                    }
                    mCurrentManager.switchConnectionInfo(mRedirectConnectionInfo);
                    mCurrentManager.connect();
                }
            } else {
                if (Debug.isDebug) {
                    if (e == null) {
                        showToast("Socket正常断开");
                    } else {
                        showToast("Socket异常:" + e.getMessage());
                    }
                } else {
                    if (e != null && !(e instanceof PurifyException)) {
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("exception", e.getMessage());

                    }
                }
                // Posted for every disconnection except a redirect, whether or not it carried an
                // exception, so other screens learn which connection dropped.
                EventBus.getDefault().post(new SocketDisconnectEvent(info));
            }
        }


        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            // Like a disconnection, a failed connect clears the sticky connected event. The
            // failure is toasted only in debug builds.
            EventBus.getDefault().removeStickyEvent(SocketConnectEvent.class);
            if (Debug.isDebug) {
                showToast("连接失败,错误:" + e.getMessage());
            } else {
                Map<String, String> data = new HashMap<String, String>();
                if (e != null) {
                    data.put("exception", e.getMessage());
                }
            }
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

            if (Debug.isDebug) {
                showToast("Socket连接成功");
            }
            // A new response proxy is made for each successful connection and bound to the current
            // manager. onSocketReadResponse relies on it, so it must be set here before any read
            // is dispatched to it.
            mMainSocketResponseProxy = new MainSocketResponseProxy(context, mCurrentManager);
            // The heartbeat is installed on the pulse manager before the login request is sent, so
            // later pulses use this HeartBeatRq.
            IPulseSendable pulse = new HeartBeatRq(mView.getContext());
            mCurrentManager.getPulseManager().setPulseSendable(pulse);
            LoginRq loginRq = new LoginRq();
            // A socket login request is sent right after each successful connect, including
            // reconnects after a redirect.
            mCurrentManager.send(loginRq);
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // Raw frames are parsed into a command and a payload. A frame that fails to parse
            // (null struct) is dropped without notice.
            ResponseStruct struct = AbsResponse.parseOriginalDataToStruct(data);
            if (null != struct) {
                if (Debug.isDebug) {
                    L.i("SocketRead", "cmd:" + struct.getCmd() + " ,data:" + StringEscape.unescapeJava(struct.getData()));
                }
                int cmd = struct.getCmd();
                // Commands 5013 and 5016 are handled here with a quiet coupon reload. Every other
                // command goes to the response proxy made in onSocketConnectionSuccess.
                switch (cmd) {
                    case 5013:
                    case 5016:
                        getCouponListData(false);
                        break;
                    default:
                        mMainSocketResponseProxy.resolve(struct);
                }

            }
        }


        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            // Write and pulse payloads are decoded as UTF-8 and logged only in debug builds. Any
            // exception from parsing or logging is swallowed, so logging never affects the socket.
            try {
                if (Debug.isDebug) {
                    L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
            try {
                if (Debug.isDebug) {
                    L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
                }
            } catch (Exception e) {
            }
        }

    };


    /**
     * Posts the token, the current city, the app version and clientType "0", then stores the
     * result fields in the shared PF preferences for other screens to read. Missing fields are
     * stored as empty strings, except promptOpen, which defaults to "1" before being converted to
     * an int. A null result leaves the stored values unchanged.
     */
    public void fetchDiscount() {
        PostRequest<String> request = PaxOk.post(RequestUrl.getDiscountAmount())
                .params("token", Login.getToken())
                .params("cityId", PaxApplication.PF.getCityId())
                .params("version", PaxApplication.PF.getVersionName())
                .params("clientType", "0");
        request.execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                // Both the wrapper and its JSON result must be non-null before any field is read.
                if (null != httpJSONData && null != httpJSONData.getResult()) {
                    JSONObject result = httpJSONData.getResult();
                    //打折描述
                    PaxApplication.PF.setDiscountMessage(result.optString("prompt", ""));
                    //折扣比
                    PaxApplication.PF.setDiscountRate(result.optString("rate", ""));
                    //不支持优惠的类型
                    PaxApplication.PF.setUnSupportedType(result.optString("unsupportedType", ""));
                    //优惠总开关0关1开
                    PaxApplication.PF.setDiscountSwitch(ConvertUtils.convert2Int(result.optString("promptOpen", "1")));
                }
            }
        });
    }

    /**
     * After this, the presenter no longer receives EventBus events, and the socket is disconnected
     * with its adapter removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopSocket(mCurrentManager);
    }

    /**
     * The city comes from CityManager and the URL depends on Login.isUserType(). Code 1 with data
     * refreshes the personal panel; code 1 with null data changes nothing; any other code toasts
     * the server message if there is one.
     */
    @Override
    public void getPersonalInfoData() {
        HttpParams params = new HttpParams();
        params.put("cityId", CityManager.getInstance().getCityId());
        PostRequest<BaseResp<HqPersonalInfoBean>> request = PaxOk.post(RequestUrl.getPersonalCenterData(Login.isUserType())).params(params);
        request.execute(new JsonCallback<BaseResp<HqPersonalInfoBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResp<HqPersonalInfoBean> dataBaseResp, Call call, Response response) {
                super.onSuccess(dataBaseResp, call, response);
                if (null != dataBaseResp && dataBaseResp.code == 1) {
                    if (null != dataBaseResp.data) {
                        mView.refreshPersonalData(dataBaseResp.data);
                    }
                } else {
                    if (null != dataBaseResp && !TextUtils.isEmpty(dataBaseResp.msg)) {
                        showToast(dataBaseResp.msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or parse errors are shown as the exception's message.
                showToast(e.getMessage());
            }

            @Override
            public void onAfter(BaseResp<HqPersonalInfoBean> homeDataBaseResp, Exception e) {
                super.onAfter(homeDataBaseResp, e);
            }
        });
    }

    /**
     * The whole response, possibly null or with a failure code, is passed to the view, which
     * decides what to show. Request errors are ignored, so the view hears nothing in that case.
     */
    @Override
    public void getUnPayBillData() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest<BaseResp<List<OrderPostPayInfoBean>>> request = PaxOk.get(RequestUrl.getPostPayOrder()).params(params);
        request.execute(new JsonCallback<BaseResp<List<OrderPostPayInfoBean>>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResp<List<OrderPostPayInfoBean>> responseData, Call call, Response response) {
                mView.showUnPayBill(responseData);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }


    /**
     * 获取优惠券合集信息
     */
    @Override
    public void getCouponListData(boolean isShow) {
        // With no network, only a toast is shown: no request is sent and the view is not told to
        // clear its data.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
        } else {
            HttpParams params = new HttpParams();
            params.put("token", Login.getToken());
            params.put("cityId", CityManager.getInstance().getCityId());
            // The request sends the token and the current city.
            PostRequest<BaseResp<HomeUseCarCouponResponseData>> request = PaxOk.post(RequestUrl.getCouponListData(true)).params(params);
            request.execute(new JsonCallback<BaseResp<HomeUseCarCouponResponseData>>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // isShow is captured by the callback, so onBefore and onAfter read the same
                    // value. A dialog opened here is therefore always closed in onAfter, and quiet
                    // reloads open none.
                    if (isShow) {
                        showPDialog();
                    }
                }

                @Override
                public void onSuccess(BaseResp<HomeUseCarCouponResponseData> dataBaseResp, Call call, Response response) {
                    super.onSuccess(dataBaseResp, call, response);
                    // Every completed request ends in exactly one view call: setHomePageData for
                    // code 1 with data, and dataNullProcess for code 1 without data, any other
                    // code, or a request error. A failure code also toasts its message when one is
                    // present.
                    if (null != dataBaseResp && dataBaseResp.code == 1) {
                        if (dataBaseResp.data == null) {
                            mView.dataNullProcess();
                        } else {
                            HomeUseCarCouponResponseData responseData = dataBaseResp.data;
                            mView.setHomePageData(responseData);
                        }
                    } else {
                        if (null != dataBaseResp && !TextUtils.isEmpty(dataBaseResp.msg)) {
                            showToast(dataBaseResp.msg);
                        }
                        mView.dataNullProcess();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showToast(e.getMessage());
                    mView.dataNullProcess();
                }

                @Override
                public void onAfter(BaseResp<HomeUseCarCouponResponseData> homeUseCarCouponResponseDataBaseResp, Exception e) {
                    super.onAfter(homeUseCarCouponResponseDataBaseResp, e);
                    if (isShow) {
                        closePDialog();
                    }
                }
            });
        }
    }

    private ArrayList<HomeUseCarBannerBean> getBannerDataList() {
        ArrayList<HomeUseCarBannerBean> bannerBeanArrayList = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        pics.add("https://uoolu-f2.uoolu.com/house/20171120021746955330.jpg-300x200");
        Random random = new Random();
        int bannerCount = random.nextInt(pics.size());
        for (int i = 0; i < bannerCount; i++) {
            HomeUseCarBannerBean bannerBean = new HomeUseCarBannerBean();
            bannerBean.picUrl = pics.get(i);
            bannerBeanArrayList.add(bannerBean);
        }
        return bannerBeanArrayList;
    }

    /**
     * 获取用车模板数据
     */
    @Override
    public void getApprovalModuleData() {
        // Sends the token and the current city. On code 1 the data is passed to the view even when
        // it is null; a failure code or a request error changes nothing on screen.
        PostRequest<BaseResp<HomeUseCarModuleResponseData>> request = PaxOk.post(RequestUrl.getHomeModuleList())
                .params("token", Login.getToken())
                .params("cityId", CityManager.getInstance().getCityId());
        request.execute(new JsonCallback<BaseResp<HomeUseCarModuleResponseData>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HomeUseCarModuleResponseData> resp, Call call, Response response) {
                super.onSuccess(resp, call, response);
                if (null != resp && resp.code == 1) {
                    HomeUseCarModuleResponseData moduleResponseData = resp.data;
                    mView.setHomeTopModuleData(moduleResponseData);
                }
            }

            @Override
            public void onAfter(BaseResp<HomeUseCarModuleResponseData> resp, Exception e) {
                super.onAfter(resp, e);
                if (null != resp && resp.data == null) {

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }
        });
    }


    /**
     * 场景列表请求
     *
     * @param templetId
     */
    @Override
    public void getSceneListData(String templetId) {
        // Without a network connection, only a toast is shown. Template id "4" skips the request
        // and opens MainSubActivity directly, passing the template id as both the scene and
        // template argument.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
        } else {
            if ("4".equals(templetId)) {
                MainSubActivity.start(getContext(), templetId, templetId, "1");
            } else {
                PostRequest<BaseResp<HomeUseCarSceneResponseData>> request = PaxOk.post(RequestUrl.getSceneList())
                        .params("token", Login.getToken())
                        .params("templateId", templetId);
                request.execute(new JsonCallback<BaseResp<HomeUseCarSceneResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarSceneResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        if (null != resp && resp.code == 1) {
                            Bundle bundle = new Bundle();
                            // How the scene list is routed: more than one scene goes as a
                            // parcelable list to the selection screen. Exactly one scene opens
                            // directly: SubDailyActivity when its templateId converts to 6,
                            // otherwise MainSubActivity. Example: a one-item list with templateId
                            // "6" opens SubDailyActivity. An empty or missing list, or a single
                            // null entry, toasts no_data.
                            if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                                if (resp.data.list.size() > 1) {
                                    bundle.putParcelableArrayList("scene_list_data", resp.data.list);
                                    MainSubActivity.start(getContext(), bundle);
                                } else {
                                    HomeUseCarConditionBean mHomeUseCarConditionBean = resp.data.list.get(0);
                                    if (null != mHomeUseCarConditionBean) {
                                        if (ConvertUtils.convert2Int(mHomeUseCarConditionBean.templateId) == 6) {
                                            SubDailyActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                        } else {
                                            MainSubActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                        }
                                    } else {
                                        showToast(R.string.no_data);
                                    }
                                }
                            } else {
                                showToast(R.string.no_data);
                            }
                        } else if (null != resp) {
                            // A non-1 code toasts the server message as it is, even when empty. A
                            // null response shows nothing.
                            showToast(resp.msg);
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<HomeUseCarSceneResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        // The dialog opened in onBefore is closed here after success, failure or
                        // error alike.
                        closePDialog();
                        if (null != resp && resp.data == null) {

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or parse failures are shown as the exception's message.
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 快捷场景列表请求
     *
     * @param templetId
     */
    @Override
    public void getSceneListFastData(String templetId, String sceneLabel) {
        // Same flow and routing as getSceneListData, including the template "4" shortcut, but it
        // calls the fast-scene endpoint and also sends sceneLabel.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
        } else {
            if ("4".equals(templetId)) {
                MainSubActivity.start(getContext(), templetId, templetId, "1");
            } else {
                PostRequest<BaseResp<HomeUseCarSceneResponseData>> request = PaxOk.post(RequestUrl.getFastSceneList())
                        .params("token", Login.getToken())
                        .params("templateId", templetId)
                        .params("sceneLabel", sceneLabel);
                request.execute(new JsonCallback<BaseResp<HomeUseCarSceneResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarSceneResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        if (null != resp && resp.code == 1) {
                            Bundle bundle = new Bundle();
                            if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                                if (resp.data.list.size() > 1) {
                                    bundle.putParcelableArrayList("scene_list_data", resp.data.list);
                                    MainSubActivity.start(getContext(), bundle);
                                } else {
                                    HomeUseCarConditionBean mHomeUseCarConditionBean = resp.data.list.get(0);
                                    if (null != mHomeUseCarConditionBean) {
                                        if (ConvertUtils.convert2Int(mHomeUseCarConditionBean.templateId) == 6) {
                                            SubDailyActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                        } else {
                                            MainSubActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                        }
                                    } else {
                                        showToast(R.string.no_data);
                                    }
                                }
                            } else {
                                showToast(R.string.no_data);
                            }
                        } else if (null != resp) {
                            showToast(resp.msg);
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<HomeUseCarSceneResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        closePDialog();
                        if (null != resp && resp.data == null) {

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 优惠券publicTip的提示后，获取优惠券的信息，然后填充数据跳转到对应的Home模板
     *
     * @param sceneId
     * @param templateId
     * @param couponId
     */
    @Override
    public void getCouponIdInfo(String sceneId, String templateId, String couponId) {
        // Asks the server about the coupon and uses only the response code; the response body is
        // ignored. On code 1 the home template opens with the given scene and template ids, and
        // the coupon id takes the place of the "1" the scene methods pass. Otherwise the server
        // message is toasted, or error_data if there is none.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
        } else {
            PostRequest<BaseResp<Object>> request = PaxOk.post(RequestUrl.getCouponGroupInfo())
                    .params("token", Login.getToken())
                    .params("couponId", couponId);
            request.execute(new JsonCallback<BaseResp<Object>>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    showPDialog();
                }

                @Override
                public void onSuccess(BaseResp<Object> resp, Call call, Response response) {
                    super.onSuccess(resp, call, response);
                    if (null != resp && resp.code == 1) {
                        MainSubActivity.start(getContext(), sceneId, templateId, couponId);
                    } else {
                        if (null != resp && !TextUtils.isEmpty(resp.msg)) {
                            showToast(resp.msg);
                        } else {
                            showToast(R.string.error_data);
                        }
                    }
                }

                @Override
                public void onAfter(BaseResp<Object> resp, Exception e) {
                    super.onAfter(resp, e);
                    closePDialog();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 获取用车审批场景列表
     *
     * @param templetName 标题
     */
    @Override
    public void getApprovalDataList(final String templetName) {
        // Sends an empty parameter set. ApplyActivity opens only when code is 1, data is present
        // and at least one scene is permitted. Otherwise the server message is toasted, falling
        // back to has_no_permit or error_data.
        HttpParams params = new HttpParams();
        PostRequest<BaseResp<ApplySceneListBean>> request = PaxOk.post(RequestUrl.getApplySceneList()).params(params);
        request.execute(new JsonCallback<BaseResp<ApplySceneListBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onSuccess(BaseResp<ApplySceneListBean> dataBaseResp, Call call, Response response) {
                if (null != dataBaseResp && dataBaseResp.code == 1) {
                    if (null != dataBaseResp.data && hasPermit(dataBaseResp.data.sceneList)) {
                        ApplyActivity.start(getContext(), templetName, dataBaseResp.data.sceneList);
                    } else {
                        if (TextUtils.isEmpty(dataBaseResp.msg)) {
                            showToast(R.string.has_no_permit);
                        } else {
                            showToast(dataBaseResp.msg);
                        }
                    }
                } else {
                    if (null == dataBaseResp || TextUtils.isEmpty(dataBaseResp.msg)) {
                        showToast(R.string.error_data);
                    } else {
                        showToast(dataBaseResp.msg);
                    }
                }
            }

            @Override
            public void onAfter(BaseResp<ApplySceneListBean> applySceneListBeanBaseResp, Exception e) {
                super.onAfter(applySceneListBeanBaseResp, e);
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A request error only closes the dialog through onAfter; no toast is shown.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 查询城市信息,每24h查询一次
     */
    @Override
    public void fetchCityData() {
        // The city list is reloaded when the cache is null or empty. Otherwise only the first
        // entry's stored time is checked with TimeUtils.interval24H, and that entry stands for the
        // whole cache.
        List<CityNewEntity> cityData = CityNewHelper.getAllCityData();
        if (cityData == null || cityData.isEmpty()) {
            getCities();
        } else {
            CityNewEntity entity = cityData.get(0);

            if (TimeUtils.interval24H(entity.getTime())) {
                getCities();
            }
        }
    }

    /**
     * 获得拼车订单状态，根据状态走流程
     *
     * @param orderNo
     */
    @Override
    public void getCarpoolOrderStatus(final String orderNo) {
        // Sends only the order number. The dialog opens in onBefore and closes in onAfter, so it
        // closes on every outcome.
        HttpParams params = new HttpParams();
        params.put("orderNo", orderNo);
        PostRequest<BaseResp<SimpleOrderStatusBean>> request = PaxOk.post(RequestUrl.getSimpleOrderStatus()).params(params);
        request.execute(new JsonCallback<BaseResp<SimpleOrderStatusBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onAfter(BaseResp<SimpleOrderStatusBean> baseResp, Exception e) {
                super.onAfter(baseResp, e);
                closePDialog();
            }

            @Override
            public void onSuccess(BaseResp<SimpleOrderStatusBean> baseResp, Call call, Response response) {
                // A null response shows error_data. Code 1 without data falls into the else
                // branch, which shows the server message or error_data.
                if (null == baseResp) {
                    showToast(R.string.error_data);
                } else {
                    if (null != baseResp.data && baseResp.code == 1) {
                        SimpleOrderStatusBean simpleOrderStatusBean = baseResp.data;
                        // The carpool screen is chosen only when serviceTypeId is 65 or 63.
                        boolean isCarpool = simpleOrderStatusBean.serviceTypeId == 65
                                || simpleOrderStatusBean.serviceTypeId == 63;
                        int status = simpleOrderStatusBean.status;
                        String orderNo = simpleOrderStatusBean.orderNo;
                        String orderId = simpleOrderStatusBean.orderId;
                        int serviceTypeId = simpleOrderStatusBean.serviceTypeId;
                        // Routing by status: below 15 opens the carpool waiting screen or the
                        // order pool; 15 to 41 opens the current trip; 42 and above opens the
                        // completed-order detail. Example: status 10 with serviceTypeId 63 opens
                        // CarpoolWaitingActivity, status 30 opens CurrentTripActivty, and status
                        // 43 or 50 opens CompleteOrderDetailNewActivity.
                        if (status < 15) {
                            if (isCarpool) {
                                CarpoolWaitingActivity.start(getContext(), simpleOrderStatusBean.orderNo);
                            } else {
                                OrderPoolActivity.show(getContext(), orderNo, orderId, serviceTypeId, false);
                            }
                        } else if ((status >= 15) && status <= 44) {
                            if (status >= 42) {
                                CompleteOrderDetailNewActivity.start(getContext(), orderId + "", orderNo, status);
                            } else {
                                CurrentTripActivty.start(getContext(), serviceTypeId, orderId + "", orderNo, false);
                            }
                        } else if (status > 44) {
                            CompleteOrderDetailNewActivity.start(getContext(), orderId + "", orderNo, status);
                        }
                    } else {
                        if (TextUtils.isEmpty(baseResp.msg)) {
                            showToast(R.string.error_data);
                        } else {
                            showToast(baseResp.msg);
                        }

                    }

                }
            }
        });
    }


    /**
     * 获取城市信息
     */
    private void getCities() {
        // Caches the list only for code 1 with a non-empty list. A failed or empty result leaves
        // the cache as it was, so the next fetchCityData call requests it again.
        PaxOk.post(RequestUrl.getAllCity()).execute(new JsonCallback<BaseResp<List<CityListNewData>>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<List<CityListNewData>> baseResp, Call call, Response response) {
                if (null != baseResp && baseResp.code == 1 && baseResp.data != null && !baseResp.data.isEmpty()) {
                    CityNewHelper.saveCityData(baseResp.data);
                }
            }
        });
    }

    /**
     * Returns true when any scene's templetIsPermit equals "1". The loop always scans the whole
     * list. A null or empty list returns false.
     */
    private boolean hasPermit(List<ApplySceneListBean.SceneListBean> list) {
        boolean permit = false;
        if (null != list && list.size() > 0) {
            for (ApplySceneListBean.SceneListBean bean : list) {
                if (TextUtils.equals(bean.templetIsPermit, "1")) {
                    permit = true;
                }
            }
        }
        return permit;
    }
}
