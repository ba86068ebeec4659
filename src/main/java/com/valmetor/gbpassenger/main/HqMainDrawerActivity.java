/*
 * Runs the passenger home screen: a drawer holding a personal-center side menu, a collapsible
 * header showing company, date and weather, a flipper of pending-approval messages, and a
 * RecyclerView of coupon and template cards. Presenters call back into the view methods here
 * (setHomePageData, setHomeTopModuleData, setApprovalsInfo, refreshPersonalData, showUnPayBill) to
 * fill the screen. When no privacy dialog is needed, startup runs as a chain: privacy check, then
 * update check, then either the cached ad dialog or the unpaid-bill query, and finally the
 * notification-permission prompt. Shared state ties the parts together. mToPauseBackMills
 * throttles refetches across onPause, onResume and setApprovalsInfo. clickExpandArrow carries the
 * header's expanded state into the height computed on the next data load.
 */
package com.valmetor.gbpassenger.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.logevent.LogHttpEventManager;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.ApplyListActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.HomeUseCarTemplateEvent;
import com.valmetor.gbpassenger.examinapply.ExaminApplyActivity;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.homenew.adapter.HomeTemplateCallBackListener;
import com.valmetor.gbpassenger.homenew.adapter.HomeUseCarNewApprovalCouponListAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalMsgBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;
import com.valmetor.gbpassenger.homenew.data.HqHomeCouponDataBean;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.behavior.MainHeaderBehavior;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.main.data.HqCommonDataBean;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;
import com.valmetor.gbpassenger.main.hometriplist.HqHomeTripListDialog;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.push.NotificationReceiver;
import com.valmetor.gbpassenger.push.NotificationUtils;
import com.valmetor.gbpassenger.push.WebSchemeRedirect;
import com.valmetor.gbpassenger.recyclerdivider.DividerItemDecoration;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.splash.HqGuidePopViewActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.SwitchUtils;
import com.valmetor.gbpassenger.widget.MessageCountView;
import com.valmetor.gbpassenger.widget.dialog.AdHqDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.personalmenu.HqPersonalCenterLayout;
import com.valmetor.gbpassenger.widget.personalmenu.HqPersonalMenuItemBean;
import com.jakewharton.rxbinding.view.RxView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libevent.sdk.OkEvent;
import com.xuhao.android.libpush.sdk.OkPush;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Home activity acting as the view for both the home presenter and the privacy presenter, as a
 * click listener, and as the update manager's new-version listener.
 */
public class HqMainDrawerActivity extends BaseActivityWithUIStuff implements HqMainNewContract.HqMainView, HqPrivacyContract.HqView, View.OnClickListener, UpdateManager.NewVersionListener {

    private DrawerLayout mainDrawerLayout;
    private CoordinatorLayout mainCoordinatorLayout;

    private ImageView homeUsecarApprovalNormalIv;
    private MessageCountView homeSafeRedDotView;
    private RelativeLayout hqAssisantForBossLoginOutTopView;
    private TextView hqAssisantForBossNameTv;
    private TextView hqAssisantForBossLogoutTv;

    private View homeAppInfoView;
    private ImageView homeUsecarApprovalCompanyIv;

    private RecyclerView recyclerView;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1000 ms of it
     * exits the app.
     */
    private long mFirstPressBackMills;
    /**
     * Push action and message read from the launch bundle in parseBundle and handed to
     * WebSchemeRedirect by decidePushJump.
     */
    private String mPushAction;
    private String extraMsg;

    private HqPrivacyContract.HqPresenter mPrivacyPresenter;
    private UpdateManager mUpdateManager;
    private TextView homeUsecarApprovalCompanyTv;
    private ImageView homeUsecarApprovalMsgIv;
    private ViewFlipper homeUsecarProcessMsgViewFlipper;
    private CardView homeUsecarProcessMessageView;
    private ImageView homeUsecarMsgCenterIv;

    private TextView homeUsecarCompanyCityTv;
    private ImageView topTitleIv;
    private View contentTitleView;

    private TextView homeUsecarApprovalDateTv;
    private ImageView homeUsecarApprovalWeatherTv;
    private TextView homeUsecarApprovalTempTv;
    private ImageView homeUsecarApprovalTransparentIv;
    private HqMainPresenter mPresenter;
    /**
     * True between onResume and onPause; the ad and unpaid-bill dialogs are shown only while this
     * is set.
     */
    private boolean mResumed;
    private AdHqDialog mAdAutoDialog;
    private LinearLayoutManager linearLayoutManager;

    private HomeUseCarNewApprovalCouponListAdapter approvalNewCouponListAdapter;
    /**
     * Whether the scene grid is currently expanded; set by setHeadHeightProcess and read by
     * setCouponListNewData when it sizes the header.
     */
    private boolean clickExpandArrow = false;
    private HqPersonalCenterLayout mPersonalCenterLayout;
    private NotificationReceiver mNotificationReceiver;

