/*
 * Settings screen for a logged-in passenger. Each row opens another screen, the contact row
 * fetches a contact page address, the version row starts an update check, and the logout button
 * asks for confirmation before calling Login.logout. Every click stream is throttled and passed to
 * addSubscribe. The activity closes itself when a LOGOUT_ACTION local broadcast arrives. That
 * receiver is registered in initData only when user info exists, and it is unregistered in
 * onDestroy.
 */
package com.valmetor.gbpassenger.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.blacklist.BlackListActivity;
import com.valmetor.gbpassenger.setting.commonlocation.CommonLocationActivity;
import com.valmetor.gbpassenger.setting.data.PointInfoBean;
import com.valmetor.gbpassenger.setting.hobby.HobbiesActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

//设置界面
public class SettingActivity extends BaseTitleBarActivityWithUIStuff {
    private TextView mTitle;
    private LinearLayout mLlBlackList;//黑名单
    private LinearLayout mLlCommonAddr;//常用地点
    private LinearLayout mLlContactUs;//联系我们
    private LinearLayout mLlProtocol;//用户协议
    private LinearLayout mLlHobbies;//爱好设置
    private Button mBtnLogout;//登出
    private TextView mAppVersion;//版本
    private int mPushStatus;
    /**
     * User info is read once in initData. It stays null when Login.getUserInfo returns none, and
     * in that case no logout receiver is registered.
     */
    private UserBean mUserBean;

    /**
     * Row that holds the version text; tapping it starts the update check.
     */
    private LinearLayout mAppVersionLayout;

    //联系我们请求的configid
    public static int CONFIG_ID = 22;

    /**
     * Opens this screen through IntentUtil.redirect with an empty bundle, since parseBundle reads
     * nothing; finishSelf is passed through unchanged.
     */
    public static void start(Context context,boolean finishSelf) {
        Class<SettingActivity> cls = SettingActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, cls, finishSelf, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_setting;
    }


    @Override
    protected void findViews() {
        mLlBlackList = (LinearLayout) findViewById(R.id.setting_ll_black_list);
        mLlCommonAddr = (LinearLayout) findViewById(R.id.setting_ll_common_address);
        mLlContactUs = (LinearLayout) findViewById(R.id.setting_ll_contact_us);
        mLlProtocol = (LinearLayout) findViewById(R.id.setting_ll_user_protocol);
        mLlHobbies = (LinearLayout) findViewById(R.id.setting_ll_hobbies);
        mBtnLogout = (Button) findViewById(R.id.setting_logout);
        mAppVersion = (TextView) findViewById(R.id.setting_app_version);
        mAppVersionLayout = (LinearLayout) findViewById(R.id.setting_app_version_layout);
        mTitle = (TextView)findViewById(R.id.tv_common_title);

    }

