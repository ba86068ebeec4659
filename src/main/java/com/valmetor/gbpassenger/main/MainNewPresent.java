/*
 * Acts as the main screen's presenter: it wires the user's login state to a long-lived socket
 * connection and pulls several server-side settings over HTTP. onCreate registers it on EventBus
 * and adds the device fingerprint as a common request header. A login event then starts a socket
 * to the user's first server, with the second as backup, and a logout event or onDestroy stops it.
 * mCurrentManager is shared between startSocket, stopSocket and the socket adapter's callbacks,
 * which reconnect on redirects, send the heartbeat and login request on connect, and pass incoming
 * packets to mMainSocketResponseProxy.
 */
package com.valmetor.gbpassenger.main;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PfUtil;
import cn.xuhao.android.lib.utils.StringEscape;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.IMServiceManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.ForceOffDialogActivity;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.RentCarSwitchResponse;
import com.valmetor.gbpassenger.push.socket.exception.RedirectException;
import com.valmetor.gbpassenger.push.socket.request.impl.HeartBeatRq;
import com.valmetor.gbpassenger.push.socket.request.impl.LoginRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.xuhao.android.fingerprint.Fingerprint;
import com.xuhao.android.fingerprint.bean.FingerPrintBean;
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
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainNewPresent extends AbsPresenter<MainNewContract.MainNewView> implements MainNewContract.Presenter {
    /**
     * Keys compared with each rent-car config entry's name in fetchRentInfo; each one picks which
     * stored setting the entry's value overwrites.
     */
    private static final String RENT_CAR_SWITCH = "switch";
    private static final String RENT_CAR_HOME_PAGE = "order_url";
    private static final String RENT_CAR_TRIP_PAGE = "order_list_url";
    /**
     * Built anew on every successful connection and used by onSocketReadResponse, so reads depend
     * on onSocketConnectionSuccess having run first.
     */
    private MainSocketResponseProxy mMainSocketResponseProxy;
    /**
     * Holds the manager of the connection most recently opened by startSocket; redirects reuse it,
     * and logout and onDestroy stop it.
     */
    private IConnectionManager mCurrentManager;
    /**
     * Because the subscription is sticky, a LoginEvent posted before register() in onCreate is
     * still delivered at registration; nothing happens when no user info is stored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        UserBean userBean = Login.getUserInfo();
        if (userBean != null) {
            analyseSocketInfo(userBean);//登录后获取socket，启动链接
            fetchDiscount();
        }
    }

    /**
     * Looks for the entry named im_switch and treats value 1 as on and any other number as off,
     * e.g. "1" gives true and "0" gives false; a null response, a nonzero code or no such entry
     * falls through to on.
     */
    private void handData(DispatchTimeResponse dispatchTimeResponse) {
        if (dispatchTimeResponse != null && dispatchTimeResponse.code == 0) {
            List<DispatchTimeResponse.DataBean> data = dispatchTimeResponse.data;
            for (int i = 0, size = data.size(); i < size; i++) {
                DispatchTimeResponse.DataBean dataBean = data.get(i);
                String name = dataBean.name;
                if ("im_switch".equals(name)) {
                    saveIMSwitch(Integer.valueOf(dataBean.value) == 1);
                    // Returning here stops the default below from overriding the value just found.
                    return;
                }
            }
        }
        saveIMSwitch(true);
    }

    /**
     * The IM service is only started when the switch is on, but the flag is stored under
     * im_switch_state in both cases so other code can read the last decision.
     */
    private void saveIMSwitch(boolean imSwitchOn) {
        if (imSwitchOn) {
            initIM();
        }
        PfUtil.getInstance().putBoolean("im_switch_state", imSwitchOn);
    }

    private void initIM() {
        IMServiceManager.getInstance().startImService();
    }

    /**
     * Sends the login token and hands the reply to handData; a failed request is treated the same
     * as an enabled switch.
     */
    private void getIMSwitch() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest request = PaxOk.get(RequestUrl.getIMSwitch()).params(params);
        request.execute(new JsonCallback<DispatchTimeResponse>(getContext()) {

            @Override
            public void onSuccess(DispatchTimeResponse dispatchTimeResponse, Call call, Response response) {
                handData(dispatchTimeResponse);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //默认返回1，拿不到返回也默认1
                saveIMSwitch(true);
            }
        });
    }

    /**
     * Adds car-token to the common headers only when it is not already there, so this and later
     * requests carry the login token without duplicating it.
     */
    public void fetchRentInfo(){
        HttpHeaders commonHeaders = PaxOk.getInstance().getCommonHeaders();
        HttpHeaders headers = new HttpHeaders();
        if (!commonHeaders.headersMap.containsKey("car-token")) {
            headers.put("car-token", Login.getToken());
        }
        PaxOk.getInstance().addCommonHeaders(headers);

        GetRequest rentRequest = PaxOk.get(RequestUrl.getRentInfo())
                .params("code", "dzzj");
        rentRequest.execute(new JsonCallback<RentCarSwitchResponse>(getContext()) {

            @Override
            public void onSuccess(RentCarSwitchResponse response, Call call, Response response2) {
                if (response != null) {
                    List<RentCarSwitchResponse.DataBean> mListRent = response.data;
                    if (response.code == 0 && mListRent.size() > 0) {
                        // Resets all three settings to hidden/empty before the loop, so an entry
                        // missing from this reply does not keep a value from an earlier reply.
                        PaxApplication.PF.setRentCarSwitch("0");//1显示 0隐藏
                        PaxApplication.PF.setRentCarHomePage("");//首页
                        PaxApplication.PF.setRentCarTripPage("");//行程列表页
                        for (int i = 0; i < mListRent.size(); i++) {
                            if (RENT_CAR_SWITCH.equals(mListRent.get(i).name)) {
                                String rentCarSwitch = mListRent.get(i).value;
                                // An empty value keeps the reset default instead of storing an
                                // empty switch or page.
                                if (!TextUtils.isEmpty(rentCarSwitch))
                                    PaxApplication.PF.setRentCarSwitch(rentCarSwitch);
                            }
                            if (RENT_CAR_HOME_PAGE.equals(mListRent.get(i).name)) {
                                String rentCarHomePage = mListRent.get(i).value;
                                if (!TextUtils.isEmpty(rentCarHomePage))
                                    PaxApplication.PF.setRentCarHomePage(rentCarHomePage);
                            }
                            if (RENT_CAR_TRIP_PAGE.equals(mListRent.get(i).name)) {
                                String rentCarTriaPage = mListRent.get(i).value;
                                if (!TextUtils.isEmpty(rentCarTriaPage))
                                    PaxApplication.PF.setRentCarTripPage(rentCarTriaPage);
                            }
                        }
                    } else {
                        // Reached for a nonzero code or an empty list; the server's message is
                        // shown as a toast.
                        showToast(response.msg);
                    }
                }
            }
        });
    }

    /**
     * Posts token, city, app version and client type, then stores the prompt text, rate and
     * unsupported types through PaxApplication.PF; missing keys become empty strings, and a
     * missing promptOpen becomes "1" before the int conversion.
     */
    public void fetchDiscount() {
        PostRequest requestBuilder = PaxOk.post(RequestUrl.getDiscountAmount())
                .params("token", Login.getToken())
                .params("cityId", PaxApplication.PF.getCityId())
                .params("version", PaxApplication.PF.getVersionName())
                .params("clientType", "0");
        requestBuilder.execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                // A null body or a missing result leaves the previously stored discount values
                // unchanged.
                if (httpJSONData != null && httpJSONData.getResult() != null) {
                    JSONObject result = httpJSONData.getResult();
                    PaxApplication.PF.setDiscountMessage(result.optString("prompt", ""));
                    PaxApplication.PF.setDiscountRate(result.optString("rate", ""));
                    PaxApplication.PF.setUnSupportedType(result.optString("unsupportedType", ""));
                    PaxApplication.PF.setDiscountSwitch(ConvertUtils.convert2Int(result.optString("promptOpen", "1")));
                }
            }
        });
    }

    /**
     * Uses only the first two socket entries: index 0 is the primary address and index 1, if
     * present, becomes its backup, e.g. a list of three uses entries 0 and 1 only.
     */
    private void analyseSocketInfo(UserBean userBean) {
        try {
            List<SocketInfo> list = userBean.getSocketInfoList();
            if (!list.isEmpty()) {
                SocketInfo socketInfo = list.get(0);
                ConnectionInfo info = new ConnectionInfo(socketInfo.getIpAddr(), socketInfo.getPort());

                if (list.size() > 1) {
                    SocketInfo backupSocketInfo = list.get(1);
                    ConnectionInfo backupInfo = new ConnectionInfo(backupSocketInfo.getIpAddr(), backupSocketInfo.getPort());
                    info.setBackupInfo(backupInfo);
                }
                startSocket(info);
            } else {
                // With no socket entries the user is serialized into a local map and no connection
                // is opened.
                Map<String, String> map = new HashMap<>();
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
     * Stops the current connection first; a silent logout stays on the current screen, otherwise
     * the login screen is opened.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        stopSocket(mCurrentManager);
        if (!logoutEvent.isSilence) {
            Login.toLogin(getContext());
        }
    }

    /**
     * compareAndSet lets only the event that flips the shared flag from false to true act, so
     * repeated offline events while it stays true do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOffline forceOffline) {
        //避免弹出多次
        if (forceOffline != null && Login.forceLineExist.compareAndSet(false, true)) {
            // When the boss account is signed in, it logs the assistant back in via the assistant
            // phone, reporting progress through mListener; otherwise the forced-offline dialog is
            // shown.
            if (PaxApplication.PF.isBossLogIn()) {
                Login.loginAssistantOutBoss(getContext(),
                        Login.getPhone(),
                        PaxApplication.PF.getAssistantPhone(),
                        false,
                        mListener);
            } else {
                //弹出弹窗
                ForceOffDialogActivity.show(getContext());
            }
        }
    }

    /**
     * Routes the assistant re-login callbacks to this presenter's toast and progress-dialog
     * helpers.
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

    public MainNewPresent(@NonNull MainNewContract.MainNewView view) {
        super(view);
    }

    /**
     * Only a fixed success message is shown; the returned user is not used here.
     */
    private void showLoginSuccess(UserBean userBean) {
        showToast(R.string.login_activity_loginout_success);
    }

    /**
     * Turns the numeric error code into display text through ErrorCodeTranslation.
     */
    private void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    /**
     * Registration must happen before sticky login or logout events can reach this presenter; the
     * fingerprint callback adds deviceId to every later request's common headers, and failures
     * leave no header.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        Fingerprint.fetchDeviceFingerprint(new Fingerprint.FingerPrintCallback() {
            @Override
            public void onFingerPrintSuccess(String s, FingerPrintBean fingerPrintBean) {
                HttpHeaders httpHeaders = new HttpHeaders();
                httpHeaders.put("deviceId", s);
                PaxOk.getInstance().addCommonHeaders(httpHeaders);
            }

            @Override
            public void onFingerPrintFail(int i) {

            }

            @Override
            public void onShumeiIdBack(String s) {

            }
        });
    }

    @Override
    public void getBtmTabData() {

    }


    /**
     * Options start from the library defaults with the background live time set to 1; the receiver
     * is registered before connect() so no connection callback is missed.
     */
    private void startSocket(ConnectionInfo info) {
        OkSocketOptions mOkOptions = new OkSocketOptions.Builder(OkSocketOptions.getDefault()).setBackgroundLiveMinute(1).build();
        //调用OkSocket,开启这次连接的通道,拿到通道Manager
        mCurrentManager = OkSocket.open(info, mOkOptions);
        mCurrentManager.option(mOkOptions);
        mCurrentManager.registerReceiver(mSocketAdapter);
        //调用通道进行连接
        mCurrentManager.connect();
    }

    /**
     * Disconnects before unregistering so the adapter can still receive the disconnection
     * callback; a null manager, as before any login, is ignored.
     */
    private void stopSocket(IConnectionManager manager) {
        if (manager != null) {
            manager.disConnect();
            manager.unRegisterReceiver(mSocketAdapter);
        }
    }

    private SocketActionAdapter mSocketAdapter = new SocketActionAdapter() {

        // Clears the sticky connect event so later subscribers do not see a stale connected state.
        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            EventBus.getDefault().removeStickyEvent(SocketConnectEvent.class);
            if (e instanceof RedirectException) {//需要跳转
                ConnectionInfo newInfo = ((RedirectException) e).mRedirectConnectionInfo;
                // A redirect to the address already in use is ignored to avoid reconnecting to the
                // same server in a loop.
                if (newInfo.equals(info)) {
                    return;
                }
                if (Debug.isDebug) {
                    showToast("重定向到ip:"+newInfo.getIp() + " port:" + newInfo.getPort());
                }
                // Reuses the same manager with the new address, so no SocketDisconnectEvent is
                // posted for a redirect.
                mCurrentManager.switchConnectionInfo(newInfo);
                mCurrentManager.connect();//需要重新发起连接
            } else {
                if (Debug.isDebug) {
                    if (e == null) {
                        showToast("Socket正常断开");
                    } else {
                        showToast("Socket异常:" + e.getMessage());
                    }
                } else {
                    // PurifyException is excluded from the collected error data, as are normal
                    // disconnections with no exception.
                    if (e != null && !(e instanceof PurifyException)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("exception", e.getMessage());
                    }
                }
                // Posted for every disconnection that is not a redirect, carrying the address that
                // was lost.
                EventBus.getDefault().post(new SocketDisconnectEvent(info));
            }
        }

        // Only clears the sticky connect state; unlike a disconnection, no SocketDisconnectEvent
        // is posted here.
        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            EventBus.getDefault().removeStickyEvent(SocketConnectEvent.class);
            if (Debug.isDebug) {
                showToast("连接失败,错误:" + e.getMessage());
            } else {
                Map<String, String> data = new HashMap<>();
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
            // The proxy is rebuilt on every connect, so each new connection gets a fresh handler
            // bound to the current manager.
            mMainSocketResponseProxy = new MainSocketResponseProxy(context, mCurrentManager);
            HeartBeatRq pulse = new HeartBeatRq(mView.getContext());
            // Installs the heartbeat packet the pulse manager sends, then the login request is
            // sent as the first message on the new connection.
            mCurrentManager.getPulseManager().setPulseSendable(pulse);
            LoginRq loginRq = new LoginRq();
            mCurrentManager.send(loginRq);
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // Packets that cannot be parsed into a struct are dropped without reaching the proxy.
            ResponseStruct responseStruct = AbsResponse.parseOriginalDataToStruct(data);
            if (responseStruct != null) {
                L.i("SocketRead", "cmd:" + responseStruct.getCmd() + " ,data:" + StringEscape.unescapeJava(responseStruct.getData()));
                mMainSocketResponseProxy.resolve(responseStruct);
            }
        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            try {
                // Decodes the outgoing bytes as UTF-8 for L.i; any exception from parse or
                // decoding is swallowed so the write callback never throws.
                L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
            } catch (Exception e) {

            }
        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
            try {
                // Same handling as writes, applied to heartbeat packets.
                L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
            } catch (Exception e) {

            }
        }
    };

    /**
     * Requests post-pay orders with the login token and passes the whole response to the view;
     * errors are ignored, so the view gets no call on failure.
     */
    @Override
    public void getBillData() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest request = PaxOk.get(RequestUrl.getPostPayOrder()).params(params);
        request.execute(new JsonCallback<BaseResp<List<OrderPostPayInfoBean>>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResp<List<OrderPostPayInfoBean>> responseData, Call call, Response response) {
                mView.showBill(responseData);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }
    /**
     * Unregistering first stops login and logout events from starting or stopping sockets while
     * the connection is being torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopSocket(mCurrentManager);
    }
}
