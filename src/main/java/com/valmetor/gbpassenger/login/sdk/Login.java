/*
 * Keeps the signed-in passenger in static fields and coordinates login, relogin and logout through
 * local broadcasts that its own receiver handles. init must run first: it loads the stored user
 * through UserInfoManager, sets the login flag, keeps the application context and registers the
 * receiver. The network calls (relogin, logout, assistant or boss login) update storage and then
 * send LOGIN, RELOGIN or LOGOUT broadcasts. The receiver turns those broadcasts into the in-memory
 * user, the shared HTTP token headers and sticky LoginEvent or plain LogoutEvent posts on
 * EventBus. The getters read that in-memory user and return "" or false when nobody is signed in.
 */
package com.valmetor.gbpassenger.login.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.login.TokenInvalidDialogActivity;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.splash.SplashActivity;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libpush.sdk.OkPush;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Login {

    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String LOGOUT_ACTION = "LOGOUT_ACTION";
    public static final String RELOGIN_ACTION = "RELOGIN_ACTION";
    public static final String USER_BEAN_HAS_CHANGED = "USER_BEAN_HAS_CHANGED";
    public static final String TOKEN_OUT_OF_DATE_ACTION = "TOKEN_OUT_OF_DATE_ACTION";
    /**
     * Cleared on logout and after every assistant or boss login attempt finishes, whether it
     * succeeded or failed.
     */
    public static AtomicBoolean forceLineExist = new AtomicBoolean(false);
    private static int mReconnectCount = 0;
    /**
     * Application context stored once by init. logout, logoutSilence and setTokenOutOfDate
     * broadcast through it, so they need init to have run.
     */
    private static Context context = null;
    private static UserInfoManager userInfoManager = UserInfoManager.getIns();
    /**
     * In-memory copy of the stored user; null means signed out. Set through setOriginUserBean and
     * nulled only by the receiver on LOGOUT_ACTION.
     */
    private static UserBean userBean = null;
    private static boolean isLogin = false;
    /**
     * Makes only the first expiry report broadcast; init and a login or relogin broadcast reset
     * it.
     */
    private static boolean tokenIsOutOfDateAlready = false;
    private static BroadcastReceiver loginStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("Normal", "onReceive: " + intent.getAction());
            // Only the five actions registered in init reach this receiver.
            switch (intent.getAction()) {
                case RELOGIN_ACTION:
                case LOGIN_ACTION:
                    // On LOGIN the user is reloaded from storage, where the login call saved it.
                    // On RELOGIN the bean already in memory is used.
                    if (intent.getAction().equals(LOGIN_ACTION)) {
                        setOriginUserBean(userInfoManager.getUserInfo());
                    }
                    if (null != userBean) {
                        tokenIsOutOfDateAlready = false;
                        isLogin = true;
                        // Both header names carry the same token and become common headers on the
                        // shared PaxOk client, so later requests are sent signed in.
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("car-token", getToken());
                        headers.put("token", getToken());
                        PaxOk.getInstance().addCommonHeaders(headers);
                        // Sticky, so subscribers that register after login still receive it; it is
                        // removed again on logout.
                        EventBus.getDefault().postSticky(new LoginEvent());
                    }
                    break;
                case TOKEN_OUT_OF_DATE_ACTION:
                    TokenInvalidDialogActivity.show(context);
                    // an expired token also logs the user out
                case LOGOUT_ACTION:
                    EventBus.getDefault().removeStickyEvent(LoginEvent.class);
                    userInfoManager.removeUser();
                    isLogin = false;
                    userBean = null;
                    // Defaults to false when the extra is absent. For example, the intent sent by
                    // setTokenOutOfDate carries no extra, so an expired token gives a non-silent
                    // LogoutEvent.
                    boolean isSilence = intent.getBooleanExtra("isSilence", false);
                    EventBus.getDefault().post(new LogoutEvent(isSilence));
                    break;
                case USER_BEAN_HAS_CHANGED:
                    // Sent by UserInfoManager.save after each successful write, so memory follows
                    // the database.
                    setOriginUserBean(userInfoManager.getUserInfo());
                    break;
            }
        }
    };


    /**
     * 初始化操作
     *
     * @param context
     */
    public static void init(@NonNull Context context) {
        // The null check makes repeated calls no-ops, so the receiver is registered only once.
        if (null == Login.context) {
            Login.context = context.getApplicationContext();
            // UserInfoManager.init sets up the DAOs that getUserInfo reads on the next line, so it
            // must come first.
            UserInfoManager.init(context);
            userBean = userInfoManager.getUserInfo();
            tokenIsOutOfDateAlready = false;
            if (null != userBean) {
                isLogin = true;
            } else {
                isLogin = false;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RELOGIN_ACTION);
            intentFilter.addAction(LOGIN_ACTION);
            intentFilter.addAction(LOGOUT_ACTION);
            intentFilter.addAction(USER_BEAN_HAS_CHANGED);
            intentFilter.addAction(TOKEN_OUT_OF_DATE_ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(loginStatus, intentFilter);
        }
    }

    @CheckResult
    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Returns true only when a login screen was opened; when a user is already signed in nothing
     * happens and false is returned. The overloads below follow the same rule.
     */
    public static boolean toLogin(@NonNull Context context) {
        boolean hasStart = false;
        if (!isLogin()) {
            hasStart = true;
            LoginAnimationActivity.start(context);
        }
        return hasStart;
    }

    public static boolean toLogin(@NonNull Context context, String loginMobile) {
        boolean hasStart = false;
        if (!isLogin()) {
            hasStart = true;
            LoginAnimationActivity.start(context, loginMobile);
        }
        return hasStart;
    }

    public static boolean toLogin(@NonNull Context context, String loginMobile, boolean needLoadingAnim) {
        boolean hasStart = false;
        if (!isLogin()) {
            hasStart = true;
            LoginAnimationActivity.start(context, loginMobile, needLoadingAnim);
        }
        return hasStart;
    }

    /**
     * Same rule as toLogin, but the splash screen is opened instead of the login screen.
     */
    public static boolean toLoginBySplash(@NonNull Context context) {
        boolean hasStart = false;
        if (!isLogin()) {
            hasStart = true;
            SplashActivity.start(context, null);
        }
        return hasStart;
    }

    /**
     * True means the relogin request was sent, not that it succeeded. With no user in memory
     * nothing is sent.
     */
    public static boolean reLogin(@NonNull Context context) {
        boolean reLogin = false;
        if (null != userBean) {
            reLogin = true;
            requestReLogin(context);
        }
        return reLogin;
    }

    public static void logout() {
        requestLogout(context, false);
    }

    public static void logoutSilence() {
        requestLogout(context, true);
    }

    /**
     * Returns "" instead of null when signed out; the other string getters do the same.
     */
    @NonNull
    public static String getToken() {
        return null == userBean ? "" : userBean.getToken();
    }

    @NonNull
    public static String getName() {
        return null == userBean ? "" : userBean.getName();
    }

    public static String getUserName() {
        return null == userBean ? "" : userBean.getUserName();
    }

    @NonNull
    public static String getBirthday() {
        return null == userBean ? "" : userBean.getBirthday();
    }


    /**
     * Returns the user name. loginAssistantOutBoss sends the phone number as "username", so the
     * user name is the account's phone.
     */
    @NonNull
    public static String getPhone() {
        return null == userBean ? "" : userBean.getUserName();
    }

    @NonNull
    public static String getCustomerId() {
        return null == userBean ? "" : userBean.getCustomerId();
    }

    /**
     * True when the user type is "1"; judgeToJumpMainPage uses it to choose the business main
     * screen over the customer one.
     */
    public static boolean isUserType() {
        return null != userBean && TextUtils.equals("1", userBean.getUserType());
    }

    public static boolean isBizAuth() {
        return null != userBean && TextUtils.equals("1", userBean.getIsBizAuth());
    }

    public static boolean isMaleSex() {
        return null != userBean && TextUtils.equals("1", userBean.getSex());
    }

    public static boolean isBussUsable() {
        return null != userBean && TextUtils.equals("1", userBean.getIsBussUsable());
    }

    public static boolean isDoorman() {
        return null != userBean && userBean.getDoorman() == 1;
    }


    @CheckResult
    @Nullable
    public static UserBean getUserInfo() {
        // Callers get a clone rather than the held bean, or null when signed out.
        return null == userBean ? null : (UserBean) userBean.clone();
    }

    /**
     * A null argument is ignored, so a failed read from storage (the LOGIN case passes
     * getUserInfo's result) does not drop the current user.
     */
    public static void setOriginUserBean(@NonNull UserBean userBean) {
        if (null != userBean)
            Login.userBean = userBean;
    }

    public static void setTokenOutOfDate() {
        // Only the first call broadcasts the expiry, which shows the dialog and logs out once.
        // Later calls change nothing until a login resets the flag.
        if (!tokenIsOutOfDateAlready)
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(TOKEN_OUT_OF_DATE_ACTION));
        tokenIsOutOfDateAlready = true;
    }

    /**
     * Does nothing at all, not even the local logout, when no user is in memory.
     */
    private static void requestLogout(final Context context, final boolean isSilence) {
        forceLineExist.set(false);
        if (null != userBean) {
            // Tells the push SDK the user has left before the server is told.
            OkPush.appLoginout(0);
            PostRequest<String> request = PaxOk.post(RequestUrl.getLogout());
            request.params("token", userBean.getToken());
            request.params("inviterPhone", userBean.getUserName());
            request.execute(new StringCallback(context.getApplicationContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    // The local logout runs in onBefore, before any reply arrives, so the user is
                    // logged out on this device whatever the server answers.
                    logoutAction(context, isSilence);
                }

                @Override
                public void onSuccess(HttpJSONData json, Call call, Response response) {
                    // Only on a successful reply are the stored driver token, the IM service and
                    // the assistant settings cleared.
                    try {
                        PaxApplication.PF.setReplaceDriverToken("");
                        IMSdk.stopService();
                        clearAssistantLogInfo();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Resets the preferences that loginAssistantOutBoss writes.
     */
    private static void clearAssistantLogInfo() {
        PaxApplication.PF.setAssistantPhone("");
        PaxApplication.PF.setBossName("");
        PaxApplication.PF.setLoginHqUserName("");
        PaxApplication.PF.setLoginHqOwnUserName("");
        PaxApplication.PF.setIsBossLogIn(false);
        PaxApplication.PF.setEmergency(false);
    }

    private static void requestReLogin(final Context context) {
        if (null != userBean) {
            PostRequest<UserBean> request = PaxOk.post(RequestUrl.getReLogin());
            request.params("token", userBean.getToken());
            request.params("username", userBean.getUserName());
            request.execute(new JsonCallback<UserBean>(context.getApplicationContext()) {
                @Override
                public void onSuccess(UserBean userBean, Call call, Response response) {
                    if (userBean != null) {
                        // The kept codes are the AccountStatus codes: 0 normal, 136 in arrears,
                        // 117 account exception. Any other code, for example 1, clears assistant
                        // data and logs out locally.
                        switch (userBean.getReturnCode()) {
                            case 0:
                            case 136:
                            case 117:
                                setOriginUserBean(userBean);
                                userInfoManager.save(userBean);
                                break;
                            default:
                                clearAssistantLogInfo();
                                logoutAction(context, false);
                                break;
                        }

                    }
                }

                // A network failure is ignored, so the current user stays signed in.
                @Override
                public void onError(Call call, Response response, Exception e) {
                }

                @Override
                public void onAfter(UserBean userBean, Exception e) {
                    super.onAfter(userBean, e);
                    // Re-broadcasts RELOGIN while a user is still held in memory; the receiver
                    // then resets the expiry flag, re-adds the token headers and posts LoginEvent.
                    if (null != Login.userBean) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RELOGIN_ACTION));
                    }
                }
            });
        }
    }

    /**
     * Removes the stored user and clears the login flag at once. The in-memory user is nulled
     * later, when the receiver handles the LOGOUT_ACTION sent here.
     */
    private static void logoutAction(Context context, boolean isSilence) {
        userInfoManager.removeUser();
        isLogin = false;
        Intent intent = new Intent(LOGOUT_ACTION);
        intent.putExtra("isSilence", isSilence);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static UserInfoManager getUserManager() {
        return userInfoManager;
    }


    /**
     * Signs in as another account through the normal login endpoint. targetFlag is "0" when
     * isBossLogin is true and "1" otherwise, and progress is reported through mListener when it is
     * non-null.
     */
    public static void loginAssistantOutBoss(final Context context, final String phone, String targetPhone, final boolean isBossLogin, final HqAssistantAndBossInterListener mListener) {
        HttpParams params = new HttpParams();
        params.put("username", phone);
        params.put("targetPhone", targetPhone);
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("imsi", PhoneInfoUtil.getDeviceId(context));
        params.put("cityId", PaxApplication.PF.getCityId());
        params.put("targetFlag", isBossLogin ? "0" : "1");

        PostRequest<UserBean> request = PaxOk.post(RequestUrl.getLogin());
        request.params(params);
        request.execute(new JsonCallback<UserBean>(context) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (mListener != null) {
                    mListener.showLoading();
                }
            }

            @Override
            public void onSuccess(UserBean userBean, Call call, Response response) {
                // A null bean or return code 1 both go to showError(1), the same code used for
                // network errors below.
                if (userBean != null && userBean.getReturnCode() != 1) {
                    switch (userBean.getReturnCode()) {
                        case 0:
                        case 117:
                        case 136:
                            if (mListener != null) {
                                mListener.showSuccess(userBean);
                            }
                            // The user must be set before judgeToJumpMainPage, because isUserType
                            // reads it to choose the screen.
                            setOriginUserBean(userBean);
                            getUserManager().save(userBean);

                            // A boss login records the assistant's phone. Any other login clears
                            // both the assistant phone and the boss name.
                            if (isBossLogin) {
                                PaxApplication.PF.setAssistantPhone(phone);
                            } else {
                                PaxApplication.PF.setAssistantPhone("");
                                PaxApplication.PF.setBossName("");
                            }
                            PaxApplication.PF.setIsBossLogIn(isBossLogin);
                            // The receiver reloads the user just saved, sets the token headers and
                            // posts the sticky LoginEvent.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGIN_ACTION));
                            Bundle assistant_jump_login = new Bundle();
                            assistant_jump_login.putInt("assistant_jump_login", 0);
                            assistant_jump_login.putString("assistant_jump_login", "assistant_jump_login");
                            judgeToJumpMainPage(context, assistant_jump_login);
                            break;
                        default:
                            if (mListener != null) {
                                mListener.showError(userBean.getReturnCode());
                            }
                            break;
                    }
                } else {
                    if (mListener != null) {
                        mListener.showError(1);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (mListener != null) {
                    mListener.showError(1);
                }
            }

            @Override
            public void onAfter(UserBean t, Exception e) {
                super.onAfter(t, e);
                // Runs after both success and error, so the loading view is always closed.
                forceLineExist.set(false);
                if (mListener != null) {
                    mListener.closeLoading();
                }
            }
        });
    }


    /**
     * A user type of "1" opens HqMainDrawerActivity; anything else, including no user, opens
     * HqCustomerMainActivity.
     */
    public static void judgeToJumpMainPage(Context mContext, Bundle bundle) {
        boolean isBusinessApp = isUserType();
        if (isBusinessApp) {
            HqMainDrawerActivity.start(mContext, bundle);
        } else {
            HqCustomerMainActivity.start(mContext, bundle);
        }
    }

}