    @Override
    protected void parseBundle(@Nullable Bundle mBundle) {

    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // The base title is set empty, and the visible text goes into mTitle instead, the layout's
        // own title view bound in findViews.
        setTitle("");
        mTitle.setText(getString(R.string.setting));
        // The version shown is the literal 1.0.0 formatted into the main_app_version string; it is
        // not read from the installed package.
        mAppVersion.setText(getResources().getString(R.string.main_app_version, "1.0.0"));

        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        mUserBean = Login.getUserInfo();
        // Push status and the logout receiver only apply when a user is logged in. Without one,
        // the receiver stays unregistered.
        if (mUserBean!=null){
            mPushStatus = mUserBean.getPushStatus();
            LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutReceiver,new IntentFilter("LOGOUT_ACTION"));
        }
    }

    @Override
    protected void setListener() {
        // throttleFirst passes the first click and drops any others within one second, so a quick
        // double tap opens one dialog or screen, not two. The same pattern guards every row below.
        Subscription subLogOut = RxView.clicks(mBtnLogout).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        logout();
                    }
                });
        addSubscribe(subLogOut);
        Subscription subBlackList = RxView.clicks(mLlBlackList).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        BlackListActivity.start(SettingActivity.this,false);
                    }
                });
        addSubscribe(subBlackList);
        Subscription subCommonAddr = RxView.clicks(mLlCommonAddr).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CommonLocationActivity.start(SettingActivity.this,false);
                    }
                });
        addSubscribe(subCommonAddr);
        Subscription subContactUs = RxView.clicks(mLlContactUs).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Contact us does not open a fixed screen; what happens depends on the
                        // server reply handled in requestConstantUsUrl.
                        requestConstantUsUrl();
                    }
                });
        addSubscribe(subContactUs);
        Subscription subProtocol = RxView.clicks(mLlProtocol).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        UserProtocolActivity.start(SettingActivity.this,false);
                    }
                });
        addSubscribe(subProtocol);
        Subscription subHobbies = RxView.clicks(mLlHobbies).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HobbiesActivity.start(SettingActivity.this,false);
                    }
                });
        addSubscribe(subHobbies);


        Subscription subVersion = RxView.clicks(mAppVersionLayout).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A new UpdateManager is built on each tap; the one-second throttle above
                        // keeps rapid taps from starting several checks.
                        UpdateManager updateManager = new UpdateManager(SettingActivity.this);
                        updateManager.checkUpdate();
                    }
                });
        addSubscribe(subVersion);
    }

    /**
     * Requests the contact configuration with configId set to CONFIG_ID and shows a progress
     * dialog while it runs. The reply picks one of two actions: if the first item's content is
     * non-empty it opens in WebViewActivity, and the other handled cases dial the fixed number.
     * Example: code 0 with one item whose content is empty dials; the same reply with non-empty
     * content opens the web page.
     */
    private void requestConstantUsUrl(){
        GetRequest getRequest = PaxOk.get(RequestUrl.getContactUsUrl()).params("configId",CONFIG_ID);
        getRequest.execute(new JsonCallback<PointInfoBean>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }
            @Override
            public void onSuccess(PointInfoBean response, Call call, Response response1) {
                closePDialog();
                // A null body only closes the progress dialog. Nothing is opened and nothing is
                // dialed, unlike the other fallback paths.
                if (response!=null) {
                    if (response.code == 0) {
                        if (response.data != null && response.data.size() > 0) {
                            // Only the first element of data is consulted; any further items are
                            // ignored.
                            if (TextUtils.isEmpty(response.data.get(0).content))
                                IntentUtil.openDial(SettingActivity.this, "400-000-0000");
                            else
                                WebViewActivity.start(getContext(), response.data.get(0).content, false);
                        }else{
                            IntentUtil.openDial(SettingActivity.this, "400-000-0000");
                        }
                    }else{
                        // A non-zero code falls back to dialing, just as an empty or null data
                        // list does.
                        IntentUtil.openDial(SettingActivity.this, "400-000-0000");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or parse failures close the dialog and also fall back to dialing the
                // fixed number.
                super.onError(call, response, e);
                closePDialog();
                IntentUtil.openDial(SettingActivity.this, "400-000-0000");
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Only shows the confirmation dialog; the cancel action just dismisses it.
        String msg = getString(R.string.setting_make_sure_logout);
        SYDialogUtil.showDialog(this, new SYDialog.MessageDialogBuilder(this)
                .setMessage(msg)
                .addAction(0, getString(R.string.app_cancel),0,new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.app_ok),2,new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        // The dialog is dismissed before Login.logout runs. This activity is not
                        // finished here; it closes only when mLogoutReceiver gets the
                        // LOGOUT_ACTION broadcast.
                        dialog.dismiss();
                        Login.logout();
                    }
                }));

    }
    //用来监听外面发出的登出的信息
    private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any LOGOUT_ACTION local broadcast closes the settings screen, whatever its sender.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the receiver from calling finish on an activity that is already
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutReceiver);
    }
}
