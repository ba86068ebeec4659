/*
 * Presenter for the customer main screen. It reacts to EventBus events for login, logout, drawer,
 * personal-info, force-offline and emergency updates, and on login opens a push socket using the
 * socket addresses in the stored user info. It also runs HTTP requests for discount settings, the
 * IM switch, home navigation tabs, unpaid bills, personal info and open cities. Results go either
 * to the view or to the PaxApplication.PF preference store. State is shared through
 * mCurrentManager, which startSocket creates and which the socket callbacks and stopSocket use.
 * The constructor registers with EventBus and onDestroy unregisters and closes the socket, so the
 * two calls must come as a pair.
 */
package com.valmetor.gbpassenger.main.customermain;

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
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CustomerMainCityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.common.IMServiceManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.data.eventdata.PersonalInfoEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.customer.databean.CustomerHomeResponseData;
import com.valmetor.gbpassenger.home.customer.databean.HqCustomerTabNavBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.ForceOffDialogActivity;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.MainSocketResponseProxy;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.push.socket.exception.RedirectException;
import com.valmetor.gbpassenger.push.socket.request.impl.HeartBeatRq;
import com.valmetor.gbpassenger.push.socket.request.impl.LoginRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HqCustomerMainPresenter extends AbsPresenter<HqCustomerMainContract.MainView> implements
        HqCustomerMainContract.Presenter {
    /**
     * Set by startSocket on each login. The socket adapter uses it to reconnect after a redirect,
     * to install the heartbeat and to send the login frame, and stopSocket disconnects it. It is
     * not cleared after stopping.
     */
    private IConnectionManager mCurrentManager;
    /**
     * Rebuilt on every successful connection and bound to the manager current at that moment. Each
     * parsed incoming frame is passed to it.
     */
    private MainSocketResponseProxy mMainSocketResponseProxy;

    /**
     * Sticky, so a LoginEvent posted before this presenter registered is still delivered at
     * registration. The event's own fields are not read: user info comes from Login.getUserInfo(),
     * and when that is null nothing happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {

        UserBean userBean = Login.getUserInfo();

        if (userBean != null) {
            // The socket is started first, then the discount and IM switch requests are fired.
            // Both requests are asynchronous and do not wait for the socket.
            analyseSocketInfo(userBean);
            // 刷新优惠
            fetchDiscount();
            getIMSwitch();
        }
    }

    /**
     * 解析userInfo中socket相关的字段
     *
     * @param userBean
     */
    private void analyseSocketInfo(UserBean userBean) {
        // Any exception is swallowed, including one thrown if getSocketInfoList returns null, so a
        // bad user record leaves no socket open instead of crashing the login handler.
        try {
            List<SocketInfo> list = userBean.getSocketInfoList();
            if (!list.isEmpty()) {
                // Entry 0 is the primary address and entry 1 becomes its backup. With three
                // entries, for example, index 2 is ignored.
                SocketInfo socketInfo = list.get(0);
                ConnectionInfo connectionInfo = new ConnectionInfo(socketInfo.getIpAddr(), socketInfo.getPort());
                if (list.size() > 1) {
                    SocketInfo backupSocketInfo = list.get(1);
                    ConnectionInfo backupConnectionInfo = new ConnectionInfo(backupSocketInfo.getIpAddr(), backupSocketInfo.getPort());
                    connectionInfo.setBackupInfo(backupConnectionInfo);
                }
                startSocket(connectionInfo);
            } else {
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        stopSocket(mCurrentManager);
        mView.closeDrawer();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPersonalInfo(PersonalInfoEvent personalInfoEvent) {
        if (personalInfoEvent != null) {
            getPersonalInfoData();
        }
    }


    /**
     * Callbacks for the connection manager built in startSocket. They are registered before
     * connect() so that the first connect result is not missed.
     */
    private SocketActionAdapter mSocketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            // The sticky connected event is dropped first, so later subscribers do not see a stale
            // "connected" state.
            EventBus.getDefault().removeStickyEvent(SocketConnectEvent.class);
            // A redirect means the server supplied another address. The same manager switches to
            // it and reconnects, and no SocketDisconnectEvent is posted. If the new address equals
            // the current one, nothing further happens: no reconnect and no event.
            if (e instanceof RedirectException) {
                ConnectionInfo newInfo = ((RedirectException) e).mRedirectConnectionInfo;
                if (!newInfo.equals(info)) {
                    if (Debug.isDebug) {
                        showToast("重定向到ip:" + newInfo.getIp() + " port:" + newInfo.getPort());
                    }
                    mCurrentManager.switchConnectionInfo(newInfo);
                    mCurrentManager.connect();
                }
            } else {
                // Every other disconnect, whether normal (e is null) or failed, ends in a
                // SocketDisconnectEvent carrying the old address. Debug builds also show a toast
                // saying which kind of disconnect it was.
                if (Debug.isDebug) {
                    if (e == null) {
                        showToast("Socket正常断开");
                    } else {
                        showToast("Socket异常:" + e.getMessage());
                    }
                } else {
                    if (e != null && !(e instanceof PurifyException)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("exception", e.getMessage());
                    }
                }
                EventBus.getDefault().post(new SocketDisconnectEvent(info));
            }
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            // A failed connect clears the sticky connected event. This callback posts no event and
            // starts no retry.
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
            // The order matters. The proxy must exist before the server answers the login frame,
            // because answers arrive through onSocketReadResponse, which calls the proxy.
            mMainSocketResponseProxy = new MainSocketResponseProxy(context, mCurrentManager);

            HeartBeatRq pulse = new HeartBeatRq(mView.getContext());
            // The heartbeat request becomes the frame the pulse manager sends periodically on this
            // connection.
            mCurrentManager.getPulseManager().setPulseSendable(pulse);

            LoginRq loginRq = new LoginRq();
            mCurrentManager.send(loginRq);
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // Frames that do not parse into a struct, where the result is null, are dropped
            // without logging.
            ResponseStruct struct = AbsResponse.parseOriginalDataToStruct(data);
            if (struct != null) {
                L.i("SocketRead", "cmd:" + struct.getCmd() + " ,data:" + StringEscape.unescapeJava(struct.getData()));
                mMainSocketResponseProxy.resolve(struct);
            }
        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            try {
                // Logging only. A failure while encoding or parsing the frame is ignored so that
                // it never affects sending.
                L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
            } catch (Exception e) {
            }
        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
            try {
                // Same logging as for writes, applied to heartbeat frames.
                L.i("SocketWrite", new String(data.parse(), Charset.forName("utf-8")));
            } catch (Exception e) {
            }
        }
    };


    private void startSocket(ConnectionInfo info) {
        // Starts from the library defaults and changes only the background live time, set to one
        // minute.
        OkSocketOptions mOkOptions = new OkSocketOptions.Builder(OkSocketOptions.getDefault())
                .setBackgroundLiveMinute(1)
                .build();
        // Each call replaces the field with a newly opened manager for the given address.
        mCurrentManager = OkSocket.open(info, mOkOptions);
        mCurrentManager.option(mOkOptions);
        mCurrentManager.registerReceiver(mSocketAdapter);
        mCurrentManager.connect();
    }

    /**
     * The parameter shadows the field. A null manager is a no-op, and otherwise the manager is
     * disconnected before the adapter is unregistered.
     */
    private void stopSocket(IConnectionManager mCurrentManager) {
        if (mCurrentManager != null) {
            mCurrentManager.disConnect();
            mCurrentManager.unRegisterReceiver(mSocketAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOffline forceOffline) {
        if (forceOffline != null) {
            mView.closeDrawer();
            ForceOffDialogActivity.show(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmergency(UpdateEmergency mUpdateEmergency) {
        if (mUpdateEmergency != null) {
            mView.updateEmergency();
        }
    }

    public HqCustomerMainPresenter(@NonNull HqCustomerMainContract.MainView view) {
        // The super call comes first so that mView is set before registration. Registration can
        // deliver a sticky LoginEvent or LogoutEvent at once, and those handlers use mView and
        // getContext().
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the token, city, app version and client type "0". Missing response fields are stored
     * as empty strings, and promptOpen defaults to "1", so the discount switch becomes 1 when the
     * server omits it. There is no error callback, so a failed request leaves the stored values
     * unchanged.
     */
    public void fetchDiscount() {
        PostRequest request = PaxOk.post(RequestUrl.getDiscountAmount())
                .params("token", Login.getToken())
                .params("cityId", PaxApplication.PF.getCityId())
                .params("version", PaxApplication.PF.getVersionName())
                .params("clientType", "0");

        request.execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {

                if (httpJSONData != null && httpJSONData.getResult() != null) {
                    JSONObject result = httpJSONData.getResult();

                    PaxApplication.PF.setDiscountMessage(result.optString("prompt", ""));
                    PaxApplication.PF.setDiscountRate(result.optString("rate", ""));
                    // 禁用品类
                    PaxApplication.PF.setUnSupportedType(result.optString("unsupportedType", ""));

                    PaxApplication.PF.setDiscountSwitch(ConvertUtils.convert2Int(result.optString("promptOpen", "1")));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopSocket(mCurrentManager);
    }

    /**
     * Scans for the first entry named "im_switch". A value of "1" enables IM and any other integer
     * disables it; a non-integer value makes Integer.valueOf throw. A null response, a code other
     * than 0, or no matching entry all fall through to true. For example, with entries x and
     * im_switch="0", saveIMswitch(false) is called.
     */
    private void handData(DispatchTimeResponse dispatchTimeResponse) {

        if (dispatchTimeResponse != null && dispatchTimeResponse.code == 0) {

            List<DispatchTimeResponse.DataBean> data = dispatchTimeResponse.data;
            int size = data.size();

            for (int i = 0; i < size; i++) {

                DispatchTimeResponse.DataBean dataBean = data.get(i);
                String name = dataBean.name;
                if ("im_switch".equals(name)) {

                    int mValue = Integer.valueOf(dataBean.value);
                    saveIMswitch(mValue == 1);
                    // This return is what keeps the default saveIMswitch(true) below from
                    // overriding the value found.
                    return;
                }
            }
        }
        saveIMswitch(true);
    }

    private void saveIMswitch(boolean imswitchState) {
        // The IM service is started only when the switch is true. False only records the state and
        // does not stop a service that is already running.
        if (imswitchState) {
            initIM();
        }
        PfUtil.getInstance().putBoolean("im_switch_state", imswitchState);
    }

    private void initIM() {
        IMServiceManager.getInstance().startImService();

    }


    /**
     * GET with the token only. A network or parse error enables IM, as handData does for an
     * unusable response, so IM defaults to on.
     */
    private void getIMSwitch() {

        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());

        GetRequest request = PaxOk.get(RequestUrl.getIMSwitch())
                .params(params);

        request.execute(new JsonCallback<DispatchTimeResponse>(getContext()) {
            @Override
            public void onSuccess(DispatchTimeResponse dispatchTimeResponse, Call call, Response response) {
                handData(dispatchTimeResponse);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                saveIMswitch(true);

            }
        });
    }

    // 加载首页数据
    @Override
    public void fetchHomeData(final String cityId, boolean changeCityRequest) {
        // The city id goes both into the URL builder and into the body. The progress dialog opens
        // in onBefore and is closed in onAfter and again in onError.
        PostRequest request = PaxOk.post(RequestUrl.getCustomerHomeData(cityId))
                .params("token", Login.getToken())
                .params("cityId", cityId);
        request.execute(new JsonCallback<BaseResp<List<HqCustomerTabNavBean>>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // 首页操作
                showPDialog();
            }

            @Override
            public void onSuccess(BaseResp<List<HqCustomerTabNavBean>> response, Call call, okhttp3.Response response1) {
                super.onSuccess(response, call, response1);
                // This endpoint uses code 1 for success, unlike the IM switch check, which looks
                // for 0. An empty tab list is treated like a failure and sends the user to city
                // selection with the "no service" message.
                if (response != null && response.code == 1 && response.data != null && !response.data.isEmpty()) {
                    CustomerHomeResponseData data = new CustomerHomeResponseData();
                    data.navDataList = response.data;
                    updateuserHomeNavData(data, changeCityRequest);
                } else {
                    mView.toSelectCity(R.string.splash_current_city_has_not_service);
                }
            }

            @Override
            public void onAfter(BaseResp<List<HqCustomerTabNavBean>> response, Exception e) {
                super.onAfter(response, e);
                // The dialog is closed here whether or not the request succeeded. The empty branch
                // below has no effect.
                closePDialog();
                // response null 也会走该流程
                if (response != null && response.data == null) {
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                closePDialog();
                // The view receives the same city id and flag, so a reload repeats exactly this
                // request.
                mView.reLoadHomeData(R.string.splash_current_city_data_fetch_error, cityId, changeCityRequest);
            }
        });

    }

    @Override
    public void getUnPayBillData() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest request = PaxOk.get(RequestUrl.getPostPayOrder()).params(params);
        request.execute(new JsonCallback<BaseResp<List<OrderPostPayInfoBean>>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResp<List<OrderPostPayInfoBean>> responseData, Call call, okhttp3.Response response) {
                mView.showUnPayBill(responseData);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
            }
        });
    }

    /**
     * Adds the logged-in user as the default passenger, using the name from PF and the phone from
     * Login and marked isMe. It sets hasRiderPassenger to false, then lets the view build the
     * screen for a normal load or a city change.
     */
    private void updateuserHomeNavData(final CustomerHomeResponseData customerHomeResponseData,
                                       boolean isChangeCityRequest) {
        SelectContact mainUser = new SelectContact();
        mainUser.isMe = true;
        mainUser.name = PaxApplication.PF.getLoginHqOwnUserName();
        mainUser.phone = Login.getPhone();
        customerHomeResponseData.hasRiderPassenger = false;
        customerHomeResponseData.selectContact = mainUser;
        mView.constructChangeCityUiProcess(customerHomeResponseData, isChangeCityRequest);
    }

    @Override
    public void getPersonalInfoData() {
        HttpParams params = new HttpParams();
        params.put("cityId", CityManager.getInstance().getCityId());
        PostRequest request = PaxOk.post(RequestUrl.getPersonalCenterData(Login.isUserType()))
                .params(params);
        request.execute(new JsonCallback<BaseResp<HqPersonalInfoBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResp<HqPersonalInfoBean> dataBaseResp, Call call, okhttp3.Response response) {
                super.onSuccess(dataBaseResp, call, response);
                // With code 1 and null data nothing is shown. With any other code, the server's
                // message is toasted only if it is non-empty.
                if (dataBaseResp != null && dataBaseResp.code == 1) {
                    if (dataBaseResp.data != null) {
                        // 刷新个人信息
                        mView.refreshPersonalData(dataBaseResp.data);
                    }
                } else {
                    if (dataBaseResp != null && !TextUtils.isEmpty(dataBaseResp.msg)) {
                        showToast(dataBaseResp.msg);
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                // Network failures show the exception's message directly.
                showToast(e.getMessage());
            }

            @Override
            public void onAfter(BaseResp<HqPersonalInfoBean> homeDataBaseResp, Exception e) {
                super.onAfter(homeDataBaseResp, e);
            }
        });
    }


    // 获取已开通的城市
    @Override
    public void fetchCityData() {
        // Sends no parameters. A good, non-empty list is cached through CustomerMainCityHelper.
        // The loop that follows stops at the current city but changes no state.
        PostRequest request = PaxOk.post(RequestUrl.getOpenCity());
        request.execute(new JsonCallback<BaseResp<List<CityListNewData>>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<List<CityListNewData>> response, Call call, okhttp3.Response response1) {
                if (response != null && response.code == 1 && response.data != null
                        && !response.data.isEmpty()) {
                    CustomerMainCityHelper.saveCityData(response.data);
                    // 判断当前城市是否在城市列表中
                    for (CityListNewData cityListNewData : response.data) {
                        if (cityListNewData.cityId.equals(CityManager.getInstance().getCityId())) {
                            break;
                        }
                    }
                }
            }

            @Override
            public void onAfter(BaseResp<List<CityListNewData>> response, Exception e) {
                super.onAfter(response, e);
                // 请求失败或者 获取列表失败
                if (response == null || response.code != 1 || response.data == null
                        || response.data.isEmpty()) {
                    List<CustomerMainCityEntity> openCityList = CustomerMainCityHelper.getAllCityData();
                    if (openCityList == null || openCityList.size() <= 0) {
                        mView.toSelectCity(R.string.splash_current_city_fetch_error);
                    }
                }
            }
        });
    }
}
