/*
 * Runs the customer home screen: a top bar, a left drawer with the personal menu, a horizontal tab
 * strip with an expandable grid of the same tabs, and a fragment area whose content depends on the
 * selected tab. Home data for a city comes back through constructChangeCityUiProcess, which
 * refills the one tab list read by both tab adapters and selects the first tab. selectPage then
 * either sends the user to another screen or builds scene data and adds, replaces or refreshes the
 * container fragment. A city can change through the picker result, a local broadcast or the city
 * manager listener, and each path reloads home data for the new city id. Startup runs a chain:
 * privacy check, then update check, then an ad dialog or unpaid bill prompt, then the notification
 * permission check.
 */
package com.valmetor.gbpassenger.main.customermain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.logevent.LogHttpEventManager;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerNewActivity;
import com.valmetor.gbpassenger.citypicker.CustomerMainCityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.customer.adapter.CustomerTabExpandLayoutAdapter;
import com.valmetor.gbpassenger.home.customer.adapter.CustomerabLayoutAdapter;
import com.valmetor.gbpassenger.home.customer.adapter.OnCustomerTabSelectListener;
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerFragment;
import com.valmetor.gbpassenger.home.customer.customerContainer.OnCustomerContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.customer.databean.CustomerHomeResponseData;
import com.valmetor.gbpassenger.home.customer.databean.HqCustomerTabNavBean;
import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.HqPrivacyContract;
import com.valmetor.gbpassenger.main.HqPrivacyPresenter;
import com.valmetor.gbpassenger.main.MsgCenterActivity;
import com.valmetor.gbpassenger.main.TopBarMainAdapter;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.push.NotificationUtils;
import com.valmetor.gbpassenger.trips.TripsNewActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.AdHqDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.personalmenu.HqPersonalCenterLayout;
import com.valmetor.gbpassenger.widget.personalmenu.HqPersonalMenuItemBean;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libevent.sdk.OkEvent;
import com.xuhao.android.libpush.sdk.OkPush;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HqCustomerMainActivity extends BaseActivityWithUIStuff implements HqCustomerMainContract.MainView,
        View.OnClickListener, HqPrivacyContract.HqView, OnCustomerContainFragmentInteractionListener, UpdateManager.NewVersionListener {

    /**
     * Gets the home data, personal data, city data and unpaid bill requests; its results come back
     * through the view callbacks below.
     */
    private HqCustomerMainContract.Presenter mPresenter;
    private long mFirstPressBackMills;//第一次按返回键的时间
    /**
     * Holds the top bar state. Its center type is TEXT_CONFIRM while a confirm page is open, and
     * back handling, the left button and tab visibility all branch on that type.
     */
    private TopBarMainAdapter mTopBarMainAdapter;

    private CustomerabLayoutAdapter mTabAdapter;
    private CustomerTabExpandLayoutAdapter mTabExpandAdapter;
    private HqPrivacyContract.HqPresenter mPrivacyPresenter;
    private UpdateManager mUpdateManager;
    private AdHqDialog mAdAutoDialog;
    /**
     * True between onResume and onPause. The unpaid bill dialog and the ad dialog are only shown
     * while this is true.
     */
    private boolean mResumed;

    private IOkCtrl mOkCtrl;

    private DrawerLayout mainDrawerLayout;
    private LinearLayout topBarLayout;
    private TopBarView mTopbarView;
    private OkMapView tempMapView;
    private HqPersonalCenterLayout mPersonalCenterLayout;
    private RelativeLayout subMainTitleTabLayout;
    private FrameLayout subMainTitleTabMore;
    private RecyclerView subMainTitleTabListView;
    private RelativeLayout subMainTitleTabExpandLayout;
    private FrameLayout subMainTitleTabMoreClose;
    private RecyclerView subMainTitleTabExpandRecyclerview;
    private LinearLayout subMainCustomerDialogLayout;
    private TextView mTvDialogToSelectCity;

    /**
     * Held as a fixed value.
     */
    private final String templateId = "4";
    /**
     * True until the first onResume, so that first resume does not reload personal data on top of
     * the load that initData already started.
     */
    private boolean isFirstInt = true;
    /**
     * Time of the last pause or the last reload. judgeIsNeedToRefresh compares against it to limit
     * reloads of personal data.
     */
    private long mToPauseBackMills = 0L;
    /**
     * City prompt dialog kept open after its button opens the city picker. onActivityResult
     * dismisses it once a city has been picked, and toSelectCity dismisses it before showing a new
     * one.
     */
    private SYDialog mSYDialog;
    /**
     * One list shared by the strip adapter and the grid adapter. It is cleared and refilled in
     * place, never reassigned, so both adapters keep pointing at the current tabs.
     */
    private List<HqCustomerTabNavBean> mTabDataList = new ArrayList<>();
    /**
     * Index into mTabDataList of the selected tab. getShowThirdCar and getNavigationType read it,
     * so it must be updated before they run.
     */
    private int mCurrentPosition = 0;

    /**
     * Adds the given extras if there are any. When started from a context that is not an Activity,
     * such as a service or the application, FLAG_ACTIVITY_NEW_TASK is needed, because there is no
     * task to start the screen in.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, HqCustomerMainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_customer_main;
    }

    @Override
    protected void findViews() {
        // Registered here and removed in onDestroy. The listener writes to mTopBarMainAdapter,
        // which is created in initObjects.
        CityManager.getInstance().addOnCityChangeListener(mOnCityChangeListener);
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mainDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        topBarLayout = (LinearLayout) findViewById(R.id.main_top_bar_layout);
        mTopbarView = (TopBarView) findViewById(R.id.main_top_bar);
        tempMapView = (OkMapView) findViewById(R.id.temp_map_view);
        mPersonalCenterLayout = (HqPersonalCenterLayout) findViewById(R.id.id_lv_left_menu);
        subMainTitleTabLayout = (RelativeLayout) findViewById(R.id.sub_main_title_tab_layout);
        subMainTitleTabMore = (FrameLayout) findViewById(R.id.sub_main_title_tab_more);
        subMainTitleTabListView = (RecyclerView) findViewById(R.id.sub_main_title_tab_list_view);
        subMainTitleTabExpandLayout = (RelativeLayout) findViewById(R.id.sub_main_title_tab_expand_layout);
        subMainTitleTabMoreClose = (FrameLayout) findViewById(R.id.sub_main_title_tab_more_close);
        subMainTitleTabExpandRecyclerview = (RecyclerView) findViewById(R.id.sub_main_title_tab_expand_recyclerview);
        subMainCustomerDialogLayout = (LinearLayout) findViewById(R.id.sub_main_customer_dialog_layout);
        mTvDialogToSelectCity = (TextView) findViewById(R.id.tv_dialog_toselectcity);
        //为状态栏留出顶部空间
        topBarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        registerBroadCast();
        initPush();
        initMap();
    }

    /**
     * Shows the new city name in the top bar. Nothing changes when the city info is null, even
     * though a name and id are passed.
     */
    private CityManager.OnCityChangeListener mOnCityChangeListener = new CityManager.OnCityChangeListener() {
        @Override
        public void onCityChange(CityInfo cityInfo, @NonNull String cityName, @NonNull String cityId) {
            if (cityInfo != null) {
                mTopBarMainAdapter.setCarTypeName(cityName);
            }
        }
    };

    /**
     * Listens for two local actions: a whole-app city change, and a cancelled order that is passed
     * on as a confirm-back broadcast. The same receiver is unregistered in onDestroy.
     */
    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_whole_changed_city");
        intentFilter.addAction("action_customer_cancel_order");
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mCustomerChangedReceiver, intentFilter);
    }

    /**
     * Gives the push, event and HTTP log components the phone number and customer id of the
     * logged-in user, so their data is tied to that user.
     */
    private void initPush() {
        OkPush.initialize(PaxApplication.APP, String.valueOf(126));
        OkPush.setPhone(Login.getPhone());
        OkPush.setUID(Login.getCustomerId());
        OkEvent.setEventPhone(Login.getPhone());
        OkEvent.setUserId(Login.getCustomerId());
        LogHttpEventManager.getInstance().setPhone(Login.getPhone());
        LogHttpEventManager.getInstance().setCustomerId(Login.getCustomerId());
    }

    /**
     * Sets up the map with zoom, rotate and tilt turned off and a custom style. The load listener
     * removes itself on its first call, so it runs once. The map view is hidden once home data
     * arrives in constructChangeCityUiProcess.
     */
    private void initMap() {
        mOkCtrl = tempMapView.getMapController();
        if (mOkCtrl != null) {
            mOkCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mOkCtrl.setOnMapLoadedListener(null);
                }
            });
            mOkCtrl.setScaleControlsEnabled(false);
            mOkCtrl.setZoomControlsEnabled(false);
            mOkCtrl.setRotateGesturesEnabled(false);
            mOkCtrl.setOverlookingGesturesEnabled(false);
            mOkCtrl.setGestureScaleByMapCenter(true);
            mOkCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mOkCtrl.setMapCustomEnable(true);
            mOkCtrl.setLogoPosition(0);
            mOkCtrl.zoomTo(16.0F, 300);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Runs before the permission check. It may start a personal info reload depending on how
        // long the screen was in the background.
        judgeIsNeedToRefresh();
        checkAndRequestPermission();
        if (mAdAutoDialog != null && mAdAutoDialog.getViewPager() != null) {
            // Passes the ad pager the lifecycle value for resume; onPause passes 1.
            mAdAutoDialog.getViewPager().setLifeCycle(0);
        }
    }

    /**
     * Reloads personal info on a resume after the first one, but only if at least 2000 ms have
     * passed since the last pause or reload. For example, after a pause at t, a resume at t+1500
     * skips the reload and a resume at t+2500 reloads and sets the mark to the current time.
     */
    private void judgeIsNeedToRefresh() {
        if (isFirstInt) {
            isFirstInt = false;
        } else {
            if (System.currentTimeMillis() - mToPauseBackMills >= 2000L) {
                mToPauseBackMills = System.currentTimeMillis();
                mPresenter.getPersonalInfoData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Stored so judgeIsNeedToRefresh can measure how long the screen was away.
        mToPauseBackMills = System.currentTimeMillis();
        if (mAdAutoDialog != null && mAdAutoDialog.getViewPager() != null) {
            mAdAutoDialog.getViewPager().setLifeCycle(1);
        }
    }

    /**
     * 解除广播及城市监听的注册，并关闭广告弹窗
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCustomerChangedReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mCustomerChangedReceiver);
        }
        CityManager.getInstance().removeOnCityChangeListener(mOnCityChangeListener);
        // Clears every sticky EventBus event in the process, not only events posted by this
        // screen.
        EventBus.getDefault().removeAllStickyEvents();
        if (mTopBarMainAdapter != null) {
            mTopBarMainAdapter.unregisterAll();
        }
        // Set to null after unregisterAll. Later code that uses the adapter, such as
        // onBackPressedCall and updateEmergency, checks for null.
        mTopBarMainAdapter = null;
        if (mAdAutoDialog != null) {
            if (mAdAutoDialog.isShowing()) {
                mAdAutoDialog.dismiss();
            }
            mAdAutoDialog = null;
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle extras) {

    }

    /**
     * Builds the top bar adapter and both presenters, and connects the two tab adapters to their
     * lists. It must run before initData, which fills the adapters and calls the presenters.
     */
    @Override
    protected void initObjects() {
        // The top bar shows the personal icon on the left, the current city name in the center and
        // the message icon on the right.
        mTopBarMainAdapter = new TopBarMainAdapter(this);
        mPresenter = new HqCustomerMainPresenter(this);
        mPrivacyPresenter = new HqPrivacyPresenter(this);
        mTopBarMainAdapter.setLeftIconViewResId(R.mipmap.home_main_personal_icon);
        mTopBarMainAdapter.setCarTypeName(CityManager.getInstance().getCityName());
        mTopBarMainAdapter.notifyRightVisible(R.mipmap.home_main_customer_approval_right_msg_bg);
        mTopbarView.setAdapter(mTopBarMainAdapter);

        mTabAdapter = new CustomerabLayoutAdapter();
        mTabExpandAdapter = new CustomerTabExpandLayoutAdapter(this);
        initLeftMenuData();
        initRecycler();
        initExpandRecycler();
    }

    /**
     * Horizontal single-row tab strip. mOnTabSelectListener casts its layout manager to
     * LinearLayoutManager to scroll to the chosen tab.
     */
    private void initRecycler() {
        subMainTitleTabListView.setAdapter(mTabAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subMainTitleTabListView.setLayoutManager(manager);
        subMainTitleTabListView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Three-column grid showing the same tabs as the strip when "more" is expanded, with thin
     * translucent dividers 0.5 dp wide.
     */
    private void initExpandRecycler() {
        subMainTitleTabExpandRecyclerview.setAdapter(mTabExpandAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        subMainTitleTabExpandRecyclerview.setLayoutManager(manager);
        subMainTitleTabExpandRecyclerview.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider.with(this)
                .color(Color.parseColor("#15000000"))
                .size(ScreenHelper.dip2pixels(getContext(), 0.5f))
                .build()
                .addTo(subMainTitleTabExpandRecyclerview);
    }

    @Override
    protected void initData() {
        ViewCompat.setElevation(subMainTitleTabExpandLayout, getResources().getDimension(R.dimen.elevation));
        // Both adapters get the same list object, which is empty here until
        // constructChangeCityUiProcess fills it.
        mTabAdapter.setDataList(mTabDataList);
        mTabExpandAdapter.setDataList(mTabDataList);
        mCurrentPosition = 0;
        // Sets a default own user name to show until refreshPersonalData stores the name returned
        // by the server.
        PaxApplication.PF.setLoginHqOwnUserName(getString(R.string.paxselector_passenger_is_self));
        mPresenter.getPersonalInfoData();
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.setNewVersionListener(this);
        mPrivacyPresenter.checkPrivacy();

        mPresenter.fetchCityData();
        mPresenter.fetchHomeData(CityManager.getInstance().getCityId(), false);
        updateVersionCode();

    }

    private void updateVersionCode() {
        PaxApplication.PF.setVersionCode(PaxAppUtils.getAppCode(getContext()));
    }

    //提示当前城市无服务，引导选择城市
    private void showNoServiceDialog() {
        if (getContext() != null) {
            toSelectCity(R.string.home_no_service);
        }
    }

    /**
     * Hides the expanded grid. On Lollipop and later it runs a circular reveal in reverse,
     * shrinking from the parent's diagonal to zero around the center of the "more" button. For
     * example, a 1080x1920 parent starts at a radius of about 2203 px. Older versions fade the
     * alpha from 1 to 0. The view is set to GONE only when the animation ends, and a grid that is
     * already GONE is left alone.
     */
    private void closeTabMore() {
        if (subMainTitleTabExpandLayout.getVisibility() != View.GONE) {
            Animator animator;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // 获取更多立即按钮的圆心
                int x = subMainTitleTabMore.getLeft() + subMainTitleTabMore.getWidth() / 2;
                int y = subMainTitleTabMore.getTop() + subMainTitleTabMore.getHeight() / 2;
                // 获取更多布局的爹，获取更多布局的长宽
                View parentView = (View) subMainTitleTabExpandLayout.getParent();
                float initialRadius = (float) Math.hypot(parentView.getWidth(), parentView.getHeight());
                float finalRadius = 0;
                // 创建水波动画
                animator = ViewAnimationUtils.createCircularReveal(subMainTitleTabExpandLayout, x, y, initialRadius, finalRadius);
            } else {
                ObjectAnimator oa = new ObjectAnimator();
                oa.setTarget(subMainTitleTabExpandLayout);
                PropertyValuesHolder phAlpha = PropertyValuesHolder.ofFloat(View.ALPHA.getName(), 1.0f, 0.0f);
                oa.setValues(phAlpha);
                animator = oa;
            }

            //设置动画时长
            animator.setDuration(200);
            //设置动画插值器
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.addListener(new AnimatorListenerAdapter() {


                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set only after the animation, because a GONE view would not show the
                    // shrinking reveal.
                    subMainTitleTabExpandLayout.setVisibility(View.GONE);
                }
            });

            // 开始动画
            animator.start();


        }
    }

    /**
     * Opens the grid with the reverse of closeTabMore: a reveal that grows from zero to the
     * parent's diagonal around the "more" button center over 300 ms, or a fade from 0 to 1. The
     * view is made VISIBLE when the animation starts so the reveal can be drawn, and a grid that
     * is already visible is left alone.
     */
    private void expandTabMore() {

        if (subMainTitleTabExpandLayout.getVisibility() != View.VISIBLE) {


            Animator animator;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // 获取更多立即按钮的圆心
                int x = subMainTitleTabMore.getLeft() + subMainTitleTabMore.getWidth() / 2;
                int y = subMainTitleTabMore.getTop() + subMainTitleTabMore.getHeight() / 2;

                // 获取更多布局的爹，获取更多布局的长宽
                View parentView = (View) subMainTitleTabExpandLayout.getParent();
                float finalRadius = (float) Math.hypot(parentView.getWidth(), parentView.getHeight());
                float initialRadius = 0;
                // 创建水波动画
                animator = ViewAnimationUtils.createCircularReveal(subMainTitleTabExpandLayout, x, y, initialRadius, finalRadius);
            } else {
                ObjectAnimator oa = new ObjectAnimator();
                oa.setTarget(subMainTitleTabExpandLayout);
                PropertyValuesHolder phAlpha = PropertyValuesHolder.ofFloat(View.ALPHA.getName(), 0.0f, 1.0f);
                oa.setValues(phAlpha);
                animator = oa;
            }

            //设置动画时长
            animator.setDuration(300);
            //设置动画插值器
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.addListener(new AnimatorListenerAdapter() {


                @Override
                public void onAnimationStart(Animator animation) {
                    subMainTitleTabExpandLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });

            // 开始动画
            animator.start();
        }
    }

    /**
     * Builds the drawer from the personalBusinessMenuType string array, skipping indices 2 and 3.
     * Each item id is the index plus one, so with a six-entry array the ids are 1, 2, 5 and 6,
     * which keeps each id tied to its original array entry. Name and sex come from the local login
     * state until refreshPersonalData replaces them with server data.
     */
    private void initLeftMenuData() {
        String[] menuText = getResources().getStringArray(R.array.personalBusinessMenuType);
        HqPersonalInfoBean hqPersonalInfoBean = new HqPersonalInfoBean();
        List<HqPersonalMenuItemBean> dataList = new ArrayList<>();
        for (int i = 0; i < menuText.length; i++) {
            if (i != 2 && i != 3) {
                HqPersonalMenuItemBean mHqPersonalMenuItemBean = new HqPersonalMenuItemBean();
                mHqPersonalMenuItemBean.itemId = i + 1;
                mHqPersonalMenuItemBean.itemName = menuText[i];
                mHqPersonalMenuItemBean.itemIconId = R.drawable.bg_menu_my_trip5;
                dataList.add(mHqPersonalMenuItemBean);
            }
        }
        hqPersonalInfoBean.companyName = Login.getName();
        hqPersonalInfoBean.department = ResHelper.getString(R.string.user_personal_info_txt);//个人身份
        hqPersonalInfoBean.userName = Login.getName();
        hqPersonalInfoBean.sex = ResHelper.getString(Login.isMaleSex() ? R.string.user_sex_man : R.string.user_sex_woman);
        // 1 stands for male and 0 for female here.
        hqPersonalInfoBean.gender = Login.isMaleSex() ? 1 : 0;//根据性别切换头像
        hqPersonalInfoBean.customerCenturyList = dataList;
        mPersonalCenterLayout.refreshUserInfo(hqPersonalInfoBean);
        mPersonalCenterLayout.setAdImage(null);
    }

    @Override
    public void constructChangeCityUiProcess(CustomerHomeResponseData responseData, boolean isChangeCity) {
        mTabDataList.clear();
        mTabDataList.addAll(responseData.navDataList);
        mTabAdapter.notifyDataSetChanged();
        mTabExpandAdapter.notifyDataSetChanged();
        mCurrentPosition = 0;
        selectPage(mCurrentPosition, isChangeCity);
        if (tempMapView != null) tempMapView.setVisibility(View.GONE);
    }


    @Override
    public void showUnPayBill(final BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        // Code 1 with at least one bill means bills are waiting. Every other case, including a
        // null response, goes on to the notification permission check.
        if (mResponse != null && mResponse.code == 1 && mResponse.data != null && mResponse.data.size() > 0) {
            //若存在待支付账单，先支付有关联的账单订单，后处理授权页面
            showUnPayDialog(mResponse);
        } else {
            //若没有账单，则直接进行授权页面的检测
            NotificationUtils.checkNotificationPermission(this);
        }
    }

    /**
     * Only shown while the screen is resumed. Otherwise no dialog appears, and the notification
     * permission check in the buttons is skipped as well. Paying with more than one bill opens the
     * trip list. With a single bill, order type 14 opens the sub-bus details screen and any other
     * type opens the standard completed order details. Both buttons then check notification
     * permission.
     */
    private void showUnPayDialog(final BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        if (mResumed) {
            SYDialogUtil.showNoCancel(this, R.string.mytrip_tip, ResHelper.getString(R.string.app_has_order_wait_pay), R.string.main_pay_now, R.string.app_cancel, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    if (mResponse.data.size() > 1) {
                        //如果是一个以上的，跳转到订单列表
                        TripsNewActivity.start(HqCustomerMainActivity.this);
                    } else {
                        //如果是一个点，跳转到订单详情
                        OrderPostPayInfoBean mOrderInfo = mResponse.data.get(0);

                        if (mOrderInfo.orderType == 14) {
                            SubBusTripDetailsActivity.start(HqCustomerMainActivity.this, mOrderInfo.orderId, mOrderInfo.orderNo, mOrderInfo.status);
                        } else {
                            CompleteOrderDetailNewActivity.start(HqCustomerMainActivity.this, mOrderInfo.orderId, mOrderInfo.orderNo, mOrderInfo.status);
                        }
                    }
                    NotificationUtils.checkNotificationPermission(HqCustomerMainActivity.this);
                    dialog.dismiss();
                }
            }, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    NotificationUtils.checkNotificationPermission(HqCustomerMainActivity.this);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Three cases. With no fragment in the container, a new container fragment is added. On a city
     * change, the old fragment is swapped for one built from the new scene data. Otherwise the
     * current fragment is shown and gets the new scene data through the "action_select_tab" local
     * broadcast instead of being recreated.
     */
    private void addFragment(UserSceneDetailsResponseData responseData, boolean isChangeCity) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_content);

        if (fragment != null) {
            if (isChangeCity) {
                //切换城市之后把当前的fragment换为新的fragment
                curTransaction.remove(fragment);
                Fragment fragmentRefresh = CustomerContainerFragment.getInstance(responseData);
                curTransaction.replace(R.id.home_fragment_content, fragmentRefresh);
            } else {
                curTransaction.show(fragment);
                Intent intent = new Intent("action_select_tab");
                Bundle bundle = new Bundle();
                bundle.putParcelable("scene_details_data", responseData);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        } else {
            fragment = CustomerContainerFragment.getInstance(responseData);
            curTransaction.add(R.id.home_fragment_content, fragment);
        }
        // commitAllowingStateLoss lets this commit run even after the state has been saved, for
        // example when home data arrives in the background. executePendingTransactions applies it
        // at once, so the next findFragmentById sees the result.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Ignores positions past the end of the list. When usable is "1", navigation type 3 or type 2
     * gets a no-service toast and the tab is not selected; other tabs show the city prompt
     * overlay. Otherwise type 3 opens the daily screen, type 2 opens a web view, and neither
     * changes the selection; any other tab hides the overlay. Only tabs that reach the end are
     * marked selected and passed to addFragment.
     */
    public void selectPage(int position, boolean isChangeCity) {

        if (mTabDataList == null || mTabDataList.size() <= position) {
            return;
        }

        HqCustomerTabNavBean mHqCustomerTabNavBean = mTabDataList.get(position);
        if (mHqCustomerTabNavBean == null) {
            showToast(R.string.error_data);
            return;
        }
        UserSceneDetailsResponseData mUserSceneDetailsResponseData = new UserSceneDetailsResponseData();

        if ("1".equals(mHqCustomerTabNavBean.getUsable())) {
            if (mHqCustomerTabNavBean.getNavigationType() == 3 || mHqCustomerTabNavBean.getType() == 2) {
                showToast(R.string.home_customer_no_service);
                return;
            } else {
                subMainCustomerDialogLayout.setVisibility(View.VISIBLE);
                // Bottom padding of half the combined height of the tab strip, status bar and top
                // bar shifts the overlay content up so it sits centered in the area below them.
                // For example, (120 + 72 + 150) / 2 = 171 px.
                subMainCustomerDialogLayout.setPadding(0, 0, 0, (subMainTitleTabLayout.getHeight() + StatusBarUtils.getStatusBarHeight(this) + mTopbarView.getHeight()) / 2);
            }
        } else {
            if (mHqCustomerTabNavBean.getNavigationType() == 3) {
                SubDailyActivity.start(this, mUserSceneDetailsResponseData.sceneId,
                        "7", mUserSceneDetailsResponseData.couponId);
                return;
            } else if (mHqCustomerTabNavBean.getType() == 2) {
                WebViewActivity.start(HqCustomerMainActivity.this, true,
                        TextUtils.isEmpty(mHqCustomerTabNavBean.getLinkUrl()) ? "https://www.ride-portal.example" : mHqCustomerTabNavBean.getLinkUrl(),
                        false);
                return;
            } else {
                subMainCustomerDialogLayout.setVisibility(View.GONE);
            }
        }
        // Must be set before getShowThirdCar and getNavigationType, which read the tab at
        // mCurrentPosition.
        mCurrentPosition = position;
        // The passenger defaults to the logged-in user, with the own name stored in preferences
        // and the login phone.
        SelectContact selectContact = new SelectContact();
        selectContact.isMe = true;
        selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        selectContact.phone = Login.getPhone();
        mUserSceneDetailsResponseData.hasRiderPassenger = false;
        mUserSceneDetailsResponseData.selectContact = selectContact;
        mUserSceneDetailsResponseData.serviceType = mHqCustomerTabNavBean.getServiceTypeList();
        mUserSceneDetailsResponseData.showThirdCar = getShowThirdCar();
        mUserSceneDetailsResponseData.navigationType = getNavigationType();
        //设置页面选中
        mTabAdapter.setCurrentNavigation(position);
        mTabExpandAdapter.setCurrentNavigation(position);
        addFragment(mUserSceneDetailsResponseData, isChangeCity);
    }

    /**
     * Returns 0 when the selected tab has navigation type 1, and 1 for any other type. It also
     * returns 1 when the list is empty or the position is out of range.
     */
    private int getShowThirdCar() {
        if (mTabDataList == null || mTabDataList.isEmpty() || mTabDataList.size() <= mCurrentPosition || mCurrentPosition < 0) {
            return 1;
        } else {
            return mTabDataList.get(mCurrentPosition).getNavigationType() == 1 ? 0 : 1;
        }
    }

    /**
     * Returns the selected tab's navigation type, or 0 when the list is empty or the position is
     * out of range.
     */
    private int getNavigationType() {
        if (mTabDataList == null || mTabDataList.isEmpty() || mTabDataList.size() <= mCurrentPosition || mCurrentPosition < 0) {
            return 0;
        } else {
            return mTabDataList.get(mCurrentPosition).getNavigationType();
        }
    }

    /**
     * Non-cancelable notice that the tab has no service. Its only button closes the dialog.
     */
    private void showTabNotPermitDialog() {
        if (getContext() != null) {
            SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.home_txt_tip)
                    .setTitleStyle(1)
                    .setTitleGravity(Gravity.LEFT)
                    .setMessage(R.string.home_no_tab_service)
                    .addAction(R.string.home_go_to_pre_tab, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
            SYDialogUtil.showDialog(this, builder);
        }
    }

    @Override
    protected void setListener() {
        // While a confirm page is open, the left button broadcasts a back action to leave that
        // page. At other times it toggles the personal drawer.
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBarMainAdapter.getCenterType() == Const.TEXT_CONFIRM) {
                    //处理关闭
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("action_confirm_back"));
                } else {
                    if (mainDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mainDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mainDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            }
        });
        mTopbarView.setOnCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MAIN_SELECT_CITY is the one onActivityResult handles as a city pick.
                if (mTopBarMainAdapter.getCenterType() == Const.TEXT_NORMAL) {
                    CityPickerNewActivity.start(HqCustomerMainActivity.this,
                            false, true, RequestCodeForResult.MAIN_SELECT_CITY);
                }
            }
        });
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(HqCustomerMainActivity.this);
            }
        });
        mTabAdapter.setOnTabSelectListener(mOnTabSelectListener);
        mTabExpandAdapter.setOnTabSelectListener(mOnTabSelectListener);
        // throttleFirst takes the first click and drops the rest for one second. This stops a fast
        // second tap from starting another reveal while one is still running.
        addSubscribe(RxView.clicks(subMainTitleTabMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        expandTabMore();
                    }
                }));
        //关闭标题更多
        addSubscribe(RxView.clicks(subMainTitleTabExpandLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        closeTabMore();
                    }
                }));
        // Subscribing sets a click listener, which makes the overlay clickable. Taps on it are
        // then used up by the overlay and do not reach the views underneath.
        addSubscribe(RxView.clicks(subMainCustomerDialogLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }));
        //点击回到选择省市页面
        addSubscribe(RxView.clicks(mTvDialogToSelectCity)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CityPickerNewActivity.start(HqCustomerMainActivity.this, false, true, RequestCodeForResult.MAIN_SELECT_CITY);
                    }
                }));


    }

    @Override
    public void onClick(View v) {
        if (!Login.isLogin()) {
            Login.toLogin(getContext());
        }
    }

    /**
     * 处理home键，将应用退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the home key after moving the task to the back. Other keys get the
        // result of the default handling.
        boolean isIntercept = true;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        } else {
            isIntercept = super.onKeyDown(keyCode, event);
        }
        return isIntercept;
    }

    /**
     * 按两次退出程序
     *
     * @return
     */
    @Override
    protected boolean onBackPressedCall() {
        // Back first closes a confirm page, then closes an open drawer, and only then counts
        // toward exiting. Exit needs two presses within 1000 ms. For example, a press at 0 shows
        // the toast, and a second press at 800 stops the IM service and exits. A second press at
        // 1200 shows the toast again and restarts the window from 1200.
        if (mTopBarMainAdapter != null && mTopBarMainAdapter.getCenterType() == Const.TEXT_CONFIRM) {
            //处理关闭
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("action_confirm_back"));
        } else if (mainDrawerLayout != null && mPersonalCenterLayout != null && mainDrawerLayout.isDrawerOpen(mPersonalCenterLayout)) {
            mainDrawerLayout.closeDrawer(mPersonalCenterLayout);
        } else {
            long currentMills = System.currentTimeMillis();
            if (currentMills - mFirstPressBackMills <= 1000) {
                IMSdk.stopService();
                EventBus.getDefault().removeAllStickyEvents();
                ActivityStack.exitApplication();
                return true;
            } else {
                showToast(R.string.main_back_press_toast);
                mFirstPressBackMills = currentMills;
                return false;
            }
        }
        return false;
    }

    @Override
    public void onUpdateMainTopBar(int type) {
        if (mTopBarMainAdapter != null && mTopBarMainAdapter.getCenterType() != type) {
            mTopBarMainAdapter.notifyCenterText(type);
        }
        if (type == Const.TEXT_CONFIRM) {
            subMainTitleTabLayout.setVisibility(View.GONE);
        } else {
            subMainTitleTabLayout.setVisibility(View.VISIBLE);
        }
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent(type == Const.TEXT_CONFIRM ? "action_open_confirm_page" : "action_close_confirm_page"));
    }

    @Override
    public void newVersion(boolean has) {
        if (!has) {
            String adHome = PaxApplication.PF.getAdHome();
            if (!TextUtils.isEmpty(adHome)) {
                List<AdvertHomeBean.AdvertListBean> ads = new Gson().fromJson(adHome, new TypeToken<List<AdvertHomeBean.AdvertListBean>>() {
                }.getType());
                if (ads != null && !ads.isEmpty()) {
                    if (mAdAutoDialog == null) {
                        // The dialog is reused across calls. Its data is only replaced while it is
                        // not showing, and it is shown only while the screen is resumed.
                        mAdAutoDialog = new AdHqDialog();
                    }
                    mAdAutoDialog.setHqAdsCallBackListener(new AdHqDialog.HqAdsCallBack() {
                        @Override
                        public void closeAds() {
                            NotificationUtils.checkNotificationPermission(HqCustomerMainActivity.this);
                        }
                    });
                    if (!mAdAutoDialog.isShowing()) {
                        mAdAutoDialog.setDataList(ads);
                        if (mResumed) {
                            mAdAutoDialog.show(getSupportFragmentManager(), "AdAutoDialog");
                        }
                    }
                    return;
                }
            }
            mPresenter.getUnPayBillData();
        }

    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void updateEmergency() {
        if (mPersonalCenterLayout != null)
            mPersonalCenterLayout.updateSettingInfo();
        if (mTopBarMainAdapter != null) {
            // A stored emergency flag sets the message count to 0, and no flag sets it to 1.
            mTopBarMainAdapter.setMessageCountAndVisible(PaxApplication.PF.getEmergency() ? 0 : 1);
        }
    }

    @Override
    public void refreshPersonalData(HqPersonalInfoBean hqPersonalInfoBean) {
        if (hqPersonalInfoBean != null) {
            // emergencyShow equal to 0 is stored as true for the emergency flag. A null result
            // stores false, and in that case the message count and user info are left as they
            // were.
            PaxApplication.PF.setEmergency(hqPersonalInfoBean.emergencyShow == 0);
            mTopBarMainAdapter.setMessageCountAndVisible(PaxApplication.PF.getEmergency() ? 0 : 1);
            PaxApplication.PF.setLoginHqUserName(hqPersonalInfoBean.userName);
            PaxApplication.PF.setLoginHqOwnUserName(hqPersonalInfoBean.ownName);
            mPersonalCenterLayout.refreshUserInfo(hqPersonalInfoBean);
            refreshTopBar(hqPersonalInfoBean.gender);
        } else {
            PaxApplication.PF.setEmergency(false);
        }
    }

    @Override
    public void closeDrawer() {
        if (mainDrawerLayout != null && mPersonalCenterLayout != null && mainDrawerLayout.isDrawerOpen(mPersonalCenterLayout)) {
            mainDrawerLayout.closeDrawer(mPersonalCenterLayout);
        }
    }

    @Override
    public void showCurrentCityOutOfService() {
        showNoServiceDialog();
    }

    @Override
    public void toSelectCity(@StringRes int msg) {
        if (!PaxAppUtils.isRunning(this)) {
            return;
        }
        if (mSYDialog != null) {
            mSYDialog.dismiss();
        }
        mSYDialog = null;
        SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.splash_txt_tip)
                .setTitleStyle(1)
                .setMessage(msg)
                .addAction(R.string.splash_go_to_select, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        mSYDialog = dialog;
                        CityPickerNewActivity.start(HqCustomerMainActivity.this,
                                false, true, RequestCodeForResult.MAIN_SELECT_CITY);
                    }
                });
        SYDialogUtil.showDialog(this, builder);
    }

    @Override
    public void reLoadHomeData(int msg, final String cityId, final boolean isChangeCity) {
        if (!PaxAppUtils.isRunning(this)) {
            return;
        }
        SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.splash_txt_tip)
                .setTitleStyle(1)
                .setMessage(msg)
                .addAction(R.string.splash_app_retry, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mPresenter.fetchHomeData(cityId, isChangeCity);
                    }
                });
        SYDialogUtil.showDialog(this, builder);
    }

    @Override
    public void isShowPrivacyDialog(boolean isShow, String agreemenId) {
        // No privacy dialog needed means the update check runs now, and newVersion continues the
        // startup chain from there.
        if (!isShow) {
            mUpdateManager.checkUpdate();
        } else {
            mPrivacyPresenter.showPrivacyDialog(this, agreemenId);
        }
    }


    public void refreshTopBar(int gender) {
        if (mTopBarMainAdapter != null)
            mTopBarMainAdapter.refreshLeftView(gender);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        boolean isHandle = true;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCodeForResult.MAIN_SELECT_CITY:
                    // The picked city is read from the "PICK_CITY_RESULT" extra as a
                    // CityListNewData.
                    if (data.getParcelableExtra("PICK_CITY_RESULT") != null) {
                        String cityId = ((CityListNewData) data.getParcelableExtra(
                                "PICK_CITY_RESULT")).cityId;
                        if (mSYDialog != null) {
                            mSYDialog.dismiss();
                        }
                        CityManager.getInstance().setCityId(cityId);
                        mPresenter.fetchHomeData(cityId, true);
                    }
                    break;
                default:
                    isHandle = false;
                    break;
            }
        }
        return isHandle;
    }

    private void checkAndRequestPermission() {
        //检测权限是否已授予
        boolean isGranted = checkPermissionsIsGranted(Const.MAIN_RUNTIME_PERMITION_ARRAYS);
        if (!isGranted) {
            requestPermission(new BasePermissionCallback(HqCustomerMainActivity.this) {
                @Override
                public void onGranted(@Nullable String... permissions) {
                }

                @Override
                public void needAlert(boolean isForever, @Nullable String... permissions) {
                    if (isForever) {
                        String title = ResHelper.getString(R.string.common_security_alert_title);
                        String msg = ResHelper.getString(R.string.common_security_alert_message);
                        SYDialogUtil.showMsgDialog(HqCustomerMainActivity.this, false,
                                title, msg,
                                R.string.credit_security_alert_positive_btn, R.string.app_cancel,
                                new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int index) {
                                        dialog.dismiss();
                                        OpenUrlUtil.openAppDetailSetting(HqCustomerMainActivity.this);
                                        finish();
                                    }
                                }, new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int index) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                }
            }, Const.MAIN_RUNTIME_PERMITION_ARRAYS);
        }
    }

    /**
     * Shared by the strip and the grid. With no current city info, a tab press only shows the
     * no-service prompt. Otherwise the strip scrolls to the chosen tab unless it is already the
     * last fully visible item, the grid is closed, and the tab is selected without a city change.
     * Pressing the tab that is already selected just closes the grid.
     */
    private OnCustomerTabSelectListener mOnTabSelectListener = new OnCustomerTabSelectListener() {
        @Override
        public void onSelect(int position) {
            if (CityManager.getInstance().getCityInfo() == null) {
                showNoServiceDialog();
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) subMainTitleTabListView.getLayoutManager();
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            if (lastPosition != position) {
                manager.scrollToPosition(position);
            }
            closeTabMore();
            selectPage(position, false);
        }

        @Override
        public void onReSelect(int position) {
            closeTabMore();
        }
    };

    /**
     * 城市更换监听广播
     */
    private BroadcastReceiver mCustomerChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_whole_changed_city":
                    String cityName = intent.getExtras().getString("cityName", "");
                    Log.e("main_city", "myLocation.getCityName=" + cityName);
                    if (!TextUtils.isEmpty(cityName)) {
                        String cityId = CityHelper.getCityId(CityFormHelper.getFormCityName(cityName));
                        //城市不在开通城市列表里面时，则是没有服务
                        List<CustomerMainCityEntity> openCityList = CustomerMainCityHelper.getAllCityData();
                        boolean isOpenCity = false;
                        for (CustomerMainCityEntity openCityEntity : openCityList) {
                            if (cityId.equals(openCityEntity.cityId)) {
                                isOpenCity = true;
                                break;
                            }
                        }
                        if (isOpenCity) {
                            CityManager.getInstance().setCityId(cityId);
                            mPresenter.fetchHomeData(cityId, false);
                        } else {
                            showCurrentCityOutOfService();
                        }
                    }
                    break;
                case "action_customer_cancel_order":
                    LocalBroadcastManager.getInstance(HqCustomerMainActivity.this.getContext())
                            .sendBroadcast(new Intent("action_confirm_back"));
                    break;
            }
        }
    };
}
