/*
 * Drives a car-use home screen: a header with company name, date, temperature and weather, a grid
 * of scene modules, a rotating card of pending-approval counts, and a coupon list filtered by
 * type. It is the view half of HomeUseCarNewPresenter. Lifecycle hooks, pull-to-refresh and a tap
 * on the background image ask the presenter for module and coupon data. The presenter answers
 * through the contract callbacks setHomeTopModuleData, setModulesInfo, setApprovalsInfo,
 * adapterListData, dataNullProcess and showBossNameLogOut. initObjects uses views found in
 * findViews, and initData and the listeners use the presenter that initObjects creates. City
 * choice goes through CityPickerActivity and returns in onActivityResult.
 */
package com.valmetor.gbpassenger.homenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.ApplyListActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.adapter.HomeUseCarApprovalCouponListAdapter;
import com.valmetor.gbpassenger.homenew.adapter.HomeUseCarApprovalModuleListAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeMainAdBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalMsgBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarBannerBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.MainNewActivity;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.SwitchUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the presenter's view contract, and its own onClick has no branch that acts; clicks
 * are wired with per-view listeners and RxView streams in setListener instead.
 */
public class HomeUseCarNewFragment extends BaseFragmentWithUIStuff implements HomeUseCarNewContract.HomeUseCarView
        , View.OnClickListener {

    /**
     * Created in initObjects only when still null, so a second initObjects pass keeps the same
     * presenter; both list adapters are handed this same instance.
     */
    private HomeUseCarNewPresenter mPresenter;
    private ImageView homeUsecarApprovalNormalIv;
    private ImageView homeUsecarApprovalBossIv;
    private LinearLayout homeUsecarApprovalTopView;
    private ImageView homeUsecarApprovalCompanyIv;
    private TextView homeUsecarApprovalCompanyTv;
    private ImageView homeUsecarApprovalMsgIv;
    private TextView homeUsecarApprovalDateTv;
    private TextView homeUsecarApprovalTempTv;
    private ImageView homeUsecarApprovalWeatherTv;
    private TextView homeUsecarCompanyCityTv;
    private ImageView homeUsecarCustomerBgIv;

    private CardView homeUsecarProcessView;
    private RecyclerView homeApprovalModuleList;
    private RecyclerView recyclerView;
    private HomeUseCarApprovalModuleListAdapter approvalModuleListAdapter;
    private HomeUseCarApprovalCouponListAdapter approvalCouponListAdapter;
    private GridLayoutManager gridModuleLayoutManager;

    private CardView homeUsecarProcessMessageView;
    private ViewFlipper homeUsecarProcessMsgViewFlipper;

    private RelativeLayout hqAssisantForBossLoginOutTopView;
    private TextView hqAssisantForBossNameTv;
    private TextView hqAssisantForBossLogoutTv;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Receives the result of the assistant-for-boss logout started in setListener. It routes
     * success and error to toast helpers and loading state to the base class progress dialog.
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
     * Returns a new fragment with no arguments each time; parseBundle reads nothing, so no state
     * is passed in this way.
     */
    public static HomeUseCarNewFragment getInstance() {
        return new HomeUseCarNewFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_usecar_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    /**
     * On hide, the message card is hidden only when the flipper holds more than one row (see
     * setViewFlipperState). On show, coupons are reloaded with false, as the other silent reloads
     * do; initData and the background-image tap pass true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setViewFlipperState(hidden);
        if (!hidden) {
            mPresenter.getCouponListData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void findViews() {
        homeUsecarApprovalNormalIv = (ImageView) findViewById(R.id.home_usecar_approval_normal_iv);
        homeUsecarApprovalBossIv = (ImageView) findViewById(R.id.home_usecar_approval_boss_iv);
        homeUsecarApprovalTopView = (LinearLayout) findViewById(R.id.home_usecar_approval_top_view);
        // Pads the header by the status bar height so it starts below the status bar;
        // showBossNameLogOut later moves this padding between this view and the boss bar.
        homeUsecarApprovalTopView.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        homeUsecarApprovalCompanyIv = (ImageView) findViewById(R.id.home_usecar_approval_company_iv);
        homeUsecarApprovalCompanyTv = (TextView) findViewById(R.id.home_usecar_approval_company_tv);

        homeUsecarApprovalMsgIv = (ImageView) findViewById(R.id.home_usecar_approval_msg_iv);
        homeUsecarApprovalDateTv = (TextView) findViewById(R.id.home_usecar_approval_date_tv);
        homeUsecarApprovalTempTv = (TextView) findViewById(R.id.home_usecar_approval_temp_tv);
        homeUsecarApprovalWeatherTv = (ImageView) findViewById(R.id.home_usecar_approval_weather_tv);
        homeUsecarCompanyCityTv = (TextView) findViewById(R.id.home_usecar_company_city_tv);
        homeUsecarCustomerBgIv = (ImageView) findViewById(R.id.home_usecar_customer_bg_iv);

        homeUsecarProcessView = (CardView) findViewById(R.id.home_usecar_process_view);
        homeApprovalModuleList =
                (RecyclerView) findViewById(R.id.home_approval_module_list);


        hqAssisantForBossLoginOutTopView =
                (RelativeLayout) findViewById(R.id.hq_assisant_for_boss_login_out_top_view);
        hqAssisantForBossNameTv =
                (TextView) findViewById(R.id.hq_assisant_for_boss_name_tv);
        hqAssisantForBossLogoutTv =
                (TextView) findViewById(R.id.hq_assisant_for_boss_logout_tv);
        homeUsecarProcessMessageView =
                (CardView) findViewById(R.id.home_usecar_process_message_view);
        homeUsecarProcessMsgViewFlipper =
                (ViewFlipper) findViewById(R.id.home_usecar_process_msg_view_flipper);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Exactly one of the two top bars carries the status-bar padding: the boss logout bar while it
     * is shown, otherwise the approval header. This keeps the content from being pushed down
     * twice. The boss and normal icons are swapped in the same step, and the boss name comes from
     * PaxApplication.PF.
     */
    @Override
    public void showBossNameLogOut(boolean toShow) {
        if (toShow) {
            hqAssisantForBossLoginOutTopView.setVisibility(View.VISIBLE);
            homeUsecarApprovalBossIv.setVisibility(View.VISIBLE);
            homeUsecarApprovalNormalIv.setVisibility(View.GONE);
            hqAssisantForBossNameTv.setText(PaxApplication.PF.getBossName());
            homeUsecarApprovalTopView.setPadding(0, 0, 0, 0);
            hqAssisantForBossLoginOutTopView.setPadding(0
                    , StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            hqAssisantForBossLoginOutTopView.setVisibility(View.GONE);
            homeUsecarApprovalBossIv.setVisibility(View.GONE);
            homeUsecarApprovalNormalIv.setVisibility(View.VISIBLE);
            homeUsecarApprovalTopView.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            hqAssisantForBossLoginOutTopView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void initObjects() {
        if (mPresenter == null) {
            mPresenter = new HomeUseCarNewPresenter(this);
        }
        // Both adapters receive the presenter created just above, so this must run after the null
        // check.
        approvalModuleListAdapter = new HomeUseCarApprovalModuleListAdapter(getContext(), mPresenter);
        approvalCouponListAdapter = new HomeUseCarApprovalCouponListAdapter(getContext(), mPresenter);

        // The module grid starts at 4 columns; setHomeTopModuleData and setModulesInfo reset the
        // span count once the real module count is known.
        gridModuleLayoutManager = new GridLayoutManager(getContext(), 4);
        gridModuleLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        homeApprovalModuleList.setLayoutManager(gridModuleLayoutManager);
        homeApprovalModuleList.setAdapter(approvalModuleListAdapter);

        // A one-column grid lays the coupons out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(approvalCouponListAdapter);
    }


    /**
     * Builds a fixed list of three modules with templetId 1, 2 and 3, each with its own string and
     * icon. Only the first has isApproval false.
     */
    private ArrayList<HomeUseCarApprovalModuleBean> createDefaultModuleList
            () {
        ArrayList<HomeUseCarApprovalModuleBean> moduleBeanArrayList =
                new ArrayList<>();
        HomeUseCarApprovalModuleBean moduleBean =
                new HomeUseCarApprovalModuleBean();
        moduleBean.templetId = 1;
        moduleBean.templetName = ResHelper.getString(R.string.home_usercar_fast_txt);
        moduleBean.iconId = R.mipmap.home_usecar_fast_vehicle_bg;
        moduleBean.isApproval = false;
        moduleBeanArrayList.add(moduleBean);
        HomeUseCarApprovalModuleBean moduleBean1 =
                new HomeUseCarApprovalModuleBean();
        moduleBean1.templetId = 2;
        moduleBean1.templetName = ResHelper.getString(R.string.home_usercar_approval_txt);
        moduleBean1.iconId = R.mipmap.home_usecar_approval_vehicle_bg;
        moduleBean1.isApproval = true;
        moduleBeanArrayList.add(moduleBean1);
        HomeUseCarApprovalModuleBean moduleBean2 =
                new HomeUseCarApprovalModuleBean();
        moduleBean2.templetId = 3;
        moduleBean2.templetName = ResHelper.getString(R.string.home_usercar_travel_txt);
        moduleBean2.iconId = R.mipmap.home_usecar_travel_vehicle_bg;
        moduleBean2.isApproval = true;
        moduleBeanArrayList.add(moduleBean2);

        return moduleBeanArrayList;
    }

    @Override
    protected void initData() {
        StatusBarUtils.getStatusBarHeight(getActivity());

        // The first load requests modules, then coupons with true. It shows the city name already
        // held by CityManager, which onActivityResult keeps in step with the label.
        mPresenter.getApprovalModuleData();

        mPresenter.getCouponListData(true);
        homeUsecarCompanyCityTv.setText(CityManager.getInstance().getCityName());
    }

    @Override
    protected void setListener() {
        // Load-more is turned off in both forms, so the only gesture the layout handles is
        // pull-down refresh.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is closed at once, before the requests start, so it never waits for
                // the presenter's data.
                smartRefreshLayout.finishRefresh();
                mPresenter.getApprovalModuleData();
                mPresenter.getCouponListData(false);
            }
        });
        // Tapping the background image reloads like a pull-down refresh, but asks for coupons with
        // true instead of false.
        homeUsecarCustomerBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.finishRefresh();
                mPresenter.getApprovalModuleData();
                mPresenter.getCouponListData(true);
            }
        });

        // throttleFirst ignores further taps within one second, so the picker opens once per
        // burst. Request code MAIN_SELECT_CITY must match the case in onActivityResult.
        addSubscribe(RxView.clicks(homeUsecarCompanyCityTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CityPickerActivity.start(getActivity(), RequestCodeForResult.MAIN_SELECT_CITY);
                    }
                }));


        // Logout sends the current login phone and the stored assistant phone; the outcome comes
        // back through mListener, which shows a toast and handles the dialog.
        addSubscribe(RxView.clicks(hqAssisantForBossLogoutTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Login.loginAssistantOutBoss(getContext(), Login.getPhone(), PaxApplication.PF.getAssistantPhone(),
                                false, mListener);
                    }
                }));

    }


    /**
     * Acts only on RESULT_OK with a non-null intent, so a cancelled picker leaves the city
     * unchanged. For MAIN_SELECT_CITY it reads the "PICK_CITY_RESULT" parcelable. It stores the
     * city id in CityManager and shows the city name, and skips both if the extra is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCodeForResult.MAIN_SELECT_CITY:
                    CityEntity cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    if (cityEntity != null) {
                        String cityId = cityEntity.getCityId();
                        CityManager.getInstance().setCityId(cityId);
                        homeUsecarCompanyCityTv.setText(cityEntity.getCityName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Hides the coupon area and the message card only when the coupon adapter is missing or empty.
     * After a failed reload, coupons already on screen stay visible.
     */
    @Override
    public void dataNullProcess() {
        if (approvalCouponListAdapter == null || approvalCouponListAdapter.getItemCount() <= 0) {
            smartRefreshLayout.setVisibility(View.GONE);

            homeUsecarProcessMessageView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets shouldRefresh so the next onResume reloads everything. A non-empty list shows the
     * refresh layout with the normal background and hands the adapter only the filtered coupons.
     * For input types [5, 6] the list shows one item. A null or empty list hides the layout and
     * shows the empty-state image.
     */
    @Override
    public void adapterListData(List<HomeUseCarCouponBean> approvalCopounList) {
        shouldRefresh = true;
        if (approvalCopounList != null && approvalCopounList.size() > 0) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            homeUsecarCustomerBgIv.setImageResource(R.mipmap.home_use_car_empty_nor_bg);
            approvalCouponListAdapter.setData(filterCouponListData(approvalCopounList));
        } else {
            smartRefreshLayout.setVisibility(View.GONE);
            homeUsecarCustomerBgIv.setImageResource(R.mipmap.home_use_car_empty_bg);
        }
    }

    /**
     * Keeps coupons whose type lies in 6..16 inclusive, in input order, in a new list; the input
     * list is not modified. Example: types [3, 6, 16, 17] give [6, 16]. Null or empty input gives
     * an empty list, never null.
     */
    private ArrayList<HomeUseCarCouponBean> filterCouponListData(List<HomeUseCarCouponBean> approvalCopounList) {
        ArrayList<HomeUseCarCouponBean> resultList = new ArrayList<>();
        if (approvalCopounList != null && approvalCopounList.size() > 0) {
            for (HomeUseCarCouponBean mHomeUseCarCouponBean :
                    approvalCopounList) {
                if (mHomeUseCarCouponBean.type >= 6 && mHomeUseCarCouponBean.type <= 16) {
                    resultList.add(mHomeUseCarCouponBean);
                }
            }
        }
        return resultList;
    }

    /**
     * 设置标题
     */
    @Override
    public void setHomeTopModuleData(HomeUseCarModuleResponseData moduleResponseData) {
        // Stores userName and ownName through PaxApplication.PF. When goldenUrl is non-empty, it
        // posts a HomeMainAdBean carrying goldenUrl and ruleUrl on the default EventBus for
        // whatever subscribes there.
        if (moduleResponseData != null) {
            PaxApplication.PF.setLoginHqUserName(moduleResponseData.userName);
            PaxApplication.PF.setLoginHqOwnUserName(moduleResponseData.ownName);

            if (!TextUtils.isEmpty(moduleResponseData.goldenUrl)) {
                EventBus.getDefault().post(new HomeMainAdBean(moduleResponseData.goldenUrl, moduleResponseData.ruleUrl));
            }
        }

        if (moduleResponseData != null) {
            ArrayList<HomeUseCarApprovalModuleBean> moduleBeanArrayList =
                    moduleResponseData.senceList;
            if (moduleBeanArrayList != null && moduleBeanArrayList.size() > 0) {
                homeUsecarProcessView.setVisibility(View.VISIBLE);
                // With two or more modules, the grid gets one column per module so all of them fit
                // one row; 3 modules give 3 columns. A single module keeps 4 columns, so it takes
                // a quarter of the width rather than the whole row.
                if (moduleBeanArrayList.size() >= 2) {
                    gridModuleLayoutManager.setSpanCount(moduleBeanArrayList.size());
                } else {
                    gridModuleLayoutManager.setSpanCount(4);
                }
                approvalModuleListAdapter.setData(moduleBeanArrayList);
            } else {
                homeUsecarProcessView.setVisibility(View.GONE);
            }
            // Header text is refreshed only when a response object arrived; a null response leaves
            // the header as it was.
            setTopTitleInfo(moduleResponseData);
        } else {
            // On a null response, the module card is hidden only if the adapter holds nothing yet,
            // so modules from an earlier load stay on screen.
            if (approvalModuleListAdapter != null && approvalModuleListAdapter.getItemCount() <= 0) {
                homeUsecarProcessView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 仅设置场景列表
     */
    @Override
    public void setModulesInfo(List<HomeUseCarApprovalModuleBean> moduleBeanArrayList) {
        if (moduleBeanArrayList != null && moduleBeanArrayList.size() > 0) {
            if (moduleBeanArrayList != null && moduleBeanArrayList.size() > 0) {
                homeUsecarProcessView.setVisibility(View.VISIBLE);
                if (moduleBeanArrayList.size() >= 2) {
                    gridModuleLayoutManager.setSpanCount(moduleBeanArrayList.size());
                } else {
                    gridModuleLayoutManager.setSpanCount(4);
                }
                approvalModuleListAdapter.setData((ArrayList<HomeUseCarApprovalModuleBean>) moduleBeanArrayList);
            } else {
                homeUsecarProcessView.setVisibility(View.GONE);
            }
        } else {
            if (approvalModuleListAdapter != null && approvalModuleListAdapter.getItemCount() <= 0) {
                homeUsecarProcessView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each header field falls back on its own. An empty name clears the company label. The date
     * shows currDate, two spaces and week only when both are present, otherwise today's date in
     * the "MM月dd日" pattern. A weather value gets "°C" appended, otherwise a default string
     * resource is shown.
     */
    private void setTopTitleInfo(HomeUseCarModuleResponseData moduleResponseData) {
        if (!TextUtils.isEmpty(moduleResponseData.name)) {
            homeUsecarApprovalCompanyTv.setText(moduleResponseData.name);
        } else {
            homeUsecarApprovalCompanyTv.setText("");
        }

        if (!TextUtils.isEmpty(moduleResponseData.currDate) && !TextUtils.isEmpty(moduleResponseData.week)) {
            homeUsecarApprovalDateTv.setText(moduleResponseData.currDate + "  " + moduleResponseData.week);
        } else {
            homeUsecarApprovalDateTv.setText(TimeFormatUtils.parseDateToString(new Date(), "MM月dd日"));
        }

        if (!TextUtils.isEmpty(moduleResponseData.weather)) {
            homeUsecarApprovalTempTv.setText(moduleResponseData.weather + "°C");
        } else {
            homeUsecarApprovalTempTv.setText(R.string.home_usercar_approval_temp_txt);
        }
        if (!TextUtils.isEmpty(moduleResponseData.weatherName)) {
            // With a temperature of "25" and a weatherName of "Sunny" this reads "25°C    Sunny".
            // When weatherName is empty, the label is cleared only if no temperature was given
            // above.
            homeUsecarApprovalTempTv.setText(homeUsecarApprovalTempTv.getText() + "    " + moduleResponseData.weatherName);
        } else if (TextUtils.isEmpty(moduleResponseData.weather)) {
            homeUsecarApprovalTempTv.setText("");
        }

        // The weather icon is set from weatherType on every call, even when the temperature and
        // weather text above were empty.
        homeUsecarApprovalWeatherTv.setImageResource(SwitchUtils.findImage(moduleResponseData.weatherType));
    }

    private void setTopBannerViewList(ArrayList<HomeUseCarBannerBean> viewList) {

    }

    /**
     * Acts only when the flipper holds two or more rows. With one row or none, the card keeps the
     * visibility that setApprovalsInfo gave it.
     */
    protected void setViewFlipperState(boolean hidden) {
        if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() > 1) {
            homeUsecarProcessMessageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rebuilds the flipper from scratch: stops it, removes the old rows, then inflates one row per
     * message whose applyNum is above zero. Messages with applyNum 0, 3 and 5 yield two rows.
     */
    @Override
    public void setApprovalsInfo(List<HomeUseCarApprovalMsgBean> msgList) {
        if (msgList != null && msgList.size() > 0) {
            homeUsecarProcessMessageView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() > 0) {
                homeUsecarProcessMsgViewFlipper.stopFlipping();
                homeUsecarProcessMsgViewFlipper.removeAllViewsInLayout();
            }
            View marKetingView;
            TextView homeUsecarApprovalTypeTv;
            TextView homeUsecarApprovalContentTv;
            for (final HomeUseCarApprovalMsgBean msgBean :
                    msgList) {
                if (msgBean.applyNum > 0) {
                    marKetingView = inflater.inflate(R.layout.home_usecar_msg_layout, null);
                    homeUsecarApprovalTypeTv
                            = (TextView) marKetingView.findViewById(R.id.home_usecar_approval_msg_type_tv);
                    homeUsecarApprovalContentTv
                            = (TextView) marKetingView.findViewById(R.id.home_usecar_approval_content_tv);
                    marKetingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only types 1 and 2 navigate. Type 1 casts the host to
                            // MainNewActivity and selects tab 1, so the host must be that
                            // activity. Type 2 opens ApplyListActivity.
                            switch (msgBean.type) {
                                case 1:
                                    ((MainNewActivity) (getActivity())).selectTabLayout(1);
                                    break;
                                case 2:
                                    ApplyListActivity.start(getActivity());
                                    break;
                                case 3:

                                    break;
                                case 4:

                                    break;
                            }

                        }
                    });
                    // Row text is the shared prefix string followed by " n " in a colour and a
                    // suffix chosen by type. Types 1 and 3 use R.color.ve51d44 and types 2 and 4
                    // use R.color.Color_14B98A. For applyNum 3 and type 2 the count reads " 3 ".
                    // Any other type shows the prefix alone.
                    SpannableStringUtils.Builder builder = SpannableStringUtils
                            .getBuilder(getString(R.string.home_usercar_have_n_approval_txt));
                    switch (msgBean.type) {
                        case 1:
                            builder
                                    .append(String.valueOf(" " + msgBean.applyNum + " "))
                                    .setForegroundColor(getContext().getResources().getColor(R.color.ve51d44))
                                    .append(getString(R.string.home_usercar_have_n_haveto_approval_txt));
                            break;
                        case 2:
                            builder
                                    .append(String.valueOf(" " + msgBean.applyNum + " "))
                                    .setForegroundColor(getContext().getResources().getColor(R.color.Color_14B98A))
                                    .append(getString(R.string.home_usercar_have_n_my_approval_txt));
                            break;
                        case 3:
                            builder
                                    .append(String.valueOf(" " + msgBean.applyNum + " "))
                                    .setForegroundColor(getContext().getResources().getColor(R.color.ve51d44))
                                    .append(getString(R.string.home_usercar_have_n_haveto_sec_approval_txt));
                            break;

                        case 4:
                            builder
                                    .append(String.valueOf(" " + msgBean.applyNum + " "))
                                    .setForegroundColor(getContext().getResources().getColor(R.color.Color_14B98A))
                                    .append(getString(R.string.home_usercar_have_n_my_sec_approval_txt));
                            break;
                    }
                    homeUsecarApprovalContentTv.setText(builder.create());
                    if (homeUsecarProcessMsgViewFlipper != null) {
                        homeUsecarProcessMsgViewFlipper.addView(marKetingView);
                    }
                }
            }
            // Two or more rows rotate every 4000 ms. A single row is stopped and shown still. No
            // rows, which happens when every applyNum was 0, hides the card even though the list
            // was non-empty.
            if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() > 1) {
                homeUsecarProcessMsgViewFlipper.setFlipInterval(4000);
                homeUsecarProcessMsgViewFlipper.startFlipping();
            } else if (homeUsecarProcessMsgViewFlipper != null && homeUsecarProcessMsgViewFlipper.getChildCount() == 1) {
                homeUsecarProcessMsgViewFlipper.stopFlipping();
            } else {
                homeUsecarProcessMessageView.setVisibility(View.GONE);
            }

        } else {
            homeUsecarProcessMessageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Set by adapterListData and cleared by onResume. Once coupon data has arrived at least once,
     * each later resume reloads modules and coupons exactly once. A resume before the first data
     * arrives triggers no extra load.
     */
    boolean shouldRefresh;

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            mPresenter.getApprovalModuleData();
            mPresenter.getCouponListData(false);
            shouldRefresh = false;
        }
    }


    /**
     * Shows the logout-success string as a toast; the error path instead maps the code to a
     * message through ErrorCodeTranslation.
     */
    private void showLoginSuccess(UserBean userBean) {
        showToast(getString(R.string.login_activity_loginout_success));
    }

    private void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

}
