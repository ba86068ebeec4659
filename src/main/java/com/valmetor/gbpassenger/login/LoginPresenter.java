/*
 * Drives the phone-and-code login screen. On creation it asks for the device location,
 * reverse-geocodes it through a GEOPresenter and stores the resolved city id, which is later sent
 * with both the code request and the login request. fetchVerificationNumber asks the server to
 * text a code and, on success, starts a 90-second countdown that keeps the send button disabled;
 * the mIsGettingSmsCode flag stops two countdowns from overlapping. Once observerSms has
 * registered the local receiver, SMS text forwarded by SmsReceiver is scanned for a four-digit
 * code, which is filled into the view. login posts the number and code; on an accepted return code
 * it saves the user, broadcasts LOGIN_ACTION and jumps to the main page.
 */
package com.valmetor.gbpassenger.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class LoginPresenter extends AbsPresenter<LoginContract.View> implements LoginContract.Presenter, IOkLocationManager.OnLocationDoneListener, IOkLocationManager.OnLocationFieldListener, GEOContract.View {

    /**
     * Length of the resend countdown in seconds, and also the number of ticks taken from the
     * interval in startCountNum.
     */
    private static final int COUNT_DOWN_TIME = 90;
    private GEOPresenter mGEOPresenter;
    /**
     * True while a countdown is running. It is set in startCountNum and cleared when the countdown
     * completes or errors, so a repeated successful code request does not start a second timer.
     */
    private boolean mIsGettingSmsCode;


    public LoginPresenter(@NonNull LoginContract.View view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before requestLocation so that OnLocationDone has a GEOPresenter to hand the
        // coordinates to.
        mGEOPresenter = new GEOPresenter(this);
        requestLocation();
    }

    public void requestLocation() {
        // Any exception while building or starting the location request goes to the failure
        // callback with code 999 instead of propagating out of onCreate.
        try {
            OkLocation.with(getContext())
                    .onDone(this)
                    .onField(this)
                    .request();
        } catch (Exception e) {
            OnLocationField(999);
        }
    }

    @Override
    public void login(String phoneNumber, String code) {
        showPDialog();
        // The cityId sent here is whatever onGeoCompleted or earlier settings stored in
        // PaxApplication.PF, so it may still be the previous city if geocoding has not finished.
        PaxOk.<UserBean>post(RequestUrl.getLogin())
                .params("username", phoneNumber)
                .params("code", code)
                .params("version", PaxApplication.PF.getVersionName())
                .params("imsi", PhoneInfoUtil.getDeviceId(getContext()))
                .params("cityId", PaxApplication.PF.getCityId())//城市id
                .execute(new JsonCallback<UserBean>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onSuccess(UserBean userBean, Call call, Response response) {
                        // A null body or a return code of 1 falls to the else branch; every other
                        // code is checked against the accepted set below.
                        if (userBean != null && userBean.getReturnCode() != 1) {
                            switch (userBean.getReturnCode()) {
                                // Return codes 0, 117 and 136 are all treated as a successful
                                // login.
                                case 0:
                                case 117:
                                case 136:
                                    mView.showLoginSuccess(userBean);
                                    // The user is stored before the broadcast and the page jump,
                                    // so receivers of LOGIN_ACTION and the main page see the saved
                                    // login.
                                    Login.setOriginUserBean(userBean);
                                    Login.getUserManager().save(userBean);

                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LOGIN_ACTION"));


                                    Bundle bundle = new Bundle();
                                    //跳转到主页面
                                    Login.judgeToJumpMainPage(getContext(), bundle);
                                    break;
                                // Any other code shows the server message if there is one;
                                // otherwise the code itself goes to the view, e.g. code 5 with an
                                // empty message gives showLoginError(5).
                                default:
                                    if (userBean != null && !TextUtils.isEmpty(userBean.getMsg())) {
                                        showToast(userBean.getMsg());
                                    } else {
                                        mView.showLoginError(userBean.getReturnCode());
                                    }
                                    break;
                            }
                        } else {
                            if (userBean != null && !TextUtils.isEmpty(userBean.getMsg())) {
                                showToast(userBean.getMsg());
                            } else {
                                // With no server message, the failure is reported as the generic
                                // code 1.
                                mView.showLoginError(1);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mView.showLoginError(1);
                    }

                    @Override
                    public void onAfter(UserBean userBean, Exception e) {
                        super.onAfter(userBean, e);
                        // Closes the progress dialog opened at the start of login once the request
                        // has finished, whatever its outcome.
                        closePDialog();

                    }
                });
    }

    @Override
    public void observerSms() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsReceiver.ACTION_RECEIVER_SMS);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSmsReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSmsReceiver);
    }

    @Override
    public void fetchVerificationNumber(String phoneNumber) {
        showPDialog();
        // Asks the server to text a verification code to phoneNumber; the status in the JSON reply
        // decides what the view shows.
        PaxOk.<HttpJSONData>post(RequestUrl.getVal())
                .params("phoneNumber", phoneNumber)
                .params("cityId", PaxApplication.PF.getCityId())//城市id
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if (httpJSONData != null) {
                            switch (httpJSONData.getStatus()) {
                                case 0:
                                    mView.showSendCodeSuccess();
                                    mView.disableSendCodeBtn();
                                    // If the code is resent while a countdown is still running,
                                    // that countdown simply continues rather than a second one
                                    // starting.
                                    if (!mIsGettingSmsCode) {
                                        startCountNum();
                                    }
                                    break;
                                // For status 202, any open image verification dialog is dismissed
                                // and a fresh one is shown for this number.
                                case 202:
                                    mView.dismissImageVerificationDialog();
                                    mView.showImageVerificationDialog(phoneNumber);
                                    break;
                                case 203:
                                    mView.showSendCodeError(httpJSONData.getStatus());
                                    break;
                                default:
                                    mView.showSendCodeError(httpJSONData.getStatus());
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or parse failure is reported as code 1.
                        mView.showSendCodeError(1);
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {
                        super.onAfter(httpJSONData, e);
                        closePDialog();
                    }
                });
    }

    /**
     * 每秒产生一个事件，产生90次  0->89 转成 90->1
     */
    @Override
    public void startCountNum() {
        mIsGettingSmsCode = true;
        // interval(0, 1, SECONDS) emits 0 at once and then one value per second. take(90) stops
        // after 89, so the view shows 90 immediately and 1 about 89 seconds later, then completes.
        Subscription subscribe = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(COUNT_DOWN_TIME)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return COUNT_DOWN_TIME - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on subscription, before the first tick, so the button is disabled
                        // even when startCountNum is called directly.
                        mView.disableSendCodeBtn();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // After the final tick (value 1), the flag is cleared and the button is
                        // restored, so a new code request can start another countdown.
                        mIsGettingSmsCode = false;
                        mView.resetSendCodeBtnText();
                        mView.enableSendCodeBtn();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets a later successful request start a fresh
                        // countdown.
                        mIsGettingSmsCode = false;
                    }

                    @Override
                    public void onNext(Long n) {
                        mView.showCountDownNum(n);
                    }
                });
        // Hands the subscription to AbsPresenter through addSubscribe rather than keeping a
        // reference to it here.
        addSubscribe(subscribe);
    }

    /**
     * Receives the SMS body that SmsReceiver re-broadcasts locally. It is registered only in
     * observerSms and unregistered in onDestroy.
     */
    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String content = intent.getStringExtra(SmsReceiver.EXTRA_SMS);
            //不匹配字母 只匹配四位数字
            String pattern = "[0-9]{4}";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(content);
            // find takes the first run of four digits anywhere in the text. For example, "code
            // 1234, valid 5 minutes" yields 1234, and a longer run such as 123456 yields its first
            // four digits, 1234.
            if (m.find()) {
                String group = m.group();
                mView.fillVerifyCode(group);
            }
        }
    };

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        // The city name is normalised by CityFormHelper before lookup. Settings change only when
        // both the name and its mapped id are non-empty, so an unknown city leaves the previous
        // city in place.
        if (poiInfoBean != null
                && !TextUtils.isEmpty(poiInfoBean.city)) {
            String cityName = CityFormHelper.getFormCityName(poiInfoBean.city);
            String cityId = CityHelper.getCityId(cityName);
            if (!TextUtils.isEmpty(cityId)
                    && !TextUtils.isEmpty(cityName)) {
                PaxApplication.PF.setCityId(cityId);
                PaxApplication.PF.setCityName(cityName);
                // Both the location city and the current city in CityManager are set to the
                // located city.
                CityManager.getInstance().setLocationCityId(cityId);
                CityManager.getInstance().setCityId(cityId);
            }
        }
    }

    @Override
    public void onGeoError(int code) {

    }

    @Override
    public void OnLocationDone(OkLocationInfo info) {
        // A null result is ignored, so no geocoding runs and the stored city stays unchanged.
        if (info != null) {
            mGEOPresenter.requestGeoSearch(info.getLngLat());
        }
    }

    @Override
    public void OnLocationField(int interrupt) {
    }

}
