/*
 * Presenter behind the main screen: it answers EventBus events and view calls by fetching data
 * over PaxOk or GreenDao and passing the results to MainContract.MainView. It registers on
 * EventBus in onCreate and unregisters in onDestroy, so the subscriber methods fire only between
 * those two calls; onCreate also starts the device fingerprint lookup. A login event triggers the
 * personal-center notice fetch and the account status display, and a red-dot event refetches the
 * current order count. State shared across calls is the cached ad list, the notice detail link
 * later opened by viewAdDetails, and the last user-level response. The IM switch and the ad popup
 * state are kept in PfUtil preferences between calls.
 */
package com.valmetor.gbpassenger.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.common.IMServiceManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.RedDotCountChanged;
import com.valmetor.gbpassenger.data.eventdata.ShowAdDialog;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.AdImaListEntityDao;
import com.valmetor.gbpassenger.db.greendao.UserLevelDao;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.httpcallback.CallBack;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.ForceOffDialogActivity;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.AccountStatus;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.main.data.HtmlLinkResponse;
import com.valmetor.gbpassenger.main.data.OrderStatusTipResponse;
import com.valmetor.gbpassenger.main.data.RespGetCenterNotifyByCityId;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.xuhao.android.fingerprint.Fingerprint;
import com.xuhao.android.fingerprint.bean.FingerPrintBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainPresenter extends AbsPresenter<MainContract.MainView> implements MainContract.Presenter {
    /**
     * Cache of city ad rows; it is read from the database only while null or empty, so once filled
     * it is reused and this presenter does not reread the table.
     */
    private List<AdImaListEntity> mListEntities;
    private String mAdDetailsLink;//广告链接也就是点击查看按钮跳转的web
    /**
     * Last user-level response received, stored even when it is null or its returnCode is
     * non-zero.
     */
    private UserLevel mShowUserLevel;

    public MainPresenter(@NonNull MainContract.MainView view) {
        super(view);
    }

    /**
     * Sticky subscription, so a LoginEvent posted before registration in onCreate is still
     * delivered on the main thread when registration happens. Without a cached user only the
     * notice fetch is attempted and no account status is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        fetchPersonalCenterNotify();
        UserBean userBean = Login.getUserInfo();
        if (userBean != null) {
            mView.showAccountStatusAndLoginComplete(AccountStatus.parse(userBean.getReturnCode()));
        }
    }

    private void initIM() {
        IMServiceManager.getInstance().startImService();
    }

    /**
     * 获取im开关  1:打开  其他:关闭
     */
    private void getIMSwitch() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        GetRequest<DispatchTimeResponse> request = PaxOk.<DispatchTimeResponse>get(RequestUrl.getIMSwitch()).params(params);
        // A request error falls back to the switch being on, the same default used for a missing
        // field.
        request.execute(new JsonCallback<DispatchTimeResponse>(getContext()) {
            @Override
            public void onSuccess(DispatchTimeResponse bean, Call call, Response response) {
                handData(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                saveIMSwitch(true);
            }
        });
    }


    /**
     * Scans the config list for the entry named im_switch: value 1 turns IM on and any other
     * number turns it off, while a null response or a non-zero code defaults to on. Example: data
     * [{name: im_switch, value: 0}] saves false and IM is not started. The loop returns at the
     * first match, so later duplicates are ignored.
     */
    private void handData(DispatchTimeResponse bean) {
        if (bean == null || bean.code != 0) {
            saveIMSwitch(true);
            return;
        }
        List<DispatchTimeResponse.DataBean> maps = bean.data;
        for (int i = 0, size = maps.size(); i < size; i++) {
            DispatchTimeResponse.DataBean map = maps.get(i);
            final String name = map.name;
            if ("im_switch".equals(name)) {
                saveIMSwitch(Integer.valueOf(map.value) == 1);
                return;
            }
        }
        //以上流程没有得到期望值得话，就代表该字段服务端没有下发，因此给一个默认值
        saveIMSwitch(true);
    }

    /**
     * The value is persisted under im_switch_state either way, but the IM service is only started
     * when it is on; nothing here stops the service when the value is false.
     */
    private void saveIMSwitch(boolean open) {
        if (open) {
            initIM();
        }
        PfUtil.getInstance().putBoolean("im_switch_state", open);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens here, so sticky events such as LoginEvent are replayed at this
        // point.
        EventBus.getDefault().register(this);

        // Once the fingerprint arrives, it is added to PaxOk as a deviceId common header, so only
        // requests made after this callback carry it; the failure and second-id callbacks do
        // nothing.
        final Fingerprint.FingerPrintCallback fpCallBack = new Fingerprint.FingerPrintCallback() {
            @Override
            public void onFingerPrintSuccess(String fingerPrint, FingerPrintBean fpb) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("deviceId", fingerPrint);
                PaxOk.getInstance().addCommonHeaders(headers);
            }

            @Override
            public void onFingerPrintFail(int resultCode) {

            }

            @Override
            public void onShumeiIdBack(String shumeiId) {
            }

        };
        Fingerprint.fetchDeviceFingerprint(fpCallBack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotChanged(RedDotCountChanged event) {
        // The badge is updated only when fetchCurrentOrder gets returnCode 0; on failure the old
        // count stays.
        fetchCurrentOrder(new CallBack<OrderStatusTipResponse>() {

            @Override
            public void onSuccess(OrderStatusTipResponse tipData) {
                int count = tipData.count;
                showRedDot(count);
            }
        });
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceOffline(ForceOffline event) {
        if (event != null) {
            // The drawer is closed before the forced-offline dialog activity is shown.
            mView.closeDrawer();
            ForceOffDialogActivity.show(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDrawer(CloseDrawer event) {
        if (event != null) {
            mView.closeDrawer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAdDialog(ShowAdDialog event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.requestDrawLayoutRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // this presenter after the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从数据库去读取广告数据
     */
    @Override
    public void fetchCityAdDataFromDb(boolean isClick) {
        try {
            if (mListEntities == null || mListEntities.isEmpty()) {
                AdImaListEntityDao cityDao = GreenDaoManager.getInstance().getSession().getAdImaListEntityDao();
                mListEntities = cityDao.queryBuilder().build().list();//城市广告轮播数据
            }
            if (mListEntities != null && !mListEntities.isEmpty()) {
                mView.updateAdVisible(true);
                adShowRule(mListEntities, isClick);
            } else {
                mView.showNoneOfCityAds();
                mView.updateAdVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchCurrentOrder(final CallBack<OrderStatusTipResponse> callBack) {
        // Posts type 1 with the token. callBack runs only for a non-null body with returnCode 0,
        // so callers get no signal on failure; the progress dialog is closed in onAfter.
        PostRequest<OrderStatusTipResponse> postRequest = PaxOk.<OrderStatusTipResponse>post(RequestUrl.getCurrentTripCount())
                .params("type", "1").params("token", Login.getToken());
        postRequest.execute(new JsonCallback<OrderStatusTipResponse>(getContext()) {
            @Override
            public void onAfter(OrderStatusTipResponse bean, Exception e) {
                super.onAfter(bean, e);
                closePDialog();
            }

            @Override
            public void onSuccess(OrderStatusTipResponse bean, Call call, Response response) {
                if (bean != null && bean.returnCode == 0) {
                    callBack.onSuccess(bean);
                }
            }
        });
    }

    private void showRedDot(int count) {
        mView.showOrderCount(count);
    }

    private int mCount = 0;

    /**
     * 广告显示规则
     */
    private void adShowRule(List<AdImaListEntity> data, boolean isClick) {
        if (data != null && !data.isEmpty()) {
            if (isClick) {
                mView.showCityAds(data);
            } else {
                int showType = PfUtil.getInstance().getInt("showType", 0);
                if (showType == 1) {
                    mView.showCityAds(data);
                    PfUtil.getInstance().putBoolean("showAd", false);
                } else {
                    // The formatter uses the device's default time zone, so the daily boundary is
                    // local midnight.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());
                    String nowTime = formatter.format(curDate);
                    String saveTime = PfUtil.getInstance().getString("showTime", "");
                    boolean showAd = PfUtil.getInstance().getBoolean("showAd", false);
                    if (!TextUtils.equals(nowTime, saveTime)) {
                        mView.showCityAds(data);
                        PfUtil.getInstance().putBoolean("showAd", true);
                        PfUtil.getInstance().putString("showTime", nowTime);
                    } else if (!showAd) {
                        mView.showCityAds(data);
                        PfUtil.getInstance().putBoolean("showAd", true);
                    }
                }
            }
        }
    }

    @Override
    public void fetchUserLevelInfo() {
        UserBean userBean = Login.getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            PostRequest<UserLevel> levelPostRequest = PaxOk.<UserLevel>post(RequestUrl.getUserLevelInfo())
                    .params("token", Login.getToken())
                    .params("customerPhone", userBean.getUserName());
            levelPostRequest.execute(new JsonCallback<UserLevel>(getContext()) {
                @Override
                public void onSuccess(UserLevel userLevel, Call call, Response response) {
                    try {
                        mShowUserLevel = userLevel;
                        if (userLevel != null && userLevel.returnCode == 0) {
                            UserLevelDao cityDao = GreenDaoManager.getInstance().getSession().getUserLevelDao();
                            cityDao.deleteAll();
                            userLevel.setCustomId(Login.getCustomerId());//以用户客户id保存也用户等级信息
                            cityDao.insertOrReplace(userLevel);
                            mView.showUserLevelInfo(userLevel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void fetchPersonalCenterNotify() {
        UserBean userBean = Login.getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())&&!TextUtils.isEmpty(PaxApplication.PF.getCityId())) {
            String cityId = PaxApplication.PF.getCityId();
            PostRequest<RespGetCenterNotifyByCityId> request = PaxOk.<RespGetCenterNotifyByCityId>post(RequestUrl.getPersonalCenterNotify())
                    .params("token", userBean.getToken())
                    .params("cityId", cityId)
                    .params("resolutionWidth", "342")
                    .params("resolutionHeight", "164");
            request.execute(new JsonCallback<RespGetCenterNotifyByCityId>(getContext()) {
                @Override
                public void onSuccess(RespGetCenterNotifyByCityId bean, Call call, Response response) {
                    if (bean != null && bean.returnCode == 0) {
                        mAdDetailsLink = bean.infoUrl;
                        mView.showPersonalCenterData(bean);
                    }
                }
            });
        }
    }

    @Override
    public void getCompanyService() {
        // The business link is opened in a web view only when it is non-empty; otherwise the call
        // has no visible effect.
        PostRequest<HtmlLinkResponse> request = PaxOk.post(RequestUrl.getCompanyAndTaxi());
        request.execute(
                new JsonCallback<HtmlLinkResponse>(getContext()) {
                    @Override
                    public void onSuccess(HtmlLinkResponse mBean, Call call, Response response) {
                        if(!TextUtils.isEmpty(mBean.businessLink)){
                            WebViewActivity.start(getContext(), mBean.businessLink, false);
                        }
                    }
                });
    }

    /**
     * Saves the discount prompt, rate, unsupported type and prompt switch into PaxApplication.PF,
     * then tells the view to redraw from those values. Missing text fields become empty strings,
     * and a missing promptOpen becomes 1 before conversion.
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
                    JSONObject data = httpJSONData.getResult();
                    PaxApplication.PF.setDiscountMessage(data.optString("prompt", ""));
                    PaxApplication.PF.setDiscountRate(data.optString("rate", ""));
                    PaxApplication.PF.setUnSupportedType(data.optString("unsupportedType", ""));
                    PaxApplication.PF.setDiscountSwitch(ConvertUtils.convert2Int(data.optString("promptOpen", "1")));
                    mView.showDiscountAmount();
                }
            }
        });
    }


    @Override
    public void viewAdDetails() {
        // Does nothing until fetchPersonalCenterNotify has stored a non-empty link; the link is
        // trimmed before opening.
        if (!TextUtils.isEmpty(mAdDetailsLink)) {
            WebViewActivity.start(getContext(), mAdDetailsLink.trim(), false);
        }
    }
}