    /**
     * Lets the first onResume skip the refetch, since data is loaded during creation.
     */
    private boolean isFirstInt = true;
    /**
     * Timestamp of the last pause or data arrival, compared against the 2000 ms window in
     * judgeIsNeedToRefresh.
     */
    private long mToPauseBackMills = 0;
    /**
     * Header behavior looked up lazily from the header's CoordinatorLayout params and cached by
     * closeExpandList.
     */
    private MainHeaderBehavior mainHeaderBehavior;
    private MessageCountView messageCountView;
    private View header;


    /**
     * Copies any extras into the intent. When the caller is not an Activity, such as an
     * application or service context, FLAG_ACTIVITY_NEW_TASK is added because Android refuses to
     * start an activity from such a context without it.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HqMainDrawerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.hq_main_new_home_draw_layout;
    }

    @Override
    protected void findViews() {
        // Makes the status bar transparent so content draws beneath it; showBossNameLogOut then
        // pads views by the status bar height to keep them clear of it.
        StatusBarUtils.transparencyBar(this);
        mainDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        mainCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);
        homeUsecarApprovalNormalIv = (ImageView) findViewById(R.id.home_usecar_approval_normal_iv);
        homeSafeRedDotView = (MessageCountView) findViewById(R.id.home_safe_red_dot_view);
        hqAssisantForBossLoginOutTopView = (RelativeLayout) findViewById(R.id.hq_assisant_for_boss_login_out_top_view);
        hqAssisantForBossNameTv = (TextView) findViewById(R.id.hq_assisant_for_boss_name_tv);
        hqAssisantForBossLogoutTv = (TextView) findViewById(R.id.hq_assisant_for_boss_logout_tv);
        homeAppInfoView = findViewById(R.id.home_app_info_view);
        homeUsecarApprovalCompanyIv = (ImageView) findViewById(R.id.home_usecar_approval_company_iv);
        homeUsecarApprovalCompanyTv = (TextView) findViewById(R.id.home_usecar_approval_company_tv);
        homeUsecarApprovalMsgIv = (ImageView) findViewById(R.id.home_usecar_approval_msg_iv);
        homeUsecarMsgCenterIv = (ImageView) findViewById(R.id.home_usecar_msg_center_iv);
        messageCountView = (MessageCountView) findViewById(R.id.message_count);
        homeUsecarCompanyCityTv = (TextView) findViewById(R.id.home_usecar_company_city_tv);
        homeUsecarProcessMessageView = (CardView) findViewById(R.id.home_usecar_process_message_view);
        homeUsecarProcessMsgViewFlipper = (ViewFlipper) findViewById(R.id.home_usecar_process_msg_view_flipper);
        homeUsecarApprovalDateTv = (TextView) findViewById(R.id.home_usecar_approval_date_tv);
        homeUsecarApprovalTempTv = (TextView) findViewById(R.id.home_usecar_approval_temp_tv);
        homeUsecarApprovalWeatherTv = (ImageView) findViewById(R.id.home_usecar_approval_weather_tv);
        homeUsecarApprovalTransparentIv = (ImageView) findViewById(R.id.home_usecar_approval_transparent_iv);
        header = findViewById(R.id.header);
        contentTitleView = findViewById(R.id.content_title_view);
        topTitleIv = (ImageView) findViewById(R.id.top_title_iv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mPersonalCenterLayout = (HqPersonalCenterLayout) findViewById(R.id.id_lv_left_menu);
    }

    @Override
    public void showBossNameLogOut(boolean toShow) {
        if (toShow) {
            hqAssisantForBossLoginOutTopView.setVisibility(View.VISIBLE);
            hqAssisantForBossNameTv.setText(PaxApplication.PF.getBossName());
            homeAppInfoView.setPadding(0, 0, 0, 0);
            hqAssisantForBossLoginOutTopView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        } else {
            hqAssisantForBossLoginOutTopView.setVisibility(View.GONE);
            homeAppInfoView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            hqAssisantForBossLoginOutTopView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // A null bundle leaves mPushAction and extraMsg null, and decidePushJump then passes those
        // nulls on.
        if (bundle != null) {
            try {
                mPushAction = bundle.getString("action");
                extraMsg = bundle.getString("extraMsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initObjects() {
        // setUpDrawer uses mPersonalCenterLayout and recyclerView, so the views must already be
        // bound by findViews.
        registerPushReciver();
        PaxApplication.PF.removeByKey("ActivityTipsURL");
        mPresenter = new HqMainPresenter(this);
        mPrivacyPresenter = new HqPrivacyPresenter(this);
        setUpDrawer();
    }


    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void updateEmergency() {
        if (mPersonalCenterLayout != null) {
            mPersonalCenterLayout.updateSettingInfo();
        }
        // The red dot is shown while the stored emergency flag is false, matching
        // refreshPersonalData.
        homeSafeRedDotView.setVisibility(PaxApplication.PF.getEmergency() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void isShowPrivacyDialog(boolean isShow, String agreemenId) {
        // mUpdateManager is assigned in initData before checkPrivacy is called, so it is non-null
        // by the time this result arrives. With no privacy dialog to show, startup continues
        // straight into the update check.
        if (!isShow)
            mUpdateManager.checkUpdate();
        else
            mPrivacyPresenter.showPrivacyDialog(this, agreemenId);
    }

    @Override
    protected void initData() {
        // The update manager and its listener must exist before checkPrivacy, because the privacy
        // result may call checkUpdate.
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.setNewVersionListener(this);
        mPrivacyPresenter.checkPrivacy();
        int currCode = PaxAppUtils.getAppCode(getContext());
        int lastVersionCode = PaxApplication.PF.getVersionCode();
        // The guide screen opens only when the installed version code is higher than the stored
        // one. For example, stored 40 and installed 41 shows the guide, then 41 is saved so the
        // next launch skips it.
        if (currCode > lastVersionCode) {
            HqGuidePopViewActivity.launchActivity(getContext());
        }
        PaxApplication.PF.setVersionCode(currCode);
        initPush();
        decidePushJump();
        initCity();
    }

    private void initCity() {
        mPresenter.fetchCityData();
    }

    private void initPush() {
        // Registers the push SDK, then tags push, event and HTTP logging with the logged-in phone
        // and customer id.
        OkPush.initialize(PaxApplication.APP, RequestUrl.getNewHttpUrl(""), null, true, String.valueOf(126), null);
        OkPush.setPhone(Login.getPhone());
        OkPush.setUID(Login.getCustomerId());
        OkEvent.setEventPhone(Login.getPhone());
        OkEvent.setUserId(Login.getCustomerId());
        LogHttpEventManager.getInstance().setPhone(Login.getPhone());
        LogHttpEventManager.getInstance().setCustomerId(Login.getCustomerId());
    }

    private void registerPushReciver() {
    }

    private void unregisterPushReciver() {
    }

    /**
     * Builds a first version of the side menu from the string array. Item ids run 1-based and
     * every item shares one icon. Company, department and user name are all filled from
     * Login.getName() until refreshPersonalData supplies a full bean.
     */
    private void initLeftMenuData() {
        String[] menuText = getResources().getStringArray(R.array.personalBusinessMenuType);
        HqPersonalInfoBean hqPersonalInfoBean = new HqPersonalInfoBean();
        List<HqPersonalMenuItemBean> dataList = new ArrayList<>();
        for (int i = 0; i < menuText.length; i++) {
            HqPersonalMenuItemBean mHqPersonalMenuItemBean = new HqPersonalMenuItemBean();
            mHqPersonalMenuItemBean.itemId = i + 1;
            mHqPersonalMenuItemBean.itemName = menuText[i];
            mHqPersonalMenuItemBean.itemIconId = R.drawable.bg_menu_my_trip5;
            dataList.add(mHqPersonalMenuItemBean);
        }
        hqPersonalInfoBean.companyName = Login.getName();
        hqPersonalInfoBean.department = Login.getName();
        hqPersonalInfoBean.userName = Login.getName();
        hqPersonalInfoBean.sex = ResHelper.getString(Login.isMaleSex() ? R.string.user_sex_man : R.string.user_sex_woman);
        // Gender is 1 when the user is male and 0 otherwise; refreshTopBar uses this value to pick
        // the avatar.
        hqPersonalInfoBean.gender = Login.isMaleSex() ? 1 : 0;
        hqPersonalInfoBean.customerCenturyList = dataList;
        mPersonalCenterLayout.refreshUserInfo(hqPersonalInfoBean);
        mPersonalCenterLayout.setAdImage(null);
        refreshTopBar(hqPersonalInfoBean.gender);
    }

