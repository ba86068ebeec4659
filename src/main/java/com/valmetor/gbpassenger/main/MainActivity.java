/*
 * Hosts the main screen: a top bar driven by TopBarMainAdapter above a ContainerFragment, with
 * MainPresenter handling data. On each resume it requests any missing runtime permissions and
 * forwards a pending push action to BlankActivity once. After the update check reports no new
 * version, it asks the presenter for city ads, which come back through showCityAds and appear only
 * if no update dialog is up. The back key and the top-bar left button finish the activity, except
 * in confirm mode, where they broadcast action_confirm_back instead. Most MainView callbacks are
 * left empty.
 */
package com.valmetor.gbpassenger.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.container.ContainerFragment;
import com.valmetor.gbpassenger.home.container.citychange.OnContainFragmentInteractionListener;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.AccountStatus;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.main.data.RespGetCenterNotifyByCityId;
import com.valmetor.gbpassenger.main.widget.AdDialog;
import com.valmetor.gbpassenger.mytrip.MyTripListActivity;
import com.valmetor.gbpassenger.push.BlankActivity;
import com.valmetor.gbpassenger.setting.CustomerFeedBackActivity;
import com.valmetor.gbpassenger.setting.SettingActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.uservipinfo.UserInfoActivity;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.wallet.MyWalletActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivityWithUIStuff implements MainContract.MainView,
        View.OnClickListener, OnContainFragmentInteractionListener, UpdateManager.NewVersionListener {
    /**
     * Its center type decides whether back actions finish the activity or broadcast a confirm-back
     * intent.
     */
    private TopBarMainAdapter mTopBarMainAdapter;
    private MainPresenter mPresenter;
    private TopBarView mTopbarView;

    private ContainerFragment mContainerFragment;
    private AdDialog mAdDialog;
    /**
     * Read from the flag extra, defaulting to 1, and exposed through getTabFlag.
     */
    int tabFlag; //跳转标记
    /**
     * extraMsg and mPushJumpUrl come from the launch bundle and are cleared after the first push
     * jump.
     */
    private String extraMsg;
    private String mPushJumpUrl;
    /**
     * Created in initData; its newVersion callback is what triggers the city-ad fetch.
     */
    private UpdateManager mUpdateManager;
    /**
     * start main activity
     *
     * @param context      基类context
     * @param bundle       推送bundle包，含有action时才会传入
     * @param flag         跳转标记
     * @param mCouponId    优惠劵id，得到进入该页面时，选中的优惠劵id
     */
    public static void start(Context context, Bundle bundle, int flag, int mCouponId) {
        Intent intent = new Intent(context, MainActivity.class);

        // A push bundle is copied only when it has an action key, so extraMsg and action arrive
        // together or not at all.
        if (null != bundle && bundle.containsKey("action")) {
            intent.putExtras(bundle);
        }
        // A non-Activity context, such as a service or the application, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both extras are always set; findViews reads flag and parseBundle reads couponId, each
        // with a default of 1.
        intent.putExtra("flag", flag);
        intent.putExtra("couponId", mCouponId);
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        mTopbarView = (TopBarView) findViewById(R.id.main_top_bar);
        tabFlag = getIntent().getIntExtra("flag", 1);
        // The fragment is declared in the layout, so it is looked up by id rather than added here.
        mContainerFragment = (ContainerFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

        // With a null bundle both push fields stay null, and decidePushJump does nothing.
        if (bundle != null) {
            try {
                extraMsg = bundle.getString("extraMsg", "");
                // The action value becomes the jump target passed to BlankActivity.
                mPushJumpUrl = bundle.getString("action", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Read from the intent, not the bundle, defaulting to 1 when no couponId extra exists.
        mCouponId = getIntent().getIntExtra("couponId", 1);
    }

    public int getTabFlag() {
        return tabFlag;
    }

    public int getmCouponId() {
        return mCouponId;
    }

    int mCouponId;

    @Override
    protected void initObjects() {
        mTopBarMainAdapter = new TopBarMainAdapter(MainActivity.this);
        mPresenter = new MainPresenter(this);
        // A single AdDialog is reused; showCityAds checks isShowing before filling and showing it
        // again.
        mAdDialog = new AdDialog();
    }

    @Override
    protected void initData() {
        mTopBarMainAdapter.setCarTypeName(ResHelper.getString(R.string.hq_cartype_use_title));
        mTopbarView.setAdapter(mTopBarMainAdapter);
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.setNewVersionListener(this);
        mUpdateManager.checkUpdate();
    }

    @Override
    protected void setListener() {
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In confirm mode the left button does not close the screen; the broadcast lets a
                // listener step back instead.
                if (mTopBarMainAdapter.getCenterType() == Const.TEXT_CONFIRM) {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_confirm_back"));
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the settings screen repeats the check.
        checkAndRequestPermission();
        decidePushJump();
        if (null != mAdDialog && null != mAdDialog.getViewPager()) {
            // The ad pager is given 0 on resume and 1 on pause, so it tracks whether the screen is
            // in the foreground.
            mAdDialog.getViewPager().setLifeCycle(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mAdDialog && null != mAdDialog.getViewPager()) {
            mAdDialog.getViewPager().setLifeCycle(1);
        }
    }

    /**
     * 处理推送跳转页面
     */
    private void decidePushJump() {
        // For example, a push launch with an action jumps on the first resume and, because both
        // fields are then cleared, later resumes jump nowhere.
        if (!TextUtils.isEmpty(mPushJumpUrl)) {
            BlankActivity.start(this,
                    mPushJumpUrl, extraMsg, "", false);
            mPushJumpUrl = null;
            extraMsg = null;
        }
    }


    /**
     * 请求系统权限
     */
    private void checkAndRequestPermission() {
        // A request is made only when at least one permission in the array is not granted.
        if (!checkPermissionsIsGranted(Const.MAIN_RUNTIME_PERMITION_ARRAYS)) {
            requestPermission(new BasePermissionCallback(this) {
                @Override
                public void onGranted(@Nullable String... strings) {
                }

                @Override
                public void needAlert(final boolean isNeed, @Nullable String... strings) {
                    // When isNeed is true, both buttons finish the activity and the positive one
                    // also opens the app's system settings first; when isNeed is false, nothing
                    // happens.
                    if (isNeed) {
                        String title = ResHelper.getString(R.string.common_security_alert_title);
                        String msg = ResHelper.getString(R.string.common_security_alert_message);
                        SYDialogUtil.showMsgDialog(MainActivity.this, false, title, msg,
                                R.string.credit_security_alert_positive_btn, R.string.app_cancel,
                                new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int buttonId) {
                                        dialog.dismiss();
                                        OpenUrlUtil.openAppDetailSetting(MainActivity.this);
                                        MainActivity.this.finish();
                                    }
                                }, new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int buttonId) {
                                        dialog.dismiss();
                                        MainActivity.this.finish();
                                    }
                                });
                    }
                }
            }, Const.MAIN_RUNTIME_PERMITION_ARRAYS);
        }
    }


    /**
     * These MainView callbacks are intentionally empty for this screen.
     */
    @Override
    public void showOrderCount(int orderId) {
    }

    @Override
    public void showUserLevelInfo(UserLevel userLevel) {
    }

    @Override
    public void showPersonalCenterData(RespGetCenterNotifyByCityId data) {
    }


    /**
     * 广告页弹框 ------ 当前城市广告
     *
     * @param response ads
     */
    @Override
    public void showCityAds(List<AdImaListEntity> response) {
        // Ads show only when no update dialog is up, or no update manager exists, and the ad
        // dialog is not already showing, so two dialogs never stack here.
        if (mUpdateManager == null || !mUpdateManager.isShowUpdateDialog()) {
            if (null != mAdDialog && !mAdDialog.isShowing()) {
                mAdDialog.setDataList(response);
                mAdDialog.show(getSupportFragmentManager(), "ADAlert");
            }
        }
    }

    @Override
    public void showNoneOfCityAds() {
    }

    @Override
    public void updateAdVisible(boolean isRequestSuccess) {
    }

    @Override
    public void showAccountStatusAndLoginComplete(AccountStatus status) {

        // Only ACCOUNT_EXCEPTION produces a dialog; any other status is ignored.
        switch (status) {
            case ACCOUNT_EXCEPTION:
                SYDialog.MessageDialogBuilder alertBuilder = (SYDialog.MessageDialogBuilder) new SYDialog.MessageDialogBuilder(this)
                        .setTitle(getString(R.string.txt_tip))
                        .setMessage(getString(R.string.main_alert_account_exception))
                        .setTitleStyle(1)
                        .setCancelable(false)
                        .addAction(0,
                                getString(R.string.app_cancel),
                                0,
                                new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int buttonId) {
                                        dialog.dismiss();
                                    }
                                });
                // The cancel action only dismisses; the OK action, added while showing, also opens
                // the dialer.
                SYDialogUtil.showDialog(MainActivity.this, alertBuilder
                        .addAction(0,
                                getString(R.string.app_ok),
                                2,
                                new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int buttonId) {
                                        dialog.dismiss();
                                        try {
                                            // ACTION_DIAL only pre-fills the dialer with the
                                            // number from main_phone_num, and any exception from
                                            // starting it shows a toast instead.
                                            MainActivity.this.startActivity(
                                                    new Intent(Intent.ACTION_DIAL).setData(Uri.parse(MainActivity.this.getString(R.string.main_phone_num))));
                                        } catch (Exception e) {
                                            MainActivity.this.showToast(MainActivity.this.getString(R.string.main_get_authority));
                                        }
                                    }
                                }));
                break;
            default:
                break;
        }
    }

    @Override
    public void showDiscountAmount() {
    }

    @Override
    public void requestDrawLayoutRefresh() {
    }

    @Override
    public void closeDrawer() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks on ids not listed fall through and are ignored.
        switch (v.getId()) {
            case R.id.btn_mytrip:
                MyTripListActivity.start(this);
                break;
            case R.id.service_online:
                WebViewActivity.start(this, 0, false);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.account://我的钱包
                MyWalletActivity.start(this, false);
                break;
            case R.id.biz_open://用车咨询
                mPresenter.getCompanyService();
                break;
            case R.id.biz_rl_suggestion://意见反馈
                CustomerFeedBackActivity.start(this, false);
                break;
            case R.id.setting_ll_push:
                SettingActivity.start(this, false);
                break;
            case R.id.menu_ads:
                mPresenter.viewAdDetails();
                break;
            case R.id.user_info_header:
                UserInfoActivity.start(this, false);
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // Starts true and becomes false only for an OK result with data whose request code is not
        // MAIN_SELECT_CITY, so a cancelled or data-less result still returns true.
        boolean result = true;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 选择城市的请求码
                case RequestCodeForResult.MAIN_SELECT_CITY:
                    CityEntity entity = data.getParcelableExtra("PICK_CITY_RESULT");
                    if (entity != null) {
                        String cityId = entity.getCityId();
                        // The picked city is stored in the shared CityManager, not on this
                        // activity.
                        CityManager.getInstance().setCityId(cityId);
                    }
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // For KEYCODE_HOME the task moves to the back instead of using the default key handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected boolean onBackPressedCall() {
        // Returns false after broadcasting in confirm mode and true otherwise, including when the
        // adapter is null.
        boolean result = true;
        if (mTopBarMainAdapter != null && mTopBarMainAdapter.getCenterType() == Const.TEXT_CONFIRM) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_confirm_back"));
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpdateMainTopBar(int centerType) {
        // Notifies only when the center type actually changes, which avoids redundant top-bar
        // refreshes.
        if (mTopBarMainAdapter != null && mTopBarMainAdapter.getCenterType() != centerType) {
            mTopBarMainAdapter.notifyCenterText(centerType);
        }
    }

    @Override
    public void newVersion(boolean hasUpdate) {
        // City ads are fetched only when no update exists, with isNeedReject set to false.
        if (!hasUpdate) {
            mPresenter.fetchCityAdDataFromDb(false);
        }
    }
    @Override
    public void onDialogDismiss() {
    }
}
