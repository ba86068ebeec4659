/*
 * Runs the booking map screen. The passenger pins a pickup point on the map, picks a destination
 * and submits an order through NormalPresenter, which calls back into this fragment through its
 * view methods. Map touch and camera callbacks decide, through isCanGeo, whether a reverse geocode
 * may run. A finished camera move posts a delayed message to NormalHandler, which asks the
 * presenter to geocode; the result brings recommended pickup markers, and the camera may snap to
 * one of them. mIsConfirmView splits the screen into a pick mode and a confirm mode, and
 * switchConfirmView swaps the layouts and marker sets between them. mPresenter is only created
 * when the service-type handler first selects its default, so most paths check it for null.
 */
package com.valmetor.gbpassenger.home.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.TransferSpecialCarBean;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.dispatchorder.data.ChooseOtherDriver;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.container.ContainerFragment;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.container.citychange.OnContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.container.servicetypetag.ServiceTypeTagHandler;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarMaker;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
import com.valmetor.gbpassenger.home.normal.normalorderdetail.NormalOrderDetailLayout;
import com.valmetor.gbpassenger.home.normal.normalorderdetail.NormalOrderDetailPresenter;
import com.valmetor.gbpassenger.home.normal.widget.LocationDetailLLDraggable;
import com.valmetor.gbpassenger.home.normal.widget.RelativeLayoutDragger;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopPresenter;
import com.valmetor.gbpassenger.home.widget.normalextendlayout.ExtendContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.MapExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.main.MainActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StringUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.OkRouteSearchProxy;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.route.OkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkPath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkRouteResult;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteSearch;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapTouchListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMarkerClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NormalFragment extends BaseFragmentWithUIStuff implements NormalContract.View, MapExposedView, ContainerChildListener, IOkRouteSearch.OnRouteSearchListener, View.OnClickListener {

    /**
     * NormalHandler dispatches on these two message codes. Each send first removes any pending
     * message with the same code, so a burst of camera stops or location updates collapses into
     * one request.
     */
    private static final int MSG_GEO = 0;//延时反Geo
    private static final int MSG_MAP_POP = 1;//延时请求附近样式接口
    /**
     * Delay in milliseconds for both delayed messages, MSG_GEO as well as MSG_MAP_POP.
     */
    private static final int MSG_MAP_POP_DELAY = 600;
    private TaxiDatePickerDialog mDatePickerDialog;
    private NormalPresenter mPresenter;//presenter
    private LinearLayout mPickLocationLayout;//日期，时间，location，end location
    private NormalOrderDetailLayout mDetailSettingLayout;//拼车，帮填叫车订单详细
    private LinearLayout mMoreDetailContainerLayout;//下方container
    private View mTvNow;//实时，预约
    private View mTvOrder;//预约
    private View mChooseTimeLayout;//选择时间
    private TextView mOrderTime;//下单时间
    private LinearLayout mLayoutTab;//tab切换，下单时间定位tab
    private ImageView mLocation;//定位bt
    private View mConfirmLocation;

    /**
     * Date last picked in the date dialog. It is handed back to the dialog as its default
     * selection, and closeConfirmView resets it to null.
     */
    private Date mSelectDate = null;
    private Button mCommitOrder;//提交订单
    private OkMapView mMapView;//地图
    private IOkMarker mMyLocationMark; //我的位置标

    private RelativeLayout mEndLocationLayout;//终点位置
    private LinearLayout mBeginLocationLayout;

    private TextView mBeginLocationTv;//始发位置
    private TextView mEndLocationTv;//目的位置

    private OnContainFragmentInteractionListener mListener;

    /* 目前存在的订单 */
    private SparseArray<NormalOrderDetailPresenter> mSettingPresenterList = new SparseArray<>();
    /**
     * Zoom read at ACTION_DOWN. Camera start compares against it: a different zoom means the
     * gesture scaled the map, and an equal zoom means it was a drag.
     */
    private float mFingerDownZoomLevel = 0;//当前放大倍数

    /* 地图资源 */
    private SparseArray<CarMaker> mCarMakerList = new SparseArray<>();
    /**
     * Recommended pickup markers from the latest showRecommendPort. clearSportMarker and
     * addRecommendPortPrivate rebuild the whole list. Element 0 is the starting candidate in
     * autoAttract and the animation probe in camera start.
     */
    private List<RecommendSportMarker> mSportMarkerList = new ArrayList<>();//附近地点列表
    private List<ServiceInfo> mServiceInfoList = new ArrayList<>();
    /**
     * Receives the service types the city offers; only the add and default-selection callbacks do
     * any work. onSelectDefault can only build mPresenter once onServiceTypeAdd has created
     * mCurrentSettingPresenter.
     */
    private ServiceTypeTagHandler<ServiceInfo> mServiceTypeTagHandler = new ServiceTypeTagHandler<>(new
            ServiceTypeTagHandler.ServiceTypeCallBack<ServiceInfo>() {
                @Override
                public void onServiceTypeAdd(List<ServiceInfo> serviceTypeList) {
                    addServiceInfo(serviceTypeList);
                }

                @Override
                public void onServiceTypeRemove(List<ServiceInfo> serviceTypeList) {

                }

                @Override
                public void onServiceTypeRetained(List<ServiceInfo> serviceTypeList) {

                }

                @Override
                public void onSelectDefault(List<ServiceInfo> serviceTypeList) {
                    // First default selection. There is no presenter yet, so the order tab is
                    // selected with code 2 and the presenter is built around the current settings
                    // presenter. The return skips the city recentring below, which needs
                    // mPresenter.
                    if (mPresenter == null) {
                        // 此时mPresenter还未创建
                        selectOderType(2);
                        if (mPresenter == null && mCurrentSettingPresenter != null) {
                            mPresenter = new NormalPresenter(NormalFragment.this, mCurrentSettingPresenter, 2);//创建presenter
                            mDetailSettingLayout.setOrderPresenter(mPresenter);//同时传入presenter
                        }
                        return;
                    }
                    // Later default selections, such as after onCityChange, recentre the map on
                    // the city's coordinate and start a reverse geocode there.
                    CityInfo cityInfo = CityManager.getInstance().getCityInfo();
                    if (cityInfo != null) {//自动定位到城市
                        mPresenter.requestGeoInfoSearch(cityInfo.getLngLat());
                        showLocationInScreenCenter(cityInfo.getLngLat());//moveto screen center
                        L.d("showLocationInScreenCenter", "move to screen center -1");
                    }
                    // The current service type is kept if the city still offers it; otherwise the
                    // screen falls back to code 2.
                    for (ServiceInfo info : serviceTypeList) {
                        if (info.mServiceType == mPresenter.getServiceType()) {
                            return;
                        }
                    }
                    selectOderType(2);
                }
            });
    private IOkCtrl mMapCtrl;//mapCtrl
    private NormalOrderDetailPresenter mCurrentSettingPresenter;
    private ImageView mVoiceInput;
    /**
     * Holds the fragment only weakly, so queued geo and map-pop messages do not keep a destroyed
     * fragment reachable. onDestroy also empties its queue.
     */
    private Handler mGeoDelay = new NormalHandler(this);
    private LinearLayout mLayoutOrderInfo;//下单信息
    private LinearLayout mLayoutConfirmView;
    private TextView mInfoTextView;
    private View mInfoWindowView;
    /**
     * Set by the map-loaded callback. showRecommendPort waits for this flag before it attaches
     * markers.
     */
    private boolean isMapLoaded;

    /**
     * Gate for reverse geocoding. A single-finger touch sets it. Pinches, programmatic recentring,
     * the locate and confirm-location buttons, panel drags, address picks, auto snaps and the
     * confirm view all clear it, so only a user's drag of the map updates the start address.
     */
    private boolean isCanGeo;

    private LocationDetailLLDraggable mLocationDetailLLDraggable;
    /**
     * True while the order confirmation layout is showing. Camera callbacks, marker clicks, info
     * windows, onResumeToFront and the top bar text all branch on it.
     */
    private boolean mIsConfirmView;
    private RelativeLayoutDragger mRelativeLayoutDragger;

    //上方广告
    private View mLocationTabContaner;
    private ExtendContract.ExtendContPresenter mExtendContPresenter;//广告container presenter
    private MapPopPresenter mMapPopPresenter;
    private MapPopLayout mMapPopLayout;

    //上方 container
    private LinearLayout mBoardServiceContain;//滑板业务——container
    private TextView mBoardServiceTitle; //滑板业务title——tv
    private RecyclerView mRvBoardServices;//滑板业务——recycle
    private LinearLayout mGuessLayout;//你想去哪——layout
    private TextView mGuessText;//你想去哪——tv
    private ImageView mGuessClose;//你想去哪——close
    /**
     * Every map touch sets this; a snap or a chosen start address clears it. As a result,
     * autoAttract snaps the camera at most once per touch gesture.
     */
    private boolean mIsNeedAutoAdsorb;//自动点位

    private OkRouteSearchProxy mOkRouteSearchProxy;
    private OkWalkRouteResult mOkWalkRouteResult;

    /**
     * Set by refreshMapStatus. While it is true, the confirm view fetches a walking route,
     * consumes marker clicks and shows the custom info window.
     */
    private boolean isCurrentShareCarType = false;
    /**
     * Makes sure pay-type and car-type data are fetched only on the first selectOderType call that
     * has both presenters.
     */
    private boolean isLoadOrderSettingPresenterData;
    /**
     * Start and end label markers drawn by addMarkerText in confirm mode. closeConfirmView
     * detaches them.
     */
    private List<SportMarker> mTextMarkerList = new ArrayList<>();
    private GuessWhereResp mGuessWhereResp;


    /**
     * Flag from the hosting MainActivity. initData uses it to relabel the now tab and to decide
     * whether the tab row is shown at all.
     */
    int tabFlag;

    private boolean mExtendIsShow;
    private boolean mWifiIsShow;
    //service类型
    public int mServiceType;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_normal;
    }


    @Override
    protected void findViews() {
        mPickLocationLayout = (LinearLayout) findViewById(R.id.home_normal_pick_location);//layout pick llc
        mDetailSettingLayout = (NormalOrderDetailLayout) findViewById(R.id.home_normal_order_detail);//detail setting
        mMoreDetailContainerLayout = (LinearLayout) findViewById(R.id.home_normal_more_container);//
        mTvNow = findViewById(R.id.home_fragment_now_btn);
        mTvOrder = findViewById(R.id.home_normal_order_btn);
        // The order tab starts selected, which matches the code 2 that onSelectDefault picks
        // first.
        mTvOrder.setSelected(true);
        mTvNow.setSelected(false);
        mChooseTimeLayout = findViewById(R.id.home_normal_order_choose_time);//choose time
        mOrderTime = (TextView) findViewById(R.id.home_normal_order_time);//choose time
        mLayoutTab = (LinearLayout) findViewById(R.id.layout_tab_main);//现在、预约，下单时间容器

        mLocation = (ImageView) findViewById(R.id.home_normal_set_my_location);//normal 重新定位
        mConfirmLocation = findViewById(R.id.home_normal_confirm_location);
        mCommitOrder = (Button) findViewById(R.id.home_normal_commit_order);//提交订单
        mMapView = (OkMapView) findViewById(R.id.home_normal_map);//地图view
//        设置起点终点
        mBeginLocationLayout = (LinearLayout) findViewById(R.id.home_normal_begin_address_layout);
        mEndLocationLayout = (RelativeLayout) findViewById(R.id.home_normal_end_address_layout);
        mBeginLocationTv = (TextView) findViewById(R.id.home_normal_begin_address);//起点、
        mEndLocationTv = (TextView) findViewById(R.id.home_normal_end_address);//终点

        mLocationDetailLLDraggable = (LocationDetailLLDraggable) findViewById(R.id.home_draggable_view_container);
        mLayoutConfirmView = (LinearLayout) findViewById(R.id.home_confirm_order_layout);
        mLayoutOrderInfo = (LinearLayout) findViewById(R.id.home_confirm_order_info);

        //------------
        // 滑板业务模块
        mBoardServiceContain = (LinearLayout) findViewById(R.id.layout_main_board_service);
        mBoardServiceTitle = (TextView) findViewById(R.id.tv_main_board_service);
        //初始化dragger
        mRelativeLayoutDragger = (RelativeLayoutDragger) findViewById(R.id.home_draggable_view);
        //初始化広告 container
        mLocationTabContaner = findViewById(R.id.home_normal_location_tab_container);
        //广告view
        mMapPopLayout = (MapPopLayout) findViewById(R.id.home_map_pop_layout);

        mRvBoardServices = (RecyclerView) findViewById(R.id.recycler_view_board_services);
        mGuessLayout = (LinearLayout) findViewById(R.id.home_layout_close_guess_you_to);
        mGuessText = (TextView) findViewById(R.id.home_tv_close_guess_you_to);
        mGuessClose = (ImageView) findViewById(R.id.home_imv_close_guess_you_to);
        mVoiceInput = (ImageView) findViewById(R.id.home_imv_voice_input);

        // Inflates the marker info-window view up front so the info window adapter can reuse a
        // single view.
        inflaterMarkerTips();
    }

    @Override
    protected void parseBundle(Bundle args) {
    }

    @Override
    protected void initObjects() {
        //服务层
        mOkRouteSearchProxy = new OkRouteSearchProxy(getActivity());

        String cityName = CityManager.getInstance().getCityName();
        // Service types, the map-pop presenter and the board-service list are only set up when a
        // city name is known. With no city name, mMapPopPresenter stays null.
        if (!TextUtils.isEmpty(cityName)) {
            initServiceTypeTagsListener(cityName);

            //detail layout setExposedView
            mDetailSettingLayout.setExposedView(this);
            //mapPop
            mMapPopPresenter = new MapPopPresenter(mMapPopLayout);
            mMapPopPresenter.attach(this);
            //服务项切换栏
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRvBoardServices.setLayoutManager(layoutManager);
            mRvBoardServices.setHasFixedSize(true);
        }
    }

    private void initServiceTypeTagsListener(String cityName) {
        // The tag handler compares the city's service list with mServiceInfoList, and that
        // comparison fires the add and default callbacks declared above.
        List<ServiceInfo> serviceInfoList = CityHelper.getServiceType(cityName, 1);
        mServiceTypeTagHandler.analyseServiceTypeTags(serviceInfoList, mServiceInfoList);
    }

    private void showOnlyOpenOrder() {
        // Hides the whole row of now tab, order tab and time, leaving only the booking flow.
        mLayoutTab.setVisibility(View.GONE);
    }

    private void showOpenAll() {
        // Both tabs get the selector background, so the selected state set in selectOderType is
        // drawn.
        mTvNow.setBackgroundResource(R.drawable.selector_tab_bg);
        mTvOrder.setBackgroundResource(R.drawable.selector_tab_bg);

        mTvNow.setVisibility(View.VISIBLE);
        mTvOrder.setVisibility(View.VISIBLE);
    }

    private void addServiceInfo(List<ServiceInfo> serviceTypeList) {
        // Each add replaces the current settings presenter with a new one bound to the detail
        // layout. It is stored under key 2, the order service code. The layout's time selector
        // opens the same date dialog as the time row.
        mCurrentSettingPresenter = new NormalOrderDetailPresenter(mDetailSettingLayout, getChildFragmentManager());
        mCurrentSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                showDatePickDialog();
            }
        });
        if (mCurrentSettingPresenter != null) {
            mSettingPresenterList.put(2, mCurrentSettingPresenter);
            mTvOrder.setVisibility(View.VISIBLE);
        } else if (mDetailSettingLayout != null) {
        }

    }

    @Override
    protected void initData() {
        // Placeholder text until the first geocode result arrives.
        mBeginLocationTv.setText(R.string.home_getting_start_location);
        initMap();
        initElevation();
        // The cast requires the host activity to be MainActivity.
        tabFlag = ((MainActivity) getActivity()).getTabFlag();

        if (tabFlag == 2 || tabFlag == 4) {
            ((TextView) mTvNow).setText(R.string.home_reception_plane);
        }
        if (tabFlag == 3 || tabFlag == 5) {
            ((TextView) mTvNow).setText(R.string.home_send_plane);
        }
        // With flag 1 the tab row is hidden; every other flag shows both tabs.
        if (tabFlag == 1) {
            //具有即时单的cityId
            showOnlyOpenOrder();
        } else {
            showOpenAll();
        }
    }

    private void initMap() {
        // If the map controller is null, none of the map settings and no marker-click listener are
        // installed.
        mMapCtrl = mMapView.getMapController();
        if (null != mMapCtrl) {
            mMapCtrl.setScaleControlsEnabled(false);
            mMapCtrl.setZoomControlsEnabled(false);
            mMapCtrl.setRotateGesturesEnabled(false);
            mMapCtrl.setOverlookingGesturesEnabled(false);
            mMapCtrl.setGestureScaleByMapCenter(true);
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mMapCtrl.setMapCustomEnable(true);
            mMapCtrl.setInfoWindowAdapter(mIOkInfoWindowAdapter);
            mMapCtrl.setLogoPosition(0);

            // Posted so the views are measured first. The logo's bottom margin is the tab
            // container height plus the board-service height, for example 300 px + 200 px = 500
            // px, which keeps the map logo above the bottom panels. The pop layout is raised 88
            // dp.
            mLocationTabContaner.post(new Runnable() {
                @Override
                public void run() {
                    int lgButtom = mLocationTabContaner.getHeight() + mBoardServiceContain.getHeight();
                    mMapCtrl.setLogoBottomMargin(lgButtom);
                    mMapCtrl.setLogoLeftMargin(ScreenHelper.dip2pixels(getContext(), 10));
                    RelativeLayout.LayoutParams mapPopLP = (RelativeLayout.LayoutParams) mMapPopLayout.getLayoutParams();
                    mapPopLP.bottomMargin = ScreenHelper.dip2pixels(NormalFragment.this.getContext(),88);
                    mMapPopLayout.setLayoutParams(mapPopLP);
                }
            });

            mMapCtrl.setOnMarkerClickListener(new OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IOkMarker iOkMarker) {
                    // In confirm mode with a shared-car type the click is consumed; the presenter
                    // checks whether the marker sits at the start or end point, but both outcomes
                    // return true. Everywhere else the method returns false.
                    if (mIsConfirmView && isCurrentShareCarType) {
                        if (mOkRouteSearchProxy != null && iOkMarker.getPosition() != null) {
                            if (!mPresenter.judgeStartOrEndLocation(iOkMarker.getPosition())) {
                                return true;
                            }
                        } else {

                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    private void initElevation() {
        // Gives every floating panel the same elevation dimension so all of them cast the same
        // shadow over the map.
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mMoreDetailContainerLayout, elevation);
        ViewCompat.setElevation(mPickLocationLayout, elevation);
        ViewCompat.setElevation(mLayoutTab, elevation);
        ViewCompat.setElevation(mLocation, elevation);
        ViewCompat.setElevation(mConfirmLocation, elevation);
        ViewCompat.setElevation(mLayoutOrderInfo, elevation);
    }

    @Override
    protected void setListener() {
        // Depends on initObjects and initMap having run: the route proxy and the map controller
        // are used here without null checks.
        mOkRouteSearchProxy.setOnRouteSearchListener(this);
        // The layout's own commit passes true, the same value the commit button passes when the
        // order is a carpool.
        mDetailSettingLayout.setOnSelectedListener(new OrderDetailSettingLayout.OnCommitClickListener() {
            @Override
            public void onCommit() {

                if (mPresenter != null) {
                    mPresenter.commitOrder(true);
                }
            }
        });

        mDetailSettingLayout.setOnCommitTextChangeListener(new OrderDetailSettingLayout.OnCommitTextChangeListener() {
            @Override
            public void onChange(boolean isCarpoolChecked) {
                if (isCarpoolChecked) {
                    mCommitOrder.setText(ResHelper.getString(R.string.home_submit_carpool_text_now));
                } else {
                    mCommitOrder.setText(ResHelper.getString(R.string.home_submit_order_text_now));
                }
            }
        });

        mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
            }
        });
        // RxBinding clicks are throttled to the first click per second, so a quick double tap does
        // not submit twice. A carpool order first needs the person-count dialog: the first tap
        // opens it and marks it shown, and only a later tap submits.
        addSubscribe(RxView.clicks(mCommitOrder).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (mPresenter != null) {//提交订单
                            if (mDetailSettingLayout.isCarpool()) {
                                if (mDetailSettingLayout.isShowedDialog()) {
                                    mPresenter.commitOrder(true);//提交订单
                                } else {
                                    mDetailSettingLayout.choosePersonNumber();
                                    mDetailSettingLayout.setIsCommitShowDialog(true);
                                }
                            } else {
                                mPresenter.commitOrder(false);
                            }
                        }
                    }
                }));


        //显示实时预约界面
        mTvNow.setOnClickListener(new View.OnClickListener() {
            // Asks the parent ContainerFragment to switch to page 1 instead of changing the
            // service mode here. The cast requires the parent to be that class.
            @Override
            public void onClick(View v) {
                ((ContainerFragment) getParentFragment()).selectPage(1);
            }
        });
        /* 显示预约界面 */
        mTvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOderType(2);
            }
        });
        /* 显示日期选择 */
        mChooseTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog();
            }
        });

        /* 关闭你想去哪 */
        mGuessClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuessLayout.setVisibility(View.GONE);
            }
        });

        /* 使用语音输入 */
        mVoiceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(R.string.tip_being_developed);
            }
        });

        // Acts only when the presenter's isLocationChange is true. Geo is blocked and any pending
        // geocode is dropped so a stale message cannot overwrite the start text. With the panel
        // expanded, the panel collapses and the request waits on isRequestLocation until
        // onDragFinishChanged.
        addSubscribe(RxView.clicks(mLocation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (mPresenter != null && mPresenter.isLocationChange()) {//判断定位转化
                            disableGeo();//定位点击时屏蔽反Geo
                            mGeoDelay.removeMessages(MSG_GEO);//反Geo
                            if (mLocationDetailLLDraggable.isExpand()) {
                                switchContentLayout();//关闭
                            }
                            mMapPopPresenter.startPinViewHappyJumping();
                            showToast(R.string.home_location_starting);
                            if (mLocationDetailLLDraggable.isExpand()) {
                                isRequestLocation = true;
                            } else {
                                isRequestLocation = false;
                                mPresenter.requestLocation();
                            }
                        }
                    }
                }));

        // In shared-car mode this fits the first walking path. Otherwise it recentres through the
        // presenter. Both paths pass the confirm panel's measured height, so the presenter can
        // keep the content clear of that panel.
        addSubscribe(RxView.clicks(mConfirmLocation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (isCurrentShareCarType) {
                            if (mOkWalkRouteResult != null && mOkWalkRouteResult != null) {
                                // Reads the first path of the most recent walking route result
                                // stored by onGetRouteResult.
                                OkWalkPath walkPater = mOkWalkRouteResult.getWalkPaths().get(0);
                                if (walkPater != null) {
                                    mPresenter.moveWalkPathToCenter(mMapCtrl, walkPater.getOkWalkSteps(),mLayoutConfirmView.getMeasuredHeight());
                                }
                            }
                        } else {
                            disableGeo();
                            mMapCtrl = mMapView.getMapController();
                            if (null != mMapCtrl && mPresenter != null) {
                                int confirmViewH = mLayoutConfirmView.getMeasuredHeight();
                                mPresenter.moveToCenter(mMapCtrl, confirmViewH);
                            }
                        }
                    }
                }));
        mBoardServiceContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContentLayout();//滑板业务、你想去哪展开
            }
        });

        // The start and end rows open the location picker. onActivityResult maps the two request
        // codes back to onBeginAddSelect and onEndAddSelect.
        addSubscribe(RxView.clicks(mBeginLocationLayout).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (mPresenter != null) {
                            mPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mEndLocationLayout).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (null != mPresenter)
                            mPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                    }
                }));

        // Turns the guess-where suggestion into a PoiInfoBean with its coordinates and handles it
        // as a chosen destination. Nothing happens while the stored response is null or has no
        // location.
        mGuessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoiInfoBean goToPoi = null;
                if (mGuessWhereResp != null && mGuessWhereResp.location != null) {
                    goToPoi = new PoiInfoBean();
                    goToPoi.name = mGuessWhereResp.name;
                    goToPoi.address = mGuessWhereResp.address;
                    goToPoi.city = mGuessWhereResp.city;
                    OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat();
                    lngLat.mLatitude = mGuessWhereResp.location.lat;
                    lngLat.mLongitude = mGuessWhereResp.location.lng;
                    goToPoi.location = lngLat;
                    onEndAddSelect(goToPoi);
                    mGuessLayout.setVisibility(View.GONE);
                }
            }
        });

        /* 地图接口监听 */
        mMapCtrl.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {
            @Override
            public void onMapCameraChangeStart(OkCameraStatus cameraStatus) {
                // Runs in pick mode only. If the zoom differs from the finger-down zoom, for
                // example 16 at touch and 16.5 at start, the gesture counts as scaling and geo is
                // blocked. An equal zoom counts as a drag: the pop hides, idle recommended markers
                // breathe, and the start text returns to its placeholder while geo is allowed.
                if (!mIsConfirmView) {
                    L.i("onMapCamera", "Start");
                    if (mFingerDownZoomLevel != cameraStatus.zoom) {
                        disableGeo();//scale
                        L.i("onMapCamera", "放大");
                    } else {//反Geo
                        L.i("onMapCamera", "拖动");
                        if (mMapPopPresenter != null) {
                            mMapPopPresenter.setCanShow(false);
                            mMapPopPresenter.hidePop();
                        }
                        if (mSportMarkerList != null && mSportMarkerList.size() > 0) {
                            RecommendSportMarker sportMarker = mSportMarkerList.get(0);
                            // Only the first marker's animation state gates the loop. The check
                            // inside the loop then skips any other marker that is still animating
                            // or hidden.
                            if (sportMarker.isAnimatting() == false) {
                                for (int i = 0; i < mSportMarkerList.size(); i++) {
                                    RecommendSportMarker recommendSportMarker = mSportMarkerList.get(i);
                                    if (recommendSportMarker != null && recommendSportMarker.isVisible() && !recommendSportMarker.isAnimatting()) {
                                        recommendSportMarker.breath();
                                    }
                                }
                            }
                        }
                        if (isCanGeo) {
                            mBeginLocationTv.setText(R.string.home_getting_start_location);
                        }
                    }
                }
            }

            @Override
            public void onMapCameraChange(OkCameraStatus cameraStatus) {
                // In confirm mode only the start and end labels rescale. In pick mode the
                // recommended markers rescale above zoom 15 and are all hidden at 15 or below, so
                // zooming out from 16 to 14.8 hides every one of them.
                if (mIsConfirmView) {
                    for (SportMarker sportMarker : mTextMarkerList) {
                        sportMarker.updateMapScale();
                    }
                } else {
                    L.i("onMapCamera", "Change");
                    if (cameraStatus.zoom > 15) {
                        for (RecommendSportMarker sportMarker : mSportMarkerList) {
                            sportMarker.updateMapScale();
                        }
                    } else {
                        inVisibleAllSportMarker();
                    }
                }
            }

            @Override
            public void onMapCameraFinish(OkCameraStatus cameraStatus) {
                // When a pick-mode move ends above zoom 15, labels first pick a side and
                // overlapping markers are hidden, then autoAttract decides whether to snap. A snap
                // blocks geo and disables submit, and the presenter is told in either case whether
                // the pin sits on a recommended point.
                if (!mIsConfirmView) {
                    L.i("onMapCamera", "Finish");
                    if (cameraStatus.zoom > 15) {
                        //非会务模式进行样式判断
                        decideTextTowards();
                        avoidMarkerIntersection();
                    }
                    if (mPresenter != null) {
                        if (autoAttract()) {//自动吸附
                            L.i("onMapCamera", "autoAttract");
                            disableGeo();
                            mCommitOrder.setEnabled(false);
                            mPresenter.notifyRecommendSportAttr(true);
                        } else
                            mPresenter.notifyRecommendSportAttr(false);

                        if (mMapPopPresenter != null)
                            mMapPopPresenter.setCanShow(mPresenter.getServiceType() == 1);
                    }
                    // When geo is allowed, the pin bounces, submit is disabled until a new
                    // estimate arrives, and the geocode is debounced. A new MSG_GEO carrying the
                    // camera status replaces any pending one and fires 600 ms later, so only the
                    // last of several quick drags is geocoded.
                    if (isCanGeo) {
                        L.i("onMapCamera", "isCanGeo:" + cameraStatus.target);
                        if (mMapPopPresenter != null)
                            mMapPopPresenter.startPinViewHappyJumping();
                        mCommitOrder.setEnabled(false);
                        mGeoDelay.removeMessages(MSG_GEO);//刷新geo
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("OkCameraStatus", cameraStatus);
                        message.what = MSG_GEO;
                        message.setData(bundle);
                        mGeoDelay.sendMessageDelayed(message, MSG_MAP_POP_DELAY);
                    } else {
                        L.i("onMapCamera", "can't geo");
                    }
                }
            }
        });

        mMapCtrl.setOnMapTouchListener(new OnMapTouchListener() {
            private boolean isMoreFinger;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch re-arms the auto snap. isMoreFinger lives for the whole gesture: a
                // second pointer marks it as a pinch and blocks geo until the next ACTION_DOWN. A
                // single-finger touch allows geo and collapses an expanded panel.
                mIsNeedAutoAdsorb = true;
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        isMoreFinger = false;
                        L.i("onMapCamera", "finger down");
                        mFingerDownZoomLevel = mMapCtrl.getCameraPosition().zoom;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        isMoreFinger = true;
                        L.i("onMapCamera", "moreFinger");
                        break;

                }
                // Runs on every touch event, including move and up, so the state chosen at DOWN or
                // POINTER_DOWN holds for the rest of the gesture.
                if (isMoreFinger) {
                    disableGeo();//双指放大缩小
                    L.i("onMapCamera", "disable geo");
                } else {
                    enableGeo();//单指移动
                    if (mLocationDetailLLDraggable.isExpand()) {
                        switchContentLayout();//关闭
                    }
                }
            }
        });

        mLocationDetailLLDraggable.setOnPositionChangedListener(new LocationDetailLLDraggable.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int left, int top, int dx, int dy) {

            }

            @Override
            public void onDragFinishChanged(boolean isExpanded) {
                // The end of a panel drag blocks geo, so the panel's motion does not lead to a
                // geocode. A location request deferred by the locate button runs only if the panel
                // ended collapsed; otherwise the deferred request is dropped.
                disableGeo();
                if (isRequestLocation && !isExpanded) {
                    if (mPresenter != null && mPresenter.isLocationChange()) {
                        isRequestLocation = false;
                        mPresenter.requestLocation();
                    }
                } else {
                    isRequestLocation = false;
                }
            }
        });

    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        // A geocode result leads to a fetch of recommended pickup points near that location and
        // city. The presenter returns them through showRecommendPort.
        if (poiInfoBean != null && mPresenter != null) {
            mPresenter.fetchRecommendAddrPoint(poiInfoBean.location, poiInfoBean.city);//附近地点
        }
    }

    /**
     * 发送 geo LngLat
     */
    @Override
    public void sendMapPopMsg(String city, OkLocationInfo.LngLat lngLat) {
        // Debounced like the geo message: the newest coordinate and city replace any pending
        // request, and the MSG_MAP_POP case of NormalHandler handles it 600 ms later.
        mGeoDelay.removeMessages(MSG_MAP_POP);//反Geo
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lngLat", lngLat);
        bundle.putString("city", city);
        message.what = MSG_MAP_POP;
        message.setData(bundle);
        mGeoDelay.sendMessageDelayed(message, MSG_MAP_POP_DELAY);
    }

    @Override
    public void getExtendData() {
        mExtendContPresenter.fetchExtendData();
    }

    /**
     * Set when the locate button is pressed while the panel is expanded; onDragFinishChanged
     * consumes it.
     */
    private boolean isRequestLocation;

    @Override
    public void showBeginLocationHintText(String hintStr) {
        mBeginLocationTv.setHint(hintStr);
    }

    /**
     * Snaps the camera to the nearest recommended point when it lies within 30 dp of the camera
     * target on screen. The scan starts from marker 0 and skips markers without a SportBean. It
     * succeeds only when the nearest marker is visible and a touch has re-armed mIsNeedAutoAdsorb.
     * On success the flag is cleared, every marker stops animating and the chosen marker ripples.
     */
    private boolean autoAttract() {
        if (mSportMarkerList.isEmpty()) return false;
        if (!mIsNeedAutoAdsorb) return false;

        RecommendSportMarker theSport = mSportMarkerList.get(0);
        Point targetPoint = mMapCtrl.getProjection().toScreenLocation(mMapCtrl.getCameraPosition().target);
        Point markPoint = mMapCtrl.getProjection().toScreenLocation(theSport.getSportBean().getLocation());
        // Distances are measured in screen pixels. For example, a target at (540, 900) and a
        // marker at (560, 915) are sqrt(400 + 225) = 25 px apart.
        double minPx = getPx(targetPoint, markPoint);

        for (RecommendSportMarker sport : mSportMarkerList) {
            SportBean sportBean = sport.getSportBean();
            if (sportBean == null) continue;
            OkLocationInfo.LngLat sportLngLat = sportBean.getLocation();
            markPoint = mMapCtrl.getProjection().toScreenLocation(sportLngLat);
            double px = getPx(targetPoint, markPoint);
            // Only a strictly smaller distance replaces the candidate, so on a tie the earlier
            // marker in the list wins.
            if (minPx - px > 0) {
                theSport = sport;
                minPx = px;
            }
        }

        if (!theSport.isVisible()) return false;

        // The threshold is 30 in dip units as converted by TypedValueUtil. It is compared against
        // minPx, which is measured in screen pixels.
        float adsorbSpace = TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30);
        if (mIsNeedAutoAdsorb && minPx <= adsorbSpace) {
            mIsNeedAutoAdsorb = false;
            if (mPresenter != null)
                mPresenter.moveToRecommendSport(theSport);

            for (RecommendSportMarker otherSport : mSportMarkerList) {
                otherSport.stopAnimate();
            }
            theSport.ripple();
            return true;
        }

        return false;
    }

    private double getPx(Point targetPoint, Point markPoint) {
        // Straight-line distance between two screen points.
        return Math.sqrt(Math.pow(targetPoint.x - markPoint.x, 2) + Math.pow(targetPoint.y - markPoint.y, 2));
    }

    /**
     * Used when the zoom is 15 or below and when the confirm view opens.
     */
    private void inVisibleAllSportMarker() {
        for (RecommendSportMarker sportMarker : mSportMarkerList) {
            sportMarker.setVisible(false);
        }
    }

    private void visibleAllSportMarker() {
        for (RecommendSportMarker sportMarker : mSportMarkerList) {
            sportMarker.setVisible(true);
            sportMarker.updateMapScale();
        }
    }


    @Override
    public void onDestroy() {
        // Blocks geo and drops every queued message, so no delayed geocode or pop request reaches
        // the presenter after destruction.
        super.onDestroy();
        disableGeo();
        mGeoDelay.removeCallbacksAndMessages(null);
    }

    private void onDriverSelectMsg(ArrayList<HqDriverBean> driverList) {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifySelectDriverHasChanged(driverList);
        }
    }

    private void onPaxSelectMsg(SelectContact contact) {
        if (contact != null && mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifyPassengerChanged(contact);
        }
    }

    /**
     * 出发地修改
     *
     * @param infoBean
     */
    private void onBeginAddSelect(final PoiInfoBean infoBean) {
        // Blocks geo and auto snap so a geocode or snap cannot replace the chosen start. When
        // enterLocation is present, it overrides location.
        disableGeo();
        mIsNeedAutoAdsorb = false;
        if (infoBean.enterLocation != null) {//坐标进行切换
            infoBean.location = infoBean.enterLocation;
        }
        // After 500 ms the presenter gets the address. Its city id then becomes the global city id
        // and triggers a new guess-where fetch.
        mRelativeLayoutDragger.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.notifyBeginAddressChanged(infoBean);
                    mCityId = mPresenter.getCityId();
                    CityManager.getInstance().setCityId(mCityId);
                    mPresenter.fetchGuessWhere(mCityId);
                }
            }
        }, 500);

    }


    @Override
    public void onEndAddSelect(final PoiInfoBean infoBean) {
        // Delayed 500 ms on the dragger view, like onBeginAddSelect. The panel is collapsed first
        // if it is expanded.
        mRelativeLayoutDragger.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLocationDetailLLDraggable.isExpand()) {
                    switchContentLayout();//关闭
                }
                // A null result clears the destination text and is still passed to the presenter
                // as a cleared destination.
                if (null == infoBean) {
                    mEndLocationTv.setText("");
                } else {
                    if (infoBean.enterLocation != null) {//坐标进行切换
                        infoBean.location = infoBean.enterLocation;
                    }
                    mEndLocationTv.setText(infoBean.name);
                }
                if (mPresenter != null) {
                    mPresenter.notifyEndAddressChanged(infoBean);
                }
            }
        }, 500);
    }


    /**
     * Updated by onBeginAddSelect and onCityChange; set to an empty string when onCityChange gets
     * null city info.
     */
    private String mCityId;

    @Override
    public void confirmViewState(boolean confirmViewState) {
        switchConfirmView(confirmViewState);
    }

    @Override
    public void showBoardServices(String title, List<BoardServiceResp.ServiceBean> serviceBeanList) {
        // An empty title or an empty service list hides both containers and lowers the logo margin
        // to the tab container height alone. Otherwise a new adapter is set and the margin again
        // adds the board height, as in initMap.
        if (TextUtils.isEmpty(title) || (serviceBeanList == null || serviceBeanList.isEmpty())) {
            mMoreDetailContainerLayout.setVisibility(View.GONE);
            mBoardServiceContain.setVisibility(View.GONE);
            if (null != mMapCtrl) {
                int lgButtom = mLocationTabContaner.getHeight();
                mMapCtrl.setLogoBottomMargin(lgButtom);
            }
        } else {
            mMoreDetailContainerLayout.setVisibility(View.VISIBLE);
            mBoardServiceContain.setVisibility(View.VISIBLE);
            mBoardServiceTitle.setText(title);
            BoardServiceAdapter boardServiceAdapter = new BoardServiceAdapter(serviceBeanList);
            mRvBoardServices.setAdapter(boardServiceAdapter);
            if (null != mMapCtrl) {
                int lgButtom = mLocationTabContaner.getHeight() + mBoardServiceContain.getHeight();
                mMapCtrl.setLogoBottomMargin(lgButtom);
            }
        }
    }

    @Override
    public void showGuessWhere(GuessWhereResp guessWhereResp) {
        // The response is stored even when null or empty, so the guess-where click handler sees
        // the cleared state.
        mGuessWhereResp = guessWhereResp;
        if (guessWhereResp != null && !guessWhereResp.isEmpty()) {
            String guessText = guessWhereResp.prefix + guessWhereResp.name;
            String title = StringUtils.addEllipsis(guessText, 13);
            mGuessText.setText(title);
            mGuessLayout.setVisibility(View.VISIBLE);
        } else {
            mGuessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加头尾两个点
     *
     * @param startSport
     * @param endSport
     */
    @Override
    public void addMarkerText(SportBean startSport, SportBean endSport) {
        // If either point is missing, the previous labels stay in place. Otherwise the old labels
        // are dropped from the list and both new labels are attached. In each case exactly one
        // label is then set to face left: the start label if the two overlap, otherwise the end
        // label when endMarker.isRight(startMarker) holds, otherwise the start label.
        if (startSport == null || endSport == null) return;
        mTextMarkerList.clear();
        //draw start marker text
        SportMarker startMarker = new SportMarker(mMapView, startSport);
        startMarker.attach();
        mTextMarkerList.add(startMarker);

        //draw end marker text
        SportMarker endMarker = new SportMarker(mMapView, endSport);
        endMarker.attach();
        mTextMarkerList.add(endMarker);

        if (startMarker.isIntersect(endMarker)) {
            startMarker.setRight(false);
        } else if (endMarker.isRight(startMarker)) {
            endMarker.setRight(false);
        } else {
            startMarker.setRight(false);
        }
    }

    @Override
    public void locationChanged(boolean change) {
        // Stops the pin animation started by a drag or the locate button. The button icon shows
        // whether the presenter reports the location as changed.
        if (mMapPopPresenter != null)
            mMapPopPresenter.stopPinViewJumping();//停止动画
        if (change) {
            mLocation.setImageResource(R.drawable.ic_location_info);
        } else {
            mLocation.setImageResource(R.drawable.icon_location5);
        }
    }

    @Override
    public void setBtnText(String btnText) {
        mCommitOrder.setText(btnText);
    }

    @Override
    public void gotoConfirmView(Date orderDate, int minuteGain, PoiInfoBean beginPoiInfo, PoiInfoBean endPoiInfo) {
        // Needs both addresses and a presenter. For service code 2 the detail layout always takes
        // the new order date, even when the confirm view is already open, so a new time updates
        // it.
        if (beginPoiInfo == null || endPoiInfo == null || mPresenter == null) return;
        boolean useCar = (mPresenter.getServiceType() == 2);
        if (useCar) {
            mDetailSettingLayout.fillUseCarData(orderDate);
        }
        // The remaining steps run only on entry. The time options are prepared first, and the view
        // switches 100 ms later.
        if (mIsConfirmView) return;
        //OrderDetailSettingLayout create timeOption,
        mDetailSettingLayout.showSelectTime(useCar);//获取时间的options
        mRelativeLayoutDragger.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchConfirmView(true);
            }
        }, 100);

    }

    @Override
    public boolean isEnergy() {
        return mDetailSettingLayout.getIsNewEnergy();
    }

    @Override
    public boolean isThirdParty() {
        return mDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public int getCouponId() {
        // The coupon id is held by MainActivity; the cast requires that host.
        return ((MainActivity) getActivity()).getmCouponId();
    }

    /**
     * Request codes pair with their starters: SELECT_STATRT_ADDRESS the start picker,
     * SELECT_END_ADDRESS the end picker, DISPATCH_ORDER the pending screen from gotoOrderPending.
     * Results that aren't OK, or have no extras, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;

        Bundle extras = data.getExtras();
        if (extras == null) return;

        switch (requestCode) {
            // Both pickers return a PoiInfoBean under the same "lat_lng" key. The request code
            // tells a start pick from an end pick.
            case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                PoiInfoBean sPoiInfoBean = extras.getParcelable("lat_lng");
                onBeginAddSelect(sPoiInfoBean);
            }
            break;
            case RequestCodeForResult.SELECT_END_ADDRESS: {
                PoiInfoBean ePoiInfoBean = extras.getParcelable("lat_lng");
                onEndAddSelect(ePoiInfoBean);
                break;
            }
            // Passenger and driver selections are forwarded to the current settings presenter.
            case RequestCodeForResult.SELECT_PAX: {
                SelectContact contact = extras.getParcelable("pax_selector");
                onPaxSelectMsg(contact);
                break;
            }
            case RequestCodeForResult.SELECT_DRIVER: {
                ArrayList<HqDriverBean> driverList = extras.getParcelableArrayList("drivers");
                onDriverSelectMsg(driverList);
                break;
            }
            // The dispatch screen can report that another driver should be chosen.
            // chooseOtherDriver then offers to resubmit.
            case RequestCodeForResult.DISPATCH_ORDER: {
                ChooseOtherDriver chooseOtherDriver = (ChooseOtherDriver) extras.getParcelable("ChooseOtherDriver");
                if (chooseOtherDriver != null && chooseOtherDriver.chooseOther == true) {
                    chooseOtherDriver();
                }
            }
        }
    }

    /**
     * Accept clears the selected drivers with an empty list and submits again through
     * commitOrder(false). Cancel only closes the dialog.
     */
    private void chooseOtherDriver() {
        String title = ResHelper.getString(R.string.home_dispatch_order_no_driver_response);
        SYDialogUtil.showNoCancel2(getActivity(), R.string.home_txt_tip, title, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                if (mPresenter != null && mCurrentSettingPresenter != null) {
                    mCurrentSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
                    mPresenter.commitOrder(false);
                }
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择订单类型
     *
     * @param serviceCode
     */
    private void selectOderType(int serviceCode) {
        // The tabs' selected state still holds the previous mode at this point. The map pop is
        // registered only when switching into code 1 from another mode, and unregistered and
        // hidden only when switching into code 2.
        mServiceType = serviceCode;
        if (!mTvNow.isSelected() && serviceCode == 1) {
            if (mMapPopPresenter != null) {
                mMapPopPresenter.registerMapPop();
                mMapPopPresenter.setCanShow(true);
            }
        } else if (!mTvOrder.isSelected() && serviceCode == 2) {
            if (mMapPopPresenter != null) {
                mMapPopPresenter.unregisterMapPop();
                mMapPopPresenter.setCanShow(false);
                mMapPopPresenter.hidePop();
            }
        }
        // The tab states are updated after that comparison; the time row is shown only for code 2.
        mTvNow.setSelected(serviceCode == 1);
        mTvOrder.setSelected(serviceCode == 2);
        mChooseTimeLayout.setVisibility(serviceCode == 1 ? View.GONE : View.VISIBLE);

        // Binds the current settings presenter and tells both presenters about the mode. The
        // settings presenter hears about the city first through mCityId and then, on the first
        // call only, through the presenter's city id, just before pay and car types load.
        if (mCurrentSettingPresenter != null) {
            mDetailSettingLayout.setPresenter(mCurrentSettingPresenter);
            mCurrentSettingPresenter.notifyCityInfoHasChanged(mCityId);
            if (mPresenter != null) {
                mPresenter.notifyServiceModeChanged(serviceCode, mCurrentSettingPresenter);

                // On later calls the pay and car data are not fetched again, even after
                // onServiceTypeAdd has created a new settings presenter.
                if (!isLoadOrderSettingPresenterData) {
                    isLoadOrderSettingPresenterData = true;
                    mCurrentSettingPresenter.notifyCityInfoHasChanged(mPresenter.getCityId());
                    mCurrentSettingPresenter.fetchPayTypeDescribe();
                    mCurrentSettingPresenter.fetchCarTypeInfo();
                }

            }
        }
    }

    private void switchContentLayout() {
        // Toggles the location panel. Expanded, its top sits at the container height minus the
        // panel height, so the whole panel shows. Collapsed, only the tab container and a visible
        // board row remain: a 1600 px container with a 300 px tab and a 200 px board puts the top
        // at 1100 px.
        ViewDragHelper dragHelper = mRelativeLayoutDragger.getDragger();
        //bottom top
        int boardViewH = 0;
        if (mBoardServiceContain != null
                && mBoardServiceContain.getVisibility() == View.VISIBLE) {
            boardViewH = mBoardServiceContain.getMeasuredHeight();
        }
        // postInvalidateOnAnimation below asks for the next animation frame after the slide
        // starts.
        if (!mLocationDetailLLDraggable.isExpand()) {
            dragHelper.smoothSlideViewTo(mLocationDetailLLDraggable, 0, mRelativeLayoutDragger.getHeight() - mLocationDetailLLDraggable.getMeasuredHeight());
        } else {
            dragHelper.smoothSlideViewTo(mLocationDetailLLDraggable, 0, mRelativeLayoutDragger.getHeight() - mLocationTabContaner.getMeasuredHeight() - boardViewH);
        }
        ViewCompat.postInvalidateOnAnimation(mRelativeLayoutDragger);
    }


    @Override
    public void showDatePickDialog() {
        if (mPresenter != null) {
            // The dialog is created once and its listener reuses it. Each pick is stored for the
            // next opening and passed to the presenter.
            if (mDatePickerDialog == null) {
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date date, Date selectedDate) {
                        mSelectDate = selectedDate;
                        mPresenter.notifyOrderTimeChanged(date, selectedDate);
                    }
                });

            }
            // Skipped while the dialog is showing. Otherwise each show resets it to 7 days,
            // 5-minute steps, the presenter's earliest order time and the last pick.
            if (!mDatePickerDialog.isShowing()) {
                mDatePickerDialog.setShowDays(7);
                mDatePickerDialog.setMinuteStep(5);
                mDatePickerDialog.setStartDate(mPresenter.getOrderBeginTime());
                mDatePickerDialog.setDefaultSelectDate(mSelectDate);
                mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
            }
        }
    }

    @Override
    public void showMyLocation(OkLocationInfo.LngLat location) {
        // NaN or infinite coordinates are ignored before any marker work.
        if (Double.isNaN(location.mLatitude) || Double.isNaN(location.mLongitude) || Double.isInfinite(location.mLatitude) || Double.isInfinite(location.mLongitude)) {
            return;
        }
        // The marker is created lazily on the first valid location, centred on the point, and
        // registered with the map view; later calls only move it.
        if (mMyLocationMark == null) {
            Bitmap oBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_new);
            IOkMarkerOptions oMarkOption = mMapCtrl.getMarkerOptions()
                    .position(location)
                    .icon(oBitMap)
                    .zIndex(Integer.MAX_VALUE)
                    .anchor(0.5f, 0.5f);
            IOkMarker oMarker = mMapCtrl.addMarker(oMarkOption);
            // After creation the z-index is set to 200, replacing the value given in the options.
            oMarker.zIndex(200);
            mMyLocationMark = oMarker;
            mMapView.setLocationMarker(mMyLocationMark);
        }
        mMyLocationMark.setPosition(location);
    }

    @Override
    public void showBeginLocationText(String beginAddrStr) {
        // Stops the pin bounce started by a drag or the locate button. The call is made without a
        // null check on mMapPopPresenter.
        mMapPopPresenter.stopPinViewJumping();
        mBeginLocationTv.setText(beginAddrStr);
    }

    @Override
    public void showLocationInScreenCenter(final OkLocationInfo.LngLat location) {
        // Blocks geo so this programmatic move does not geocode. The work is posted so the map
        // view has its size.
        disableGeo();
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                // The point used as screen centre is raised 88 dp, and by two thirds of the
                // container height while the panel is expanded. Example: a 1920 px map, 264 px for
                // 88 dp and a 600 px container give 960 - 400 - 264 = 296 px.
                int offsetY = ScreenHelper.dip2pixels(getContext(),88);
                if (mLocationDetailLLDraggable.isExpand()) {//bias 位置选择展开
                    int height = mMoreDetailContainerLayout.getMeasuredHeight();
                    int bias = (int) (height * 2.0f / 3);
                    mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - bias - offsetY);
                } else {
                    mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - offsetY);
                }

                mMapCtrl.animateMapStatus(location, 16, 500);
            }
        });
    }

    @Override
    public void showLocationInScreenCenterWithoutZoom(final PoiInfoBean poiInfoBean) {
        // Same centring rule as showLocationInScreenCenter, but the animateMapStatus call passes
        // no zoom argument.
        disableGeo();
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                int offsetY = ScreenHelper.dip2pixels(getContext(),88);
                if (mLocationDetailLLDraggable.isExpand()) {//bias 剧中
                    int height = mMoreDetailContainerLayout.getMeasuredHeight();
                    int bias = (int) (height * 2.0f / 3);
                    mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - bias - offsetY);
                } else {
                    mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - offsetY);
                }
                mMapCtrl.animateMapStatus(poiInfoBean.location, 100);
            }
        });
    }

    @Override
    public void showCityIsNotInService(boolean cityIsNotInService) {
        // Submit is disabled whatever the flag says.
        mCommitOrder.setEnabled(false);
    }

    @Override
    public void showOrderDateString(String orderDateString) {
        mOrderTime.setText(orderDateString);
    }

    @Override
    public void showSomeCarsAreGone(List<CarInfo> carInfos) {
        // Markers are looked up by driver id. The id is removed from the map even when no marker
        // exists for it.
        if (carInfos != null && !carInfos.isEmpty()) {
            for (CarInfo carInfo : carInfos) {
                CarMaker maker = mCarMakerList.get(carInfo.getDriverId());
                if (maker != null) maker.detach();
                mCarMakerList.remove(carInfo.getDriverId());
            }
        }
    }

    @Override
    public void showSomeNewCars(List<CarInfo> carInfos, long duration) {
        // Each new car marker is keyed by driver id, so later gone and still-here updates can find
        // it.
        if (carInfos != null && !carInfos.isEmpty()) {
            for (CarInfo carInfo : carInfos) {
                CarMaker maker = new CarMaker(mMapView, carInfo);
                mCarMakerList.put(carInfo.getDriverId(), maker);
                maker.attach();
            }
        }
    }

    @Override
    public void showSomeStillHereCars(List<CarInfo> carInfos, long duration) {
        // Cars still present animate to their new info over the given duration. Ids with no marker
        // are ignored.
        if (carInfos != null && !carInfos.isEmpty()) {
            for (CarInfo carInfo : carInfos) {
                CarMaker maker = mCarMakerList.get(carInfo.getDriverId());
                if (maker != null) {
                    maker.updateCarInfo(carInfo, duration);
                }
            }
        }
    }

    @Override
    public void showRecommendPort(final List<SportBean> sportBeans) {
        // Old markers are always detached first, so a new list fully replaces the previous one.
        clearSportMarker();
        if (isMapLoaded) {
            addRecommendPortPrivate(sportBeans);
        } else {
            // Before the map has loaded, this replaces the loaded listener set in setListener with
            // one that removes itself, sets the flag and adds the markers.
            mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mMapCtrl.setOnMapLoadedListener(null);
                    isMapLoaded = true;
                    addRecommendPortPrivate(sportBeans);
                }
            });
        }
    }

    /**
     * Attaches one marker per bean. At zoom 15 or below they are hidden; above it they get the
     * same label side, overlap and snap passes as a finished camera move.
     */
    private void addRecommendPortPrivate(List<SportBean> sportBeans) {
        for (SportBean sportBean : sportBeans) {
            RecommendSportMarker marker = new RecommendSportMarker(mMapView, sportBean);
            marker.attach();
            mSportMarkerList.add(marker);
        }
        // The zoom threshold of 15 matches the one in the camera callbacks.
        if (mMapCtrl.getCameraPosition().zoom <= 15) {
            inVisibleAllSportMarker();
        } else {
            decideTextTowards();
            avoidMarkerIntersection();
            autoAttract();
        }
    }

    private void decideTextTowards() {
        // Every marker first faces right. At its first overlap with another marker it faces left,
        // and the other marker is set right if the overlap also holds the other way. A later
        // marker's turn can reset an earlier choice.
        for (int i = 0; i < mSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = mSportMarkerList.get(i);
            theSport.setRight(true);
            for (int j = 0; j < mSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = mSportMarkerList.get(j);
                if (otherSport.equals(theSport)) continue;
                if (theSport.isIntersect(otherSport)) {
                    theSport.setRight(false);
                    if (otherSport.isIntersect(theSport))
                        otherSport.setRight(true);
                    break;
                }
            }
        }
    }

    private void avoidMarkerIntersection() {
        // Every marker is made visible and breathing, then hidden if it overlaps any other marker.
        // The pass compares all pairs, so its cost grows with the square of the marker count.
        for (int i = 0; i < mSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = mSportMarkerList.get(i);
            theSport.setVisible(true);
            theSport.breath();

            for (int j = 0; j < mSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = mSportMarkerList.get(j);
                if (otherSport.equals(theSport)) continue;
                if (theSport.isIntersect(otherSport)) {
                    theSport.setVisible(false);
                    break;
                }
            }
        }
    }

    private void clearSportMarker() {
        // Detaches every marker from the map before clearing the list.
        for (RecommendSportMarker sportMarker : mSportMarkerList) {
            sportMarker.detach();
        }
        mSportMarkerList.clear();
    }

    private void enableGeo() {
        // enableGeo is called only from the single-finger touch path.
        isCanGeo = true;
    }

    private void disableGeo() {
        isCanGeo = false;
    }

    @Override
    public void showEstimateInfo(String cost, String adverb, String tip) {
        // Only a successful estimate, a commit error or the area map actions re-enable submit;
        // estimate errors, city checks and car-type failures disable it.
        mCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String showYuanBuChongZhi, String show99Pin, String highPriceGone) {
        mCommitOrder.setEnabled(false);
    }

    @Override
    public void showCommitSuccess(OrderResult result) {
        // A returnCode of 1, or a missing presenter, goes straight to the pending screen.
        // Otherwise the service type is stamped on the result and a solution from
        // ResultSolutionFactory handles it.
        if (result.returnCode == 1 || mPresenter == null) {
            gotoOrderPending(result);
            return;
        }
        result.serviceType = mPresenter.getServiceType();
        IResultSolution solution = ResultSolutionFactory.makeSolution(result, this, mPresenter.getOrderSubmitPresenter());//createOder success
        solution.execute();
    }

    @Override
    public void showCommitError(String error) {
        if (!TextUtils.isEmpty(error))
            showToast(error);
        // Submit is re-enabled so the user can retry after the toast.
        mCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String error) {

    }

    @Override
    public void showAccountNoMoney(String info) {

    }

    @Override
    public void showAccountHasPostPayOrder() {

    }

    @Override
    public void showCanNotSelectDriver(String error) {
        if (!TextUtils.isEmpty(error))
            showToast(error);
    }


    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        // Accept runs submitRun before it dismisses the dialog; cancel only dismisses.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                submitRun.run();
                dialog.dismiss();
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult result) {
        // Started with DISPATCH_ORDER so its result comes back to onActivityResult.
        DispatchOrderActivity.start(NormalFragment.this.getActivity(), result, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifyBizStatusChanged();
        }
    }

    @Override
    public void showEstimateError() {
        mCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType carType) {
        if (mPresenter != null) {
            // A successful car-type load starts the presenter's tracking of nearby cars around the
            // pin.
            mPresenter.registerNearCarsNearPinLocation();
        }
    }

    @Override
    public void showLoadCarTypeError() {
        mCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayEntity) {
        if (mPresenter != null) {
            mPresenter.notifyPayTypeChanged();
        }

    }

    @Override
    public void estimateInProgress(boolean inProgress) {
        // This only disables; showEstimateInfo is what enables submit again.
        if (inProgress) {
            mCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean isCanClick) {
        // Changes only clickability, not the enabled state set elsewhere.
        mCommitOrder.setClickable(isCanClick);
    }

    @Override
    public void isShowThirdParty(boolean isShowThirdParty) {
        mDetailSettingLayout.isShowThirdParty(isShowThirdParty);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass runs first, then an expanded panel is collapsed.
        if (mLocationDetailLLDraggable.isExpand()) {
            switchContentLayout();//关闭
        }
    }


    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {

        // Null city info clears mCityId. An unchanged city id is ignored.
        if (cityInfo == null) {
            mCityId = "";
        } else if (!TextUtils.equals(mCityId, cityInfo.getCityId())) {
            mCityId = cityInfo.getCityId();
            // For a new city, service types are compared again, which may fire the default
            // selection that recentres the map. With a presenter, the guess banner is cleared and
            // board services and guess-where are fetched for the new city.
            List<ServiceInfo> serviceInfoList = CityHelper.getServiceType(cityName, 1);
            mServiceTypeTagHandler.analyseServiceTypeTags(serviceInfoList, mServiceInfoList);
            if (mPresenter != null) {
                showGuessWhere(null);//empty
                mPresenter.fetchBoardService(mCityId);//切换城市获取滑板服务
                mPresenter.fetchGuessWhere(mCityId);//猜你去哪获取
            }
        }

    }

    @Override
    public void onResumeToFront() {
        // Skipped while the confirm view is open.
        if (mPresenter != null && !mIsConfirmView) {
            mPresenter.onResumeToFront();
        }
    }

    @Override
    public void onNavigationSelected(int beforeId, int nowId) {
        if (mListener != null) {
            // The top bar text follows the current mode.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }

    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        switchConfirmView(false);
    }

    /**
     * Applies a transferred booking. The type is applied only when the presenter is in mode 2.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean transferSpecialCarBean) {
        if (mPresenter != null && mPresenter.getServiceType() == 2) {
            selectOderType(transferSpecialCarBean.type);
        }
        if (transferSpecialCarBean.type == 2) {
            if (mPresenter != null) {
                // For type 2 the booking date is parsed with the pattern shown and set as the
                // order time relative to now.
                mSelectDate = TimeUtils.getDate(transferSpecialCarBean.bookingDate, "yyyy-MM-dd HH:mm:ss");
                mPresenter.notifyOrderTimeChanged(new Date(), mSelectDate);
            }
        }
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.resetPassengerChanged();
        }
        // The passenger is reset, then the addresses go through the same 500 ms delayed paths as
        // picker results.
        if (transferSpecialCarBean.upAddr != null) {
            onBeginAddSelect(transferSpecialCarBean.upAddr);
        }
        if (transferSpecialCarBean.offAddr != null) {
            onEndAddSelect(transferSpecialCarBean.offAddr);
        }
    }

    /**
     * 切换下单界面
     *
     * @param isConfirmView
     */
    private void switchConfirmView(boolean isConfirmView) {
        // The flag changes before the presenter and the top bar are notified. The detail layout is
        // reset on opening, and closing removes mServiceType from PaxApplication.PF.
        mIsConfirmView = isConfirmView;
        if (mPresenter != null) {
            mPresenter.notifyPagerStatueChange(isConfirmView);
        }
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        // The confirm panel and the location panel are never visible at the same time.
        mLayoutConfirmView.setVisibility(isConfirmView ? View.VISIBLE : View.GONE);
        mLocationDetailLLDraggable.setVisibility(isConfirmView ? View.GONE : View.VISIBLE);
        if (isConfirmView) {
            mDetailSettingLayout.resetStatus();
        }

        if (isConfirmView) {
            openConfirmView();
        } else {
            closeConfirmView();
            PaxApplication.PF.removeServiceType(mServiceType);
        }
    }

    private void openConfirmView() {
        // Blocks geo, hides the pop layout and, when a controller and presenter exist, hides the
        // recommended markers.
        disableGeo();
        mMapPopLayout.setVisibility(View.GONE);
        mMapCtrl = mMapView.getMapController();
        if (null != mMapCtrl && mPresenter != null) {
            inVisibleAllSportMarker();
            // Posted with no delay so the confirm layout is measured before the presenter draws
            // the start and end marks above it.
            mLayoutConfirmView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int confirmViewH = mLayoutConfirmView.getMeasuredHeight();
                    mPresenter.drawStartAndEndMark(mMapCtrl, confirmViewH);
                }
            }, 0);
        }

    }

    private void closeConfirmView() {
        // Returns to pick mode: the destination text, picked date, presenter end address and order
        // time are cleared, and the start, end and label markers are removed.
        mEndLocationTv.setText("");
        mSelectDate = null;
        mMapPopLayout.setVisibility(View.VISIBLE);
        if (mPresenter != null) {
            mPresenter.notifyEndAddressChanged(null);
            mPresenter.notifyOrderTimeChanged(null, null);
            mPresenter.clearStartAndEndMark(mMapCtrl);
        }
        for (SportMarker sm: mTextMarkerList) {
            sm.detach();
        }
        mTextMarkerList.clear();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; otherwise onAttach throws.
        if (context instanceof OnContainFragmentInteractionListener) {
            mListener = (OnContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onGetRouteResult(int type, OkRouteResult routeResult) {
        // Type 1000 with a walking result is stored for the confirm-location button and drawn by
        // the presenter, with the confirm panel's height passed as padding.
        if (type == 1000 && routeResult instanceof OkWalkRouteResult) {
            mOkWalkRouteResult = (OkWalkRouteResult) routeResult;
            if (null != mMapCtrl) {
                mPresenter.walkRouteProcess(mMapCtrl, mOkWalkRouteResult,mLayoutConfirmView.getMeasuredHeight());
            }
        }
    }

    private void render(IOkMarker marker) {
        // One shared view is reused for every marker, and only its text changes.
        if (mInfoTextView != null) {
            mInfoTextView.setText(marker.getTitle());
        }
    }

    IOkInfoWindowAdapter mIOkInfoWindowAdapter = new IOkInfoWindowAdapter() {

        @Override
        public View getInfoWindow(IOkMarker marker) {
            // The custom window is used only in confirm mode with a shared-car type, and is
            // inflated again if missing. In all other cases the method returns null.
            if (mIsConfirmView && isCurrentShareCarType) {
                if (mInfoWindowView == null || mInfoTextView == null) {
                    inflaterMarkerTips();
                }
                render(marker);
                return mInfoWindowView;
            } else {
                return null;
            }
        }

        @Override
        public int getWindowOffsetY(IOkMarker iOkMarker) {
            return 0;
        }

    };

    private void inflaterMarkerTips() {
        // Inflated with a null parent, because the map shows the view on its own.
        mInfoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_marker_info_window, null);
        mInfoTextView = (TextView) mInfoWindowView.findViewById(R.id.marker_tips_text);
    }

    @Override
    public void refreshMapStatus(boolean isCurrentShareCarType) {

        // For a shared-car type, starts a route search with the presenter's walk route options
        // when it returns any. Otherwise it recentres after 100 ms so the confirm layout has its
        // measured height.
        this.isCurrentShareCarType = isCurrentShareCarType;
        if (isCurrentShareCarType) {
            if (mPresenter.fetchWalkRouteOptions() != null)
                mOkRouteSearchProxy.drivingSearch(mPresenter.fetchWalkRouteOptions());
        } else {
            mLayoutConfirmView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.moveToCenter(mMapCtrl, mLayoutConfirmView.getMeasuredHeight());
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ll_back id is handled: it collapses an expanded panel.
        switch (v.getId()) {
            case R.id.ll_back:
                if (mLocationDetailLLDraggable.isExpand()) {
                    switchContentLayout();//关闭
                }
                break;
        }
    }

    private static class NormalHandler extends Handler {
        /**
         * A weak reference lets the fragment be collected while messages are still queued.
         */
        private WeakReference<NormalFragment> mWeakReference;

        public NormalHandler(NormalFragment activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            NormalFragment activity = mWeakReference.get();
            // Returns quietly if the fragment is gone or a message carries no data bundle.
            if (activity == null) return;

            if (message == null || message.getData() == null) return;
            NormalPresenter presenter = activity.mPresenter;
            switch (message.what) {
                //反GEO
                case MSG_GEO: {
                    OkCameraStatus cameraStatus = message.getData().getParcelable("OkCameraStatus");
                    if (cameraStatus != null && presenter != null) {
                        L.i("GeoDelay", "geoing " + cameraStatus.target);
                        presenter.requestGeoInfoSearch(cameraStatus.target);
                    }
                    break;
                }
                //MapPop
                case MSG_MAP_POP: {
                    // In mode 2 the pop is hidden and no pop data is requested.
                    if (presenter != null && presenter.getServiceType() == 2) {
                        if (activity.mMapPopPresenter != null) {
                            activity.mMapPopPresenter.setCanShow(false);
                            activity.mMapPopPresenter.hidePop();
                        }
                        break;//进入预约，不走geo
                    }
                    //location
                    OkLocationInfo.LngLat locationInfo = message.getData().getParcelable("lngLat");
                    String cityId = message.getData().getString("city");
                    CarTypeResponse.CarType carType = null;
                    if (activity.mCurrentSettingPresenter != null) {//请求广告
                        carType = activity.mCurrentSettingPresenter.getCarType();
                    }
                    if (presenter != null) {
                        // Pop data is requested with the service type, the coordinate, the value
                        // sent under the "city" key and the current car type's group id, which is
                        // an empty string when no car type is known.
                        String groupId = carType == null ? "" : carType.groupId;
                        activity.mMapPopPresenter.fetchPopData(presenter.getServiceType(), locationInfo, cityId, groupId);
                    }
                    break;
                }
            }
        }
    }
}