    private void setUpDrawer() {
        initLeftMenuData();
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter receives homeTemplateCallBackListener, which forwards card actions to the
        // presenter. That field is initialised at construction, so it is non-null here.
        approvalNewCouponListAdapter = new HomeUseCarNewApprovalCouponListAdapter(this, homeTemplateCallBackListener);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.color.transparent, 5.0F));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(approvalNewCouponListAdapter);
    }


    @Override
    protected void setListener() {
        // Every click stream is throttled with throttleFirst, so only the first tap in each
        // one-second window acts, and is kept through addSubscribe. The avatar tap toggles the
        // start drawer.
        addSubscribe(RxView.clicks(homeUsecarApprovalCompanyIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        /*打开或关闭侧滑菜单*/
                        if (mainDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            mainDrawerLayout.closeDrawer(GravityCompat.START);
                        } else {
                            mainDrawerLayout.openDrawer(GravityCompat.START);
                        }
                    }
                }));

        addSubscribe(RxView.clicks(hqAssisantForBossLogoutTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Ends the assistant's session on the boss account using the current phone
                        // and the stored assistant phone; progress and results come back through
                        // mListener.
                        Login.loginAssistantOutBoss(getContext(), Login.getPhone(), PaxApplication.PF.getAssistantPhone(), false, mListener);
                    }
                }));

        addSubscribe(RxView.clicks(topTitleIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Tapping the top title scrolls the list to the top and reopens a
                        // collapsed header.
                        closeExpandList();
                    }
                }));

        addSubscribe(RxView.clicks(homeUsecarApprovalMsgIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ExaminApplyActivity.start(HqMainDrawerActivity.this);
                    }
                }));

        addSubscribe(RxView.clicks(homeUsecarMsgCenterIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgCenterActivity.start(HqMainDrawerActivity.this);
                    }
                }));
    }

    private void showLoginSuccess(UserBean userBean) {
        showToast(getString(R.string.login_activity_loginout_success));
    }


    private void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }


    /**
     * Bridges the assistant/boss login callbacks to this activity's progress dialog and toast
     * messages.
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


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stored notification count and the launcher badge every time the screen comes
        // to the front.
        NotificationReceiver.clearMsgCount();
        ShortcutBadger.removeCount(this);
        mResumed = true;
        checkAndRequestPermission();
        // Makes the approval flipper visible again if onPause hid it.
        setViewFlipperState(true);
        judgeIsNeedToRefresh();
        if (mAdAutoDialog != null && mAdAutoDialog.getViewPager() != null) {
            // Resumes the ad dialog's pager by passing 0; onPause passes 1.
            mAdAutoDialog.getViewPager().setLifeCycle(0);
        }
    }

    // 首次进入不刷新，之后距上次刷新超过两秒才重新拉取首页数据
    private void judgeIsNeedToRefresh() {
        if (isFirstInt) {
            isFirstInt = false;
        } else {
            // For example, pausing at 10000 ms and resuming at 11500 ms gives 1500, which is under
            // 2000, so nothing is fetched. Resuming at 12500 ms refetches the approval module and
            // coupon list and stamps the time.
            if (System.currentTimeMillis() - mToPauseBackMills >= 2000) {
                mToPauseBackMills = System.currentTimeMillis();
                mPresenter.getApprovalModuleData();
                mPresenter.getCouponListData(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Stamps the pause time that judgeIsNeedToRefresh measures against on the next resume.
        mToPauseBackMills = System.currentTimeMillis();
        setViewFlipperState(false);
        if (mAdAutoDialog != null && mAdAutoDialog.getViewPager() != null) {
            mAdAutoDialog.getViewPager().setLifeCycle(1);
        }
    }

    private void decidePushJump() {
        // Hands the push extras to the redirect helper, with the action string converted to an
        // int.
        WebSchemeRedirect.handleWebClick(this, extraMsg, ConvertUtils.convert2Int(mPushAction), null);
    }

    private void checkAndRequestPermission() {
        // Runs on every resume. Nothing happens while all main permissions are granted, and
        // onGranted does no extra work.
        if (!checkPermissionsIsGranted(Const.MAIN_RUNTIME_PERMITION_ARRAYS)) {
            requestPermission(new BasePermissionCallback(this) {

                @Override
                public void onGranted(@Nullable String... strs) {
                }

                @Override
                public void needAlert(boolean userChecked, @Nullable String... strs) {
                    // Only when userChecked is set does the security dialog appear. Both of its
                    // buttons finish this activity; the positive one first opens the app's system
                    // settings page.
                    if (userChecked) {
                        String title = ResHelper.getString(R.string.common_security_alert_title);
                        String msg = ResHelper.getString(R.string.common_security_alert_message);
                        SYDialogUtil.showMsgDialog(HqMainDrawerActivity.this, false, title, msg, R.string.credit_security_alert_positive_btn, R.string.app_cancel,
                                new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog sydialog, int which) {
                                        sydialog.dismiss();
                                        OpenUrlUtil.openAppDetailSetting(HqMainDrawerActivity.this);
                                        HqMainDrawerActivity.this.finish();
                                    }
                                }, new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog sydialog, int which) {
                                        sydialog.dismiss();
                                        HqMainDrawerActivity.this.finish();
                                    }
                                });
                    }
                }
            }, Const.MAIN_RUNTIME_PERMITION_ARRAYS);
        }

    }


    @Override
    public void setHomePageData(HomeUseCarCouponResponseData responseData) {
        // Approvals are applied before the coupon list, and setApprovalsInfo also stamps the
        // refresh time.
        setApprovalsInfo(responseData.applyList);
        setCouponListNewData(responseData);
    }

    /**
     * Builds the card list and sizes the header to fill the screen below the cards, counting
     * heights in dp. Worked example with two coupons, two business orders and seven scenes while
     * expanded: 5 base, plus 90 at the coupon check, plus 80+5 for orders, plus ceil(7/3)=3 rows
     * times 90. That totals 450 dp. Collapsed, the scene part counts as a single 90 dp row, giving
     * 270 dp.
     */
    private void setCouponListNewData(HomeUseCarCouponResponseData responseData) {
        ArrayList<HqHomeCouponDataBean> approvalNewCopounList = new ArrayList<>();
        // Expects responseData.couponNewList to be non-null.
        approvalNewCopounList.addAll(responseData.couponNewList);
        HqHomeCouponDataBean hqHomeCouponDataBean = new HqHomeCouponDataBean();
        hqHomeCouponDataBean.type = HomeUseCarCouponBean.HOME_COUPON_TOPVIEW_TYPE;
        HqCommonDataBean hqCommonDataBean = new HqCommonDataBean();
        hqCommonDataBean.businessOrderList = (ArrayList) responseData.businessOrderList;
        hqCommonDataBean.sceneList = (ArrayList) responseData.senceList;
        hqHomeCouponDataBean.hqCommonDataBean = hqCommonDataBean;
        int ScreenHeight = ScreenHelper.getScreenHeight(this);

        int headHeight = 5;
        if (approvalNewCopounList.size() >= 0) {
            headHeight += 90;
        }

        if (hqCommonDataBean.businessOrderList != null && hqCommonDataBean.businessOrderList.size() > 0) {
            headHeight += 80;
            if (hqCommonDataBean.businessOrderList.size() > 1) {
                headHeight += 5;
            }
        }
        if (hqCommonDataBean.sceneList != null && hqCommonDataBean.sceneList.size() > 0) {
            if (clickExpandArrow) {
                int sceneSize = hqCommonDataBean.sceneList.size();
                if (sceneSize <= 3) {
                    headHeight += 90;
                } else {
                    int rowSize = sceneSize / 3;
                    if (sceneSize % 3 > 0) {
                        rowSize += 1;
                    }
                    headHeight += rowSize * 90;
                }
            } else {
                headHeight += 90;
            }
        }

        // With no coupons, an empty-type placeholder card is added and the total is reduced by 20
        // dp.
        if (approvalNewCopounList.size() <= 0) {
            HqHomeCouponDataBean emptyCouponBean = new HqHomeCouponDataBean();
            emptyCouponBean.type = HomeUseCarCouponBean.HOME_COUPON_EMPTY_TYPE;
            approvalNewCopounList.add(emptyCouponBean);
            headHeight = headHeight - 20;
        }
        // The header takes the screen height plus the status bar height, minus the dp total
        // converted to pixels.
        adjustHeadHeight(StatusBarUtils.getStatusBarHeight(this) + ScreenHeight - DensityUtil.dp2px(headHeight));
        // The top-view bean holding business orders and scenes is inserted at index 0, so it
        // always comes before the coupons or the empty placeholder.
        approvalNewCopounList.add(0, hqHomeCouponDataBean);
        approvalNewCouponListAdapter.setData(approvalNewCopounList);
    }

    @Override
    public void setHomeTopModuleData(HomeUseCarModuleResponseData moduleResponseData) {
        if (moduleResponseData != null) {
            PaxApplication.PF.setLoginHqUserName(moduleResponseData.userName);
            PaxApplication.PF.setLoginHqOwnUserName(moduleResponseData.ownName);
            setTopTitleInfo(moduleResponseData);
        }
    }

    private void setTopTitleInfo(HomeUseCarModuleResponseData moduleResponseData) {
        if (!TextUtils.isEmpty(moduleResponseData.name)) {
            homeUsecarApprovalCompanyTv.setText(moduleResponseData.name);
        } else {
            homeUsecarApprovalCompanyTv.setText("");
        }
        if (!TextUtils.isEmpty(moduleResponseData.currDate) && !TextUtils.isEmpty(moduleResponseData.week)) {
            // Shows the server date and weekday when both are present; otherwise today's date is
            // formatted locally with a month-day pattern.
            homeUsecarApprovalDateTv.setText(moduleResponseData.currDate + "  " + moduleResponseData.week);
        } else {
            homeUsecarApprovalDateTv.setText(TimeFormatUtils.parseDateToString(new Date(), "MM\u6708dd\u65e5"));
        }
        StringBuilder weatherCityName = new StringBuilder();
        // The weather line is assembled from optional parts: city, then either the temperature
        // with its unit or a fallback string resource, then the weather name. Each part is
        // separated by two spaces.
        if (!TextUtils.isEmpty(moduleResponseData.cityName)) {
            weatherCityName.append(moduleResponseData.cityName + "  ");
        }
        if (!TextUtils.isEmpty(moduleResponseData.weather)) {
            weatherCityName.append(moduleResponseData.weather + "\u00b0C");
        } else {
            weatherCityName.append(ResHelper.getString(R.string.home_usercar_approval_temp_txt));
        }
        if (!TextUtils.isEmpty(moduleResponseData.weatherName)) {
            weatherCityName.append("  " + moduleResponseData.weatherName);
        }
        homeUsecarApprovalTempTv.setText(weatherCityName.toString());
        // The weather icon is resolved from the numeric weatherType by SwitchUtils.
        homeUsecarApprovalWeatherTv.setImageResource(SwitchUtils.findImage(moduleResponseData.weatherType));
    }

    @Override
    public void setModulesInfo(List<HomeUseCarApprovalModuleBean> moduleList) {
    }

    protected void setViewFlipperState(boolean show) {
        // Only a flipper with more than one child is hidden or shown, so a single static message
        // stays visible while paused.
        if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() > 1) {
            homeUsecarProcessMsgViewFlipper.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setApprovalsInfo(List<HomeUseCarApprovalMsgBean> msgList) {
        // Stamping here means a resume within 2000 ms of fresh data does not trigger another
        // fetch.
        mToPauseBackMills = System.currentTimeMillis();
        if (msgList != null && msgList.size() > 0) {
            homeUsecarProcessMessageView.setVisibility(View.VISIBLE);
            messageCountView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Stops any running animation and drops the old message views before rebuilding.
            if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() >= 0) {
                homeUsecarProcessMsgViewFlipper.stopFlipping();
                homeUsecarProcessMsgViewFlipper.removeAllViewsInLayout();
            }

            for (HomeUseCarApprovalMsgBean msgBean : msgList) {
                // Only entries with a positive applyNum get a view, so a list whose counts are all
                // zero ends up hiding the card below.
                if (msgBean.applyNum > 0) {
                    View marketView = inflater.inflate(R.layout.home_usecar_msg_layout, null);
                    TextView homeUsecarApprovalContentTv = (TextView) marketView.findViewById(R.id.home_usecar_approval_content_tv);
                    marketView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Types 1 to 4 open the approval or application screens with different
                            // flags; any other type ignores the tap.
                            switch (msgBean.type) {
                                case 1:
                                    ExaminApplyActivity.start(HqMainDrawerActivity.this);
                                    break;
                                case 2:
                                    ApplyListActivity.start(HqMainDrawerActivity.this);
                                    break;
                                case 3:
                                    ExaminApplyActivity.start(HqMainDrawerActivity.this, true);
                                    break;
                                case 4:
                                    ApplyListActivity.start(HqMainDrawerActivity.this, false, true);
                                    break;

                            }
                        }
                    });

                    // The text is a fixed prefix, then the count padded with spaces in a per-type
                    // colour, then a per-type suffix. Types 1 and 3 share one colour and types 2
                    // and 4 another; an unknown type shows only the prefix.
                    SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(getString(R.string.home_usercar_have_n_approval_txt));
                    switch (msgBean.type) {
                        case 1:
                            builder.append(String.valueOf(" " + msgBean.applyNum + " ")).setForegroundColor(getContext().getResources().getColor(R.color.ve51d44));
                            builder.append(getString(R.string.home_usercar_have_n_haveto_approval_txt));
                            break;
                        case 2:
                            builder.append(String.valueOf(" " + msgBean.applyNum + " ")).setForegroundColor(getContext().getResources().getColor(R.color.Color_14B98A));
                            builder.append(getString(R.string.home_usercar_have_n_my_approval_txt));
                            break;
                        case 3:
                            builder.append(String.valueOf(" " + msgBean.applyNum + " ")).setForegroundColor(getContext().getResources().getColor(R.color.ve51d44));
                            builder.append(getString(R.string.home_usercar_have_n_haveto_sec_approval_txt));
                            break;
                        case 4:
                            builder.append(String.valueOf(" " + msgBean.applyNum + " ")).setForegroundColor(getContext().getResources().getColor(R.color.Color_14B98A));
                            builder.append(getString(R.string.home_usercar_have_n_my_sec_approval_txt));
                            break;
                    }
                    homeUsecarApprovalContentTv.setText(builder.create());
                    if (homeUsecarProcessMsgViewFlipper != null) {
                        homeUsecarProcessMsgViewFlipper.addView(marketView);
                    }
                }
            }
            // More than one message flips every 4000 ms, and exactly one stays still. If none was
            // added, the card and the count view are hidden.
            if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() > 1) {
                homeUsecarProcessMsgViewFlipper.setFlipInterval(4000);
                homeUsecarProcessMsgViewFlipper.startFlipping();
            } else if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() == 1) {
                homeUsecarProcessMsgViewFlipper.stopFlipping();
            } else {
                homeUsecarProcessMessageView.setVisibility(View.GONE);
                messageCountView.setVisibility(View.GONE);
            }
        } else {
            if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() >= 0) {
                homeUsecarProcessMsgViewFlipper.stopFlipping();
                homeUsecarProcessMsgViewFlipper.removeAllViewsInLayout();
            }
            homeUsecarProcessMessageView.setVisibility(View.GONE);
            messageCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnPayBill(BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        // A response with code 1 and at least one order shows the pay prompt. Anything else goes
        // straight to the notification-permission check that ends the startup chain.
        if (mResponse != null && mResponse.code == 1 && mResponse.data != null && mResponse.data.size() > 0) {
            showUnPayDialog(mResponse);
        } else {
            NotificationUtils.checkNotificationPermission(this);
        }
    }

    @Override
    public void dataNullProcess() {

    }

    @Override
    public void refreshPersonalData(HqPersonalInfoBean hqPersonalInfoBean) {
        if (hqPersonalInfoBean != null) {
            // An emergencyShow of 0 stores the emergency flag as true and hides the dot. A null
            // bean stores false and shows the dot, the same rule updateEmergency applies.
            PaxApplication.PF.setEmergency(hqPersonalInfoBean.emergencyShow == 0);
            homeSafeRedDotView.setVisibility(hqPersonalInfoBean.emergencyShow == 0 ? View.GONE : View.VISIBLE);
            mPersonalCenterLayout.refreshUserInfo(hqPersonalInfoBean);
            mPersonalCenterLayout.setAdImage(null);
            // Refreshes the avatar from the server gender, replacing the one set from local login
            // data in initLeftMenuData.
            refreshTopBar(hqPersonalInfoBean.gender);
        } else {
            PaxApplication.PF.setEmergency(false);
            homeSafeRedDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gender 1 and 0 pick the male and female avatars; any other value falls back to the default
     * head.
     */
    public void refreshTopBar(int gender) {
        if (homeUsecarApprovalCompanyIv != null) {
            if (gender == 1) {
                homeUsecarApprovalCompanyIv.setImageResource(R.drawable.icon_user_head5);
            } else if (gender == 0) {
                homeUsecarApprovalCompanyIv.setImageResource(R.drawable.icon_user_head_female);
            } else {
                homeUsecarApprovalCompanyIv.setImageResource(R.drawable.icon_user_head_default);
            }
        }
    }

    @Override
    public void closeDrawer() {
        if (mainDrawerLayout != null && mPersonalCenterLayout != null) {
            if (mainDrawerLayout.isDrawerOpen(mPersonalCenterLayout)) {
                mainDrawerLayout.closeDrawer(mPersonalCenterLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For a user who is not logged in, any click sends them to the login screen; otherwise
        // nothing happens.
        if (!Login.isLogin()) {
            Login.toLogin(getContext());
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        boolean result = true;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCodeForResult.MAIN_SELECT_CITY:
                    CityEntity cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    if (cityEntity != null) {
                        String cityId = cityEntity.getCityId();
                        // Stores the picked city's id in CityManager; a missing parcel leaves the
                        // current city unchanged.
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
        // The HOME key sends the whole task to the background rather than finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Forwards card actions from the adapter and the trip dialog to the presenter, and does
     * nothing if the presenter is not created yet.
     */
    private HomeTemplateCallBackListener homeTemplateCallBackListener = new HomeTemplateCallBackListener() {
        @Override
        public void getSceneData(String templetId) {
            if (mPresenter != null) {
                mPresenter.getSceneListData(templetId);
            }
        }

        @Override
        public void getSceneListFastData(String templetId, String sceneLabel) {
            if (mPresenter != null) {
                mPresenter.getSceneListFastData(templetId, sceneLabel);
            }
        }

        @Override
        public void getCouponIdInfo(String sceneId, String templateId, String couponId) {
            if (mPresenter != null) {
                mPresenter.getCouponIdInfo(sceneId, templateId, couponId);
            }
        }

        @Override
        public void showTripDialog(ArrayList<MyOrderTripData.Order> dataList) {
            // Keeps a single dialog instance and shows it only when it is not already showing, so
            // a double tap cannot stack two copies. Passing this listener lets taps inside the
            // dialog reach the presenter as well.
            if (hqHomeTripListDialog == null) {
                hqHomeTripListDialog = new HqHomeTripListDialog();
            }
            if (hqHomeTripListDialog != null && !hqHomeTripListDialog.isShowing()) {
                hqHomeTripListDialog.setHomeTemplateCallBackListener(homeTemplateCallBackListener);
                hqHomeTripListDialog.setHomeTripList(dataList);
                hqHomeTripListDialog.show(getSupportFragmentManager(), "hqHomeTripListDialog");
            }
        }

        @Override
        public void getSceneListData(String templetName) {
            if (mPresenter != null) {
                mPresenter.getApprovalDataList(templetName);
            }
        }

        @Override
        public void getCarpoolOrderStatus(String stationOrderNo) {
            if (mPresenter != null) {
                mPresenter.getCarpoolOrderStatus(stationOrderNo);
            }
        }
    };

    /**
     * Scrolls the list back to the top and reopens a collapsed header. It returns true only when
     * the header was closed and has now been opened, which lets the back press treat that as
     * handled.
     */
    private boolean closeExpandList() {
        if (linearLayoutManager == null) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        linearLayoutManager.scrollToPosition(0);
        if (mainHeaderBehavior == null) {
            // The behavior is found through the header's CoordinatorLayout params; any other
            // behavior type leaves the cache null and the method returns false.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) header.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof MainHeaderBehavior) {
                mainHeaderBehavior = (MainHeaderBehavior) behavior;
            }
        }

        if (mainHeaderBehavior != null) {
            if (mainHeaderBehavior.isClosed()) {
                mainHeaderBehavior.openHeader();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHeadHeigh(HomeUseCarTemplateEvent templateEvent) {
        // A null event is ignored.
        if (templateEvent != null) {
            setHeadHeightProcess(templateEvent.toExpand, templateEvent.templateSize);
        }
    }

    private HqHomeTripListDialog hqHomeTripListDialog;

    /**
     * The row count is the ceiling of sceneSize/3. Expanding shrinks the header by (rows-1)*90 dp
     * and collapsing grows it back by the same amount. For example, seven scenes give three rows
     * and a 180 dp change, matching the 90 dp per row that setCouponListNewData counts while
     * clickExpandArrow is set.
     */
    private void setHeadHeightProcess(boolean toExpand, int sceneSize) {
        int rowSize = sceneSize / 3;
        if (sceneSize % 3 > 0) {
            rowSize += 1;
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (toExpand) {
            clickExpandArrow = true;
            lp.height -= DensityUtil.dp2px((rowSize - 1) * 90);
        } else {
            clickExpandArrow = false;
            lp.height += DensityUtil.dp2px((rowSize - 1) * 90);
        }
        header.setLayoutParams(lp);
    }

    /**
     * Sets an absolute height in pixels, replacing any earlier expand or collapse adjustment.
     */
    private void adjustHeadHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    protected boolean onBackPressedCall() {
        if (mainDrawerLayout != null && mPersonalCenterLayout != null) {
            if (mainDrawerLayout.isDrawerOpen(mPersonalCenterLayout)) {
                /*关闭侧滑菜单*/
                mainDrawerLayout.closeDrawer(mPersonalCenterLayout);
                return false;
            }
        }
        if (closeExpandList())
            return false;
        long currentMills = System.currentTimeMillis();
        // For example, a press at 0 ms shows the toast, and a second press at 800 ms exits. A
        // press at 1500 ms instead shows the toast again and restarts the window.
        if (currentMills - mFirstPressBackMills <= 1000) {
            // Before exiting, the IM service is stopped and sticky EventBus events are cleared,
            // then every activity on the stack is finished.
            IMSdk.stopService();
            EventBus.getDefault().removeAllStickyEvents();
            ActivityStack.exitApplication();
            return true;
        }
        showToast(R.string.main_back_press_toast);
        mFirstPressBackMills = currentMills;
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPushReciver();

        // Dismisses a showing ad dialog and drops the reference when the activity is destroyed.
        if (mAdAutoDialog != null) {
            if (mAdAutoDialog.isShowing()) {
                mAdAutoDialog.dismiss();
            }
            mAdAutoDialog = null;
        }
    }

    /**
     * Keeps only coupons whose type lies in 6..16 inclusive; a null or empty input returns an
     * empty list.
     */
    private ArrayList<HomeUseCarCouponBean> filterCouponListData(List<HomeUseCarCouponBean> approvalCopounList) {
        ArrayList<HomeUseCarCouponBean> resultList = new ArrayList<>();
        if (approvalCopounList != null && approvalCopounList.size() > 0) {
            for (HomeUseCarCouponBean mHomeUseCarCouponBean : approvalCopounList) {
                if (mHomeUseCarCouponBean.type >= 6 && mHomeUseCarCouponBean.type <= 16) {
                    resultList.add(mHomeUseCarCouponBean);
                }
            }
        }
        return resultList;
    }

    @Override
    public void newVersion(boolean has) {
        // Runs only when no new version is found. The cached ad list is parsed from JSON with
        // Gson, and an empty cache or empty list falls through to the unpaid-bill query.
        if (!has) {
            String adHome = PaxApplication.PF.getAdHome();
            if (!TextUtils.isEmpty(adHome)) {
                List<AdvertHomeBean.AdvertListBean> ads = new Gson().fromJson(adHome, new TypeToken<List<AdvertHomeBean.AdvertListBean>>() {

                }.getType());
                if (ads != null && !ads.isEmpty()) {
                    if (mAdAutoDialog == null) {
                        mAdAutoDialog = new AdHqDialog();
                    }
                    // Closing the ads ends the startup chain with the notification-permission
                    // check.
                    mAdAutoDialog.setHqAdsCallBackListener(new AdHqDialog.HqAdsCallBack() {
                        @Override
                        public void closeAds() {
                            NotificationUtils.checkNotificationPermission(HqMainDrawerActivity.this);
                        }
                    });
                    // The dialog is shown only while resumed and not already showing. In every
                    // case where ads exist, the method returns without querying unpaid bills.
                    if (!mAdAutoDialog.isShowing()) {
                        mAdAutoDialog.setDataList(ads);
                        if (mResumed) {
                            mAdAutoDialog.show(getSupportFragmentManager(), "AdAutoDialog");
                            return;
                        }
                    }
                    return;
                }
            }
            mPresenter.getUnPayBillData();
        }
    }

    private void showUnPayDialog(BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        // Shows nothing while paused, and in that case no notification-permission check follows
        // either.
        if (mResumed) {
            SYDialogUtil.showNoCancel(this, R.string.mytrip_tip, ResHelper.getString(R.string.app_has_order_to_pay), R.string.main_order_process_now, R.string.app_cancel, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog sydialog, int which) {
                    // More than one unpaid order opens the trip list. A single order opens the
                    // detail screen chosen by its orderType, where 14 uses the sub-bus screen.
                    // Both buttons then run the notification-permission check and close the
                    // dialog.
                    if (mResponse.data.size() > 1) {
                        TripsNewActivity.start(HqMainDrawerActivity.this);
                    } else {
                        OrderPostPayInfoBean mOrderInfo = mResponse.data.get(0);
                        if (mOrderInfo.orderType == 14) {
                            SubBusTripDetailsActivity.start(HqMainDrawerActivity.this, mOrderInfo.orderId, mOrderInfo.orderNo, mOrderInfo.status);
                        } else {
                            CompleteOrderDetailNewActivity.start(HqMainDrawerActivity.this, mOrderInfo.orderId, mOrderInfo.orderNo, mOrderInfo.status);
                        }
                    }
                    NotificationUtils.checkNotificationPermission(HqMainDrawerActivity.this);
                    sydialog.dismiss();
                }
            }, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog sydialog, int which) {
                    NotificationUtils.checkNotificationPermission(HqMainDrawerActivity.this);
                    sydialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onDialogDismiss() {
    }
}
