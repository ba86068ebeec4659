/*
 * Runs the airport tab of the home screen: a map with pick-up and drop-off markers,
 * recommended-spot markers and nearby cars, above a container that shows one child fragment at a
 * time, keyed 3 (ReceptionFragment2) or 5 (SendFragment2). initObjects sets up the map and three
 * presenters, then reads the city's service-type tags; the ServiceTypeTagHandler callbacks create
 * the child that tabFlag allows and select it through selectTab. mOrderStatus switches between
 * filling in an order and confirming it, and setAirPortMode refreshes the title, service-type
 * views, boarding-service board and car markers. The camera listeners share mOrderStatus,
 * isChangeOrderStatus, mCurrOkCameraStatus and mIsNeedAutoAdsorb. When the camera settles in fill
 * mode they lay out the spot markers and try to snap to the nearest one, or else queue a geo
 * lookup through AirPortHandler. The presenters call back through the AirportContract view methods
 * further down.
 */
package com.valmetor.gbpassenger.home.airport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;
import com.valmetor.gbpassenger.common.UnitConvertUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.home.airport.activies.FloatTipsPresenter;
import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.home.airport.map.AirportContract;
import com.valmetor.gbpassenger.home.airport.map.AirportPresenter;
import com.valmetor.gbpassenger.home.airport.reception.ReceptionFragment2;
import com.valmetor.gbpassenger.home.airport.send.SendFragment2;
import com.valmetor.gbpassenger.home.container.ContainerFragment;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.container.citychange.OnContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.container.servicetypetag.ServiceTypeTagHandler;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarMaker;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
import com.valmetor.gbpassenger.home.normal.widget.LocationDetailLLDraggable;
import com.valmetor.gbpassenger.home.normal.widget.RelativeLayoutDragger;
import com.valmetor.gbpassenger.home.vehicle.VehicleContract;
import com.valmetor.gbpassenger.home.vehicle.VehiclePresenter;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.MainActivity;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AirPortFragment extends BaseFragmentWithUIStuff implements ContainerChildListener,
        View.OnClickListener, AirportContract.IAirportView {
    /**
     * What value for the geo lookup. Each settled camera removes pending messages with it before
     * posting a new one, so only the latest position is looked up.
     */
    private static final int MSG_GEO = 0;
    /**
     * Held per instance. The static AirPortHandler reaches it through its weak fragment
     * reference.
     */
    private AirportContract.IAirportPresenter mAirportPresenter;
    private FrameLayout mFlContainer;
    /**
     * Child fragments keyed by service type, 3 or 5. The tag-handler callbacks fill it and
     * removeServiceInfo empties it; selectTab expects an entry for the type it is given.
     */
    private SparseArray<BaseFragment> mFragments = new SparseArray<>();
    //tabs
    private TextView mLeftTab = null;
    private TextView mRightTab = null;
    /**
     * Zoom used when updateMapUI and showLocationInScreenCenter centre a single point.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 16;
    /**
     * Child now shown in the container. selectTab hides it before showing the next one, and city
     * changes, confirm-view closes and car-type queries are passed to it.
     */
    private BaseFragment mCurrentFragment = null;
    private LinearLayout mllServiceType;
    private OkMapView mOkMapView;

    /**
     * Last settled camera. onMapCameraFinish compares it with the new camera to tell a pure zoom
     * at the same target from a real move.
     */
    private OkCameraStatus mCurrOkCameraStatus;

    public final static int FILL_ORDER_INFO_STATUS = 1;
    public final static int SURE_ORDER_INFO_STATUS = 2;

    /**
     * Starts in fill mode and changes only through setAirPortMode.
     */
    private int mOrderStatus = FILL_ORDER_INFO_STATUS;
    /**
     * Set by setAirPortMode only when the status really changes. updateMapUI reads it to recentre
     * on the pick-up point, and onMapCameraFinish clears it in fill mode after restoring the spot
     * markers and pop layout.
     */
    private boolean isChangeOrderStatus = false;
    private List<ServiceInfo> mServiceInfoList = new ArrayList<>();
    private IOkCtrl mMapCtrl;

    private IOkMarker mStartAddrMarker;
    private IOkMarker mEndAddrMarker;
    private ImageView mIvAirportLocation;
    /**
     * Name labels for the start and end points, built only in confirm mode; null when there are
     * none, which onMapCameraChange treats as nothing to rescale.
     */
    private List<SportMarker> mTextMarkerList;
    private MapPopLayout mMapPopLayout;
    /**
     * Recommended-spot markers. showRecommendPort detaches and replaces the whole list.
     */
    private List<RecommendSportMarker> mSportMarkerList = new ArrayList<>();
    /**
     * Car markers keyed by driver id, kept in step with the presenter's gone, new and still-here
     * lists.
     */
    private SparseArray<CarMaker> mCarMakerList = new SparseArray<>();
    private IOkMarker mMyLocationMark;

    /**
     * Gate for autoAttract. onMapCameraFinish sets it before each snap attempt, and it is cleared
     * when a snap happens.
     */
    private boolean mIsNeedAutoAdsorb;

    /**
     * Holds this fragment only through a weak reference; onDestroy drops its pending messages.
     */
    private Handler mGeoDelay = new AirPortHandler(this);
    private VehicleContract.IVehiclePresenter mVehiclePresenter;
    private FloatTipsPresenter mFloatTipsPresenter;
    private RelativeLayout mRlFloatTip;
    private ImageView mIvTip;
    private TextView mTvTipContent;
    private ImageView mIvRightArrow;
    private ImageView mIvClose;


    public static final int ORDER_TIME_ERROR = 230;

    /**
     * When the fragment is shown again, the activity's top bar is reset to the title for the
     * current order status.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActivityTitle(mOrderStatus);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_airport;
    }

    /**
     * The cast requires the host to be MainActivity. tabFlag decides which child can exist: 2 or 4
     * gives type 3, and 3 or 5 gives type 5.
     */
    @Override
    protected void parseBundle(Bundle bundle) {
        tabFlag = ((MainActivity) getActivity()).getTabFlag();
    }

    private ServiceTypeTagHandler<ServiceInfo> mServiceTypeTagHandler;
    TextView tv_order;

    /**
     * Binds the views and gives the location button, float tip and service-type bar a 2-distance
     * elevation so they draw above the map.
     */
    @Override
    protected void findViews() {
        mFlContainer = (FrameLayout) findViewById(R.id.home_airport_fragment_container);
        mLeftTab = (TextView) findViewById(R.id.home_airport_reception_plane);
        tv_order = (TextView) findViewById(R.id.home_order);
        tv_order.setBackgroundResource(R.drawable.selector_tab_bg);
        mRightTab = (TextView) findViewById(R.id.home_airport_send_plane);
        mllServiceType = (LinearLayout) findViewById(R.id.ll_service_type);
        mOkMapView = (OkMapView) findViewById(R.id.map_view_airport);
        mIvAirportLocation = (ImageView) findViewById(R.id.iv_airport_location);
        mMapPopLayout = (MapPopLayout) findViewById(R.id.home_airport_map_pop_layout);
        mRlFloatTip = (RelativeLayout) findViewById(R.id.rl_float_tip);
        mIvTip = (ImageView) findViewById(R.id.iv_tip);
        mTvTipContent = (TextView) findViewById(R.id.tv_tip_content);
        mIvRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        mIvClose = (ImageView) findViewById(R.id.iv_close_tip);
        mBoardServiceContain = (LinearLayout) findViewById(R.id.layout_main_board_service);
        mBoardServiceTitle = (TextView) findViewById(R.id.tv_main_board_service);
        mRelativeLayoutDragger = (RelativeLayoutDragger) findViewById(R.id.home_draggable_view);
        mLocationDetailLLDraggable = (LocationDetailLLDraggable) findViewById(R.id.home_draggable_view_container);
        mLocationTabContaner = findViewById(R.id.home_normal_location_tab_container);
        ViewCompat.setElevation(mIvAirportLocation, getResources().getDimension(R.dimen.distance_2));
        ViewCompat.setElevation(mRlFloatTip, getResources().getDimension(R.dimen.distance_2));
        ViewCompat.setElevation(mllServiceType, getResources().getDimension(R.dimen.distance_2));
        initRecycleView();
    }

    private void initRecycleView() {
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Everything is skipped when the city name is empty; mMapCtrl and the presenter fields then
     * stay null. The presenters are created before analyseServiceTypeTags because its callbacks
     * can reach selectTab, which uses mVehiclePresenter and mAirportPresenter. Both tabs are
     * hidden first, and updateServiceTab later reveals the one that matches tabFlag.
     */
    @Override
    protected void initObjects() {
        String cityName = CityManager.getInstance().getCityName();
        mCityInfo = CityManager.getInstance().getCityInfo();
        if (!TextUtils.isEmpty(cityName)) {
            mLeftTab.setVisibility(View.GONE);
            mRightTab.setVisibility(View.GONE);
            mFragments.clear();
            updateActivityTitle(mOrderStatus);
            initMap();
            initAirportPresenter();
            initFloatTipsPresenter();
            initVehiclePresenter();
            initServiceTypeTagsListener();
            analyseServiceTypeTags(cityName);
        }
    }

    /**
     * Turns off zoom, scale, rotate and tilt controls, keeps pinch-zoom centred on the map centre
     * and applies the custom style from PaxApplication.PF.
     */
    private void initMap() {
        mMapCtrl = mOkMapView.getMapController();
        if (mMapCtrl != null) {
            mMapCtrl.setScaleControlsEnabled(false);
            mMapCtrl.setZoomControlsEnabled(false);
            mMapCtrl.setRotateGesturesEnabled(false);
            mMapCtrl.setOverlookingGesturesEnabled(false);
            mMapCtrl.setGestureScaleByMapCenter(true);
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mMapCtrl.setMapCustomEnable(true);
            mMapCtrl.setLogoPosition(0);
            // Posted because view heights are still zero before layout. The logo margin is the tab
            // container height plus the board height, which puts the logo above both bottom
            // panels.
            mLocationTabContaner.post(new Runnable() {
                @Override
                public void run() {
                    int bMargin = mLocationTabContaner.getHeight() + mBoardServiceContain.getHeight();
                    mMapCtrl.setLogoBottomMargin(bMargin);
                    mMapCtrl.setLogoLeftMargin(ScreenHelper.dip2pixels(getContext(), 10));
                }
            });
        }
    }

    private void initAirportPresenter() {
        mAirportPresenter = new AirportPresenter(this, mMapPopLayout);
    }

    private void initFloatTipsPresenter() {
        mFloatTipsPresenter = new FloatTipsPresenter(this);
    }

    private void initVehiclePresenter() {
        mVehiclePresenter = new VehiclePresenter(this);
    }

    private void initServiceTypeTagsListener() {
        mServiceTypeTagHandler = new ServiceTypeTagHandler<>(new ServiceTypeTagHandler.ServiceTypeCallBack<ServiceInfo>() {
            // Ignores the list and uses tabFlag alone; put replaces any fragment already stored
            // under the same key.
            @Override
            public void onServiceTypeAdd(List<ServiceInfo> list) {
                if (tabFlag == 2 || tabFlag == 4)
                    mFragments.put(3, new ReceptionFragment2());
                if (tabFlag == 3 || tabFlag == 5)
                    mFragments.put(5, new SendFragment2());
            }

            @Override
            public void onServiceTypeRemove(List<ServiceInfo> list) {
                removeServiceInfo(list);
            }

            @Override
            public void onServiceTypeRetained(List<ServiceInfo> list) {

            }

            // Creates the child only if it is missing, so one added by onServiceTypeAdd is reused,
            // then shows it without isConnect and updates the tab strip.
            @Override
            public void onSelectDefault(List<ServiceInfo> list) {
                if (tabFlag == 2 || tabFlag == 4) {


                    if (mFragments.get(3) == null) mFragments.put(3, new ReceptionFragment2());
                    selectTab(3, false);
                }
                if (tabFlag == 3 || tabFlag == 5) {
                    if (mFragments.get(5) == null) mFragments.put(5, new SendFragment2());
                    selectTab(5, false);
                }
                updateServiceTab(list);
            }
        });
    }

    /**
     * Service types come from CityHelper for this city with argument 4. The handler compares them
     * with mServiceInfoList and decides which callbacks fire.
     */
    private void analyseServiceTypeTags(String cityName) {
        List<ServiceInfo> serviceType = CityHelper.getServiceType(cityName, 4);
        mServiceTypeTagHandler.analyseServiceTypeTags(serviceType, mServiceInfoList);
    }

    /**
     * The list is not read; tabFlag alone picks the tab. For example, tabFlag 4 shows only the
     * left (reception) tab, and tabFlag 5 shows only the right (send) tab. No tabFlag meets both
     * conditions.
     */
    private void updateServiceTab(List<ServiceInfo> list) {
        if (tabFlag == 2 || tabFlag == 4) {
            showOnlyOpenReception();
        }
        if (tabFlag == 3 || tabFlag == 5) {
            showOnlyOpenSend();
        }
    }

    private void showOnlyOpenReception() {
        mLeftTab.setBackgroundResource(R.drawable.bg_oval_white_frame);
        mLeftTab.setVisibility(View.VISIBLE);
        mRightTab.setVisibility(View.GONE);
    }

    private void showOnlyOpenSend() {
        mRightTab.setBackgroundResource(R.drawable.bg_oval_white_frame);
        mRightTab.setVisibility(View.VISIBLE);
        mLeftTab.setVisibility(View.GONE);

    }

    /**
     * Shows both tabs with the selector background, so setSelected in selectTab decides how each
     * one looks.
     */
    private void showOpenAll() {
        mLeftTab.setBackgroundResource(R.drawable.selector_tab_bg);
        mRightTab.setBackgroundResource(R.drawable.selector_tab_bg);
        mLeftTab.setVisibility(View.VISIBLE);
        mRightTab.setVisibility(View.VISIBLE);
    }

    /**
     * All removals go into one transaction. commitAllowingStateLoss does not throw after state has
     * been saved. executePendingTransactions applies it at once, so a later findFragmentByTag in
     * selectTab no longer finds the removed child. Service types other than 3 and 5 are ignored.
     */
    private void removeServiceInfo(List<ServiceInfo> removedList) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        for (ServiceInfo info : removedList) {
            switch (info.mServiceType) {
                case 3:
                    BaseFragment receptionFragment = mFragments.get(3);
                    if (receptionFragment != null) curTransaction.remove(receptionFragment);
                    mFragments.remove(3);
                    break;
                case 5:
                    BaseFragment sendFragment = mFragments.get(5);
                    if (sendFragment != null) curTransaction.remove(sendFragment);
                    mFragments.remove(5);
                    break;
            }

        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    @Override
    protected void initData() {
    }

    private RelativeLayoutDragger mRelativeLayoutDragger;
    private LocationDetailLLDraggable mLocationDetailLLDraggable;
    private View mLocationTabContaner;
    private LinearLayout mBoardServiceContain;
    private TextView mBoardServiceTitle;

    /**
     * The fragment handles the tab, order, location and float-tip clicks itself in onClick. The
     * map listeners register only if initMap has already set mMapCtrl.
     */
    @Override
    protected void setListener() {
        mLeftTab.setOnClickListener(this);
        mRightTab.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        mIvAirportLocation.setOnClickListener(this);
        mRlFloatTip.setOnClickListener(this);
        setMapListener();
        mBoardServiceContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContentLayout();
            }
        });
    }

    /**
     * Slides the detail panel between two positions. Expanded: its top is the parent height minus
     * its own height. Collapsed: only the tabs and the board stay visible. For example, with a
     * 1800 px parent, 200 px tabs and a 120 px visible board, the collapsed top is 1480. boardH
     * stays 0 when the board is hidden. The invalidate schedules a frame so the ViewDragHelper
     * settle animation runs.
     */
    private void switchContentLayout() {
        ViewDragHelper vdh = mRelativeLayoutDragger.getDragger();
        int boardH = 0;
        if (mBoardServiceContain != null && mBoardServiceContain.getVisibility() == View.VISIBLE) {
            boardH = mBoardServiceContain.getMeasuredHeight();
        }
        if (!mLocationDetailLLDraggable.isExpand()) {
            vdh.smoothSlideViewTo(mLocationDetailLLDraggable, 0, mRelativeLayoutDragger.getHeight() - mLocationDetailLLDraggable.getMeasuredHeight());
        } else {
            vdh.smoothSlideViewTo(mLocationDetailLLDraggable, 0, mRelativeLayoutDragger.getHeight() - mLocationTabContaner.getMeasuredHeight() - boardH);
        }
        ViewCompat.postInvalidateOnAnimation(mRelativeLayoutDragger);
    }

    /**
     * Does nothing when initMap found no map controller, so initObjects must run before
     * setListener.
     */
    private void setMapListener() {
        if (mMapCtrl == null) return;
        mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Moves the map's centre point 88 dp above the view's middle. For example, a 1600
                // px tall map at density 3 gets its centre at y = 800 − 264 = 536.
                mMapCtrl.setPointToCenter(mOkMapView.getWidth() / 2, mOkMapView.getHeight() / 2 - ScreenHelper.dip2pixels(getContext(), 88));
            }
        });
        mMapCtrl.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {
            @Override
            public void onMapCameraChangeStart(OkCameraStatus okCameraStatus) {
                // The pop layout is hidden while the camera moves; onMapCameraFinish decides
                // whether it comes back.
                mAirportPresenter.hideMapPop();
            }

            // In confirm mode only the start and end labels are rescaled. Otherwise the spot
            // markers are rescaled above zoom 15 and all hidden at 15 or below, the same cut-off
            // addRecommendPortPrivate uses.
            @Override
            public void onMapCameraChange(OkCameraStatus okCameraStatus) {
                if (mOrderStatus == SURE_ORDER_INFO_STATUS) {
                    if (mTextMarkerList != null) {
                        for (int i = 0; i < mTextMarkerList.size(); i++) {
                            mTextMarkerList.get(i).updateMapScale();
                        }
                    }
                } else {
                    if (okCameraStatus.zoom > 15) {
                        for (RecommendSportMarker marker : mSportMarkerList) {
                            marker.updateMapScale();
                        }
                    } else {
                        inVisibleAllSportMarker();
                    }
                }
            }

            // The branches are tried in order. Confirm mode only records the camera. A fresh
            // status change restores the spots and pop layout. A zoom change at the same target,
            // compared through toString, re-shows the pop without a lookup. Any other move goes to
            // the flight-info, snap and geo-lookup chain.
            @Override
            public void onMapCameraFinish(OkCameraStatus okCameraStatus) {
                if (mOrderStatus == SURE_ORDER_INFO_STATUS) {
                    mCurrOkCameraStatus = okCameraStatus;
                } else if (isChangeOrderStatus) {
                    mCurrOkCameraStatus = okCameraStatus;
                    isChangeOrderStatus = false;
                    visibleAllSportMarker();
                    mMapPopLayout.setVisibility(View.VISIBLE);
                } else if (mCurrOkCameraStatus != null && mCurrOkCameraStatus.zoom != okCameraStatus.zoom && mCurrOkCameraStatus.target.toString().equals(okCameraStatus.target.toString())) {
                    mAirportPresenter.showMapPop();
                    mCurrOkCameraStatus = okCameraStatus;
                } else {
                    mCurrOkCameraStatus = okCameraStatus;
                    // The chain stops if a flight is set and the presenter moves the flight info
                    // to the new centre. Otherwise spots are laid out above zoom 15, a snap is
                    // tried, and only if no snap happens is a geo lookup queued.
                    if (!isExistFlightInfo() || !mAirportPresenter.resetFlightInfoToMapCenter(okCameraStatus)) {
                        mIsNeedAutoAdsorb = true;
                        if (okCameraStatus.zoom > 15) {
                            decideTextTowards();
                            avoidMarkerIntersection();
                        }
                        if (autoAttract()) {
                            mIsNeedAutoAdsorb = false;
                        } else if (okCameraStatus != null) {
                            // Dropping the earlier message and waiting 600 ms means a quick series
                            // of drags produces one lookup, for the last camera only.
                            mGeoDelay.removeMessages(MSG_GEO);
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("OkCameraStatus", okCameraStatus);
                            message.what = MSG_GEO;
                            message.setData(bundle);
                            mGeoDelay.sendMessageDelayed(message, 600);
                        }
                    }
                }
            }
        });
    }

    /**
     * True only for service type 3 with a ReceptionFragment2 shown that reports flight info; false
     * in every other case.
     */
    public boolean isExistFlightInfo() {
        return mServiceType == 3 && mCurrentFragment != null
                && mCurrentFragment instanceof ReceptionFragment2
                && ((ReceptionFragment2) mCurrentFragment).isExistFlightInfo();
    }

    /**
     * Clears the flight number only when the reception child is current; otherwise does nothing.
     */
    public void clearFlightInfo() {
        if (mServiceType == 3 && mCurrentFragment != null
                && mCurrentFragment instanceof ReceptionFragment2) {
            ((ReceptionFragment2) mCurrentFragment).clearFlightNum();
        }
    }

    /**
     * The order button casts the parent to ContainerFragment and asks it to show page 0, so this
     * fragment must be hosted by a ContainerFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_airport_reception_plane:
                selectTab(3, false);
                break;
            case R.id.home_airport_send_plane:
                selectTab(5, false);
                break;
            case R.id.home_order:
                ((ContainerFragment) getParentFragment()).selectPage(0);
                break;
            case R.id.iv_airport_location:
                clickAirportLocation();
                break;
            case R.id.rl_float_tip:
                if (mFloatTipsPresenter != null) {
                    mFloatTipsPresenter.clickFloatView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * In fill mode, shows a toast and starts a new location fix. In confirm mode, brings the start
     * and end points back into view. Any other status does nothing.
     */
    private void clickAirportLocation() {
        switch (mOrderStatus) {
            case FILL_ORDER_INFO_STATUS:
                showToast(R.string.home_location_starting);
                mAirportPresenter.startLocation();
                break;
            case SURE_ORDER_INFO_STATUS:
                mAirportPresenter.showStartAndEndPointScreenCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Pending geo lookups are removed before teardown so none reaches the presenter after
     * destruction.
     */
    @Override
    public void onDestroy() {
        mGeoDelay.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    int tabFlag;

    /**
     * mServiceType is set first because requestVehicle, updateFloatTipsUI and updateServiceTypeUI
     * read it. The child is found by its title tag, so a child already in the manager is shown
     * again rather than added twice. isConnect goes into the arguments only when a type-5 child is
     * first added; a reused child keeps its earlier arguments. The transaction runs at once
     * through executePendingTransactions, so mCurrentFragment matches what is on screen.
     */
    private void selectTab(int type, boolean isConnect) {
        mServiceType = type;
        requestVehicle();
        updateFloatTipsUI();
        updateServiceTypeUIAndOnEvent();
        mRightTab.setSelected(type == 5);
        mLeftTab.setSelected(type == 3);
        BaseFragment selectFragment = mFragments.get(type);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        BaseFragment findResultFragment = (BaseFragment) fm.findFragmentByTag(selectFragment.getTitle());
        if (findResultFragment == null) {
            ft.add(R.id.home_airport_fragment_container, selectFragment, selectFragment.getTitle());
            mCurrentFragment = selectFragment;
            if (5 == type) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isConnect", isConnect);
                mCurrentFragment.setArguments(bundle);
            }
        } else {
            ft.show(findResultFragment);
            mCurrentFragment = findResultFragment;
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Requests boarding services only when the presenter exists and the current city has a
     * non-empty id.
     */
    private void requestVehicle() {
        if (mVehiclePresenter != null && mCityInfo != null && !TextUtils.isEmpty(mCityInfo.getCityId())) {
            mVehiclePresenter.requestVehicle(mCityInfo.getCityId(), mServiceType);
        }
    }

    /**
     * Hides the float tip for service type 3. For other types, visibility is left to
     * updateFloatTipsUI(FloatTipsBean).
     */
    private void updateFloatTipsUI() {
        if (3 == mServiceType) {
            mRlFloatTip.setVisibility(View.GONE);
        }
    }

    private void updateServiceTypeUIAndOnEvent() {
        updateServiceTypeUI(null);
    }

    /**
     * Every path passes poiInfoBean to the presenter exactly once; the fill-mode cases return
     * early so the final call is not repeated. Fill mode shows the service-type bar, hides the
     * location button for type 3 and shows it for type 5. Confirm mode makes the bar INVISIBLE,
     * which keeps its space, and shows the location button.
     */
    private void updateServiceTypeUI(PoiInfoBean poiInfoBean) {
        switch (mOrderStatus) {
            case FILL_ORDER_INFO_STATUS:
                mllServiceType.setVisibility(View.VISIBLE);
                switch (mServiceType) {
                    case 3:
                        mIvAirportLocation.setVisibility(View.GONE);
                        mAirportPresenter.setGetOutAddrInfo(poiInfoBean);
                        return;
                    case 5:
                        mIvAirportLocation.setVisibility(View.VISIBLE);
                        mAirportPresenter.setGetOutAddrInfo(poiInfoBean);
                        return;
                    default:
                        mAirportPresenter.setGetOutAddrInfo(poiInfoBean);
                        return;
                }
            case SURE_ORDER_INFO_STATUS:
                mllServiceType.setVisibility(View.INVISIBLE);
                mIvAirportLocation.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mAirportPresenter.setGetOutAddrInfo(poiInfoBean);
    }

    /**
     * The flag is raised only when the status differs from the current one. The status is stored
     * before the updates run because each of them branches on mOrderStatus. For example, going
     * from fill to confirm sets the title to Const.TEXT_CONFIRM, hides the board and hides the car
     * markers.
     */
    public void setAirPortMode(int orderStatus, PoiInfoBean poiInfoBean) {
        if (mOrderStatus != orderStatus) {
            isChangeOrderStatus = true;
        }
        mOrderStatus = orderStatus;
        updateActivityTitle(orderStatus);
        updateServiceTypeUI(poiInfoBean);
        updateVehicleView();
        updateCarMarkerView();
    }

    /**
     * Fill mode asks for the board data again for the current city and type. Confirm mode passes
     * nulls, which hides the board and lowers the logo margin.
     */
    private void updateVehicleView() {
        switch (mOrderStatus) {
            case FILL_ORDER_INFO_STATUS:
                if (mVehiclePresenter != null) {
                    requestVehicle();
                }
                break;
            case SURE_ORDER_INFO_STATUS:
                updateVehicleView(null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Car markers are shown while filling in an order and hidden while confirming; nothing happens
     * if the presenter was never created.
     */
    private void updateCarMarkerView() {
        switch (mOrderStatus) {
            case FILL_ORDER_INFO_STATUS:
                if (mAirportPresenter != null) {
                    mAirportPresenter.showAllCarMarker();
                }
                break;
            case SURE_ORDER_INFO_STATUS:
                if (mAirportPresenter != null) {
                    mAirportPresenter.hideAllCarMarker();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The top bar is updated only when the host is a MainActivity that also implements
     * OnContainFragmentInteractionListener; unknown statuses leave it as it is.
     */
    private void updateActivityTitle(int orderStatus) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity
                && activity instanceof OnContainFragmentInteractionListener) {
            switch (orderStatus) {
                case FILL_ORDER_INFO_STATUS:
                    ((OnContainFragmentInteractionListener) activity).onUpdateMainTopBar(Const.TEXT_NORMAL);
                    break;
                case SURE_ORDER_INFO_STATUS:
                    ((OnContainFragmentInteractionListener) activity).onUpdateMainTopBar(Const.TEXT_CONFIRM);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing happens without a map controller or a pick-up point. With no drop-off point, the
     * start and end markers and labels are cleared and the camera recentres on the pick-up point,
     * but only right after a status change. With both points, the spots and pop are hidden, both
     * markers and labels are drawn and the camera fits them.
     */
    @Override
    public void updateMapUI(PoiInfoBean getOnAddrInfo, PoiInfoBean getOutAddrInfo) {
        if (mMapCtrl != null && getOnAddrInfo != null) {
            if (getOutAddrInfo == null) {
                if (isChangeOrderStatus) {
                    removeStartAndEndMarker();
                    removeStartAndEndTextMarker();
                    mMapCtrl.animateMapStatus(getOnAddrInfo.location, DEFAULT_ZOOM_LEVEL, 500);
                }
            } else {
                inVisibleAllSportMarker();
                mMapPopLayout.setVisibility(View.GONE);
                addStartAndEndMarker(getOnAddrInfo.location, getOutAddrInfo.location);
                addStartAndEndAddrTextMarker(getOnAddrInfo, getOutAddrInfo);
                updateMapToScreenCenterUI(getOnAddrInfo.location, getOutAddrInfo.location);
            }
        }
    }

    /**
     * Each marker is removed from the map, destroyed and set to null, so the next confirm view
     * creates new ones.
     */
    private void removeStartAndEndMarker() {
        if (mStartAddrMarker != null) {
            mStartAddrMarker.remove();
            mStartAddrMarker.destroy();
            mStartAddrMarker = null;
        }
        if (mEndAddrMarker != null) {
            mEndAddrMarker.remove();
            mEndAddrMarker.destroy();
            mEndAddrMarker = null;
        }
    }

    /**
     * Labels are detached and the list is set to null, which onMapCameraChange treats as no
     * labels.
     */
    private void removeStartAndEndTextMarker() {
        if (mTextMarkerList != null) {
            for (SportMarker sm : mTextMarkerList) {
                sm.detach();
            }
            mTextMarkerList.clear();
            mTextMarkerList = null;
        }
    }

    private void addStartAndEndMarker(OkLocationInfo.LngLat getOnAddrInfo, OkLocationInfo.LngLat getOutAddrInfo) {
        mStartAddrMarker = mMapCtrl.addMarker(mMapCtrl.getMarkerOptions()
                .position(getOnAddrInfo).icon(R.drawable.ic_start));
        mEndAddrMarker = mMapCtrl.addMarker(mMapCtrl.getMarkerOptions().position(
                getOutAddrInfo).icon(R.drawable.ic_end));
    }

    /**
     * Builds the start label and then the end label from the name and location of each point,
     * attaches both, then makes sure they do not point the same way.
     */
    private void addStartAndEndAddrTextMarker(PoiInfoBean getOnAddrInfo, PoiInfoBean getOutAddrInfo) {
        mTextMarkerList = new ArrayList<>();
        SportBean startSport = new SportBean();
        startSport.setName(getOnAddrInfo.name);
        startSport.setLocation(getOnAddrInfo.location);
        SportBean endSport = new SportBean();
        endSport.setName(getOutAddrInfo.name);
        endSport.setLocation(getOutAddrInfo.location);
        SportMarker startMark = new SportMarker(mOkMapView, startSport);
        startMark.attach();
        mTextMarkerList.add(startMark);
        SportMarker endMark = new SportMarker(mOkMapView, endSport);
        endMark.attach();
        mTextMarkerList.add(endMark);
        updateTextMarkerOrientation(startMark, endMark);
    }

    /**
     * Exactly one label is switched to the left on each call: the start label if it overlaps the
     * end label; otherwise the end label if endMark.isRight(startMark) holds; otherwise the start
     * label.
     */
    private void updateTextMarkerOrientation(SportMarker startMark, SportMarker endMark) {
        if (startMark.isIntersect(endMark)) {
            startMark.setRight(false);
        } else if (endMark.isRight(startMark)) {
            endMark.setRight(false);
        } else {
            startMark.setRight(false);
        }
    }

    /**
     * Bottom padding is the container height, raised to at least 320 dp, plus 40 px. For example,
     * at density 3 a container measured at 700 px is raised to 960, giving 1000 px of bottom
     * padding. Top padding is 80 dp and each side is 50 dp, so both points land in the area above
     * the bottom panel.
     */
    @Override
    public void updateMapToScreenCenterUI(OkLocationInfo.LngLat getOnAddrInfo, OkLocationInfo.LngLat getOutAddrInfo) {
        int height = mFlContainer.getMeasuredHeight();
        int dp2px = UnitConvertUtils.dp2px(200 + 120);
        if (height <= dp2px) {
            height = dp2px;
        }
        OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
        builder.setLngLatList(getOnAddrInfo);
        builder.setLngLatList(getOutAddrInfo);
        builder.setPaddingTop(UnitConvertUtils.dp2px(80))
                .setPaddingBottom(height + 40)
                .setPaddingLeft(UnitConvertUtils.dp2px(50))
                .setPaddingRight(UnitConvertUtils.dp2px(50)).build();
        mMapCtrl.animateMapStatus(builder.build());
    }

    /**
     * Set in initObjects and onCityChange; requestVehicle needs its city id.
     */
    private CityInfo mCityInfo;

    /**
     * Acts when there is no current city, when the new one is null, or when the id differs; the
     * same id again is ignored. A null city is stored and skips tag analysis, but it is still
     * passed to the current child when that child is a ContainerChildListener.
     */
    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        if (mCityInfo == null || cityInfo == null || !TextUtils.equals(mCityInfo.getCityId(), cityInfo.getCityId())) {
            mCityInfo = cityInfo;
            if (mCityInfo != null) {
                analyseServiceTypeTags(cityName);
            }
            if (mCurrentFragment != null && mCurrentFragment instanceof ContainerChildListener) {
                ((ContainerChildListener) mCurrentFragment).onCityChange(cityInfo, cityName, cityId);
            }
        }
    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onNavigationSelected(int lastId, int selectedId) {

    }

    /**
     * Passed on only when the current child listens; otherwise it is ignored.
     */
    @Override
    public void onConfirmViewClose(int navigationId) {
        if (mCurrentFragment instanceof ContainerChildListener) {
            ((ContainerChildListener) mCurrentFragment).onConfirmViewClose(navigationId);
        }
    }

    /**
     * Current child's service type: 3 or 5 after selectTab, and 0 before any tab is selected.
     */
    private int mServiceType;

    /**
     * Only a type-5 SendFragment2 receives the pick-up address; type 3 and other values drop it.
     */
    @Override
    public void setGetOnAddr(PoiInfoBean infoBean) {
        switch (mServiceType) {
            case 3:
                break;
            case 5:
                if (mCurrentFragment instanceof SendFragment2)
                    ((SendFragment2) mCurrentFragment).setGetOnAddr(infoBean);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when no tab is selected or when the current child does not match the service
     * type.
     */
    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        switch (mServiceType) {
            case 3:
                if (mCurrentFragment instanceof ReceptionFragment2) {
                    return ((ReceptionFragment2) mCurrentFragment).getCurrCarType();
                }
                break;
            case 5:
                if (mCurrentFragment instanceof SendFragment2) {
                    return ((SendFragment2) mCurrentFragment).getCurrCarType();
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getCurrServiceType() {
        return mServiceType;
    }

    /**
     * NaN and infinite coordinates are ignored. The marker is built once, with the decoded bitmap,
     * the highest z-index and a centred anchor, and is registered with the map view; later calls
     * only move it.
     */
    @Override
    public void showMyLocation(OkLocationInfo.LngLat lngLat) {
        if (!Double.isNaN(lngLat.mLatitude) && !Double.isNaN(lngLat.mLongitude) && !Double.isInfinite(lngLat.mLatitude) && !Double.isInfinite(lngLat.mLongitude)) {
            if (mMyLocationMark == null) {
                Bitmap myIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_new);
                IOkMarkerOptions option = mMapCtrl.getMarkerOptions().position(lngLat)
                        .icon(myIcon)
                        .zIndex(Integer.MAX_VALUE)
                        .anchor(0.5f, 0.5f);
                IOkMarker marker = mMapCtrl.addMarker(option);
                marker.setToTop();
                mMyLocationMark = marker;
                mOkMapView.setLocationMarker(mMyLocationMark);
            }
            mMyLocationMark.setPosition(lngLat);
        }
    }

    /**
     * Posted to the map view's queue, then animates over 500 ms to the point at zoom 16.
     */
    @Override
    public void showLocationInScreenCenter(final OkLocationInfo.LngLat lngLat) {
        mOkMapView.post(new Runnable() {
            @Override
            public void run() {
                mMapCtrl.animateMapStatus(lngLat, DEFAULT_ZOOM_LEVEL, 500);
            }
        });
    }

    /**
     * Keeps the current zoom and animates over 100 ms.
     */
    @Override
    public void showLocationInScreenCenterWithoutZoom(final OkLocationInfo.LngLat lngLat) {
        mOkMapView.post(new Runnable() {
            @Override
            public void run() {
                mMapCtrl.animateMapStatus(lngLat, 100);
            }
        });
    }

    /**
     * Replaces all recommended spots: the old markers are detached before the new ones are
     * attached.
     */
    @Override
    public void showRecommendPort(List<SportBean> beans) {
        clearSportMarker();
        addRecommendPortPrivate(beans);
    }

    private void clearSportMarker() {
        for (RecommendSportMarker marker : mSportMarkerList) {
            marker.detach();
        }
        mSportMarkerList.clear();
    }

    /**
     * An empty list adds nothing, and autoAttract then returns false. At zoom 15 or below the new
     * markers are hidden; above it they are laid out and a snap is tried, as onMapCameraFinish
     * does.
     */
    private void addRecommendPortPrivate(List<SportBean> list) {
        for (SportBean bean : list) {
            RecommendSportMarker recommendSportMarker = new RecommendSportMarker(mOkMapView, bean);
            recommendSportMarker.attach();
            mSportMarkerList.add(recommendSportMarker);
        }
        if (mMapCtrl.getCameraPosition().zoom <= 15) {
            inVisibleAllSportMarker();
        } else {
            decideTextTowards();
            avoidMarkerIntersection();
            autoAttract();
        }
    }

    private void inVisibleAllSportMarker() {
        for (RecommendSportMarker marker : mSportMarkerList) {
            marker.setVisible(false);
        }
    }

    private void visibleAllSportMarker() {
        for (RecommendSportMarker marker : mSportMarkerList) {
            marker.setVisible(true);
        }
    }

    /**
     * Each marker is first set to point right, then switched left at the first other marker it
     * overlaps; that other marker is set right if the overlap also holds from its side. A marker's
     * own turn resets it to right, so later turns can undo earlier choices. This is quadratic in
     * the number of markers.
     */
    private void decideTextTowards() {
        for (int i = 0; i < mSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = mSportMarkerList.get(i);
            theSport.setRight(true);
            for (int j = 0; j < mSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = mSportMarkerList.get(j);
                if (otherSport.equals(theSport))
                    continue;
                if (theSport.isIntersect(otherSport)) {
                    theSport.setRight(false);
                    if (otherSport.isIntersect(theSport)) {
                        otherSport.setRight(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Each marker is made visible and starts its breathing animation, then is hidden if it
     * overlaps any other marker, hidden ones included. If two markers overlap from both sides,
     * both end up hidden.
     */
    private void avoidMarkerIntersection() {
        for (int i = 0; i < mSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = mSportMarkerList.get(i);
            theSport.setVisible(true);
            theSport.breath();
            for (int j = 0; j < mSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = mSportMarkerList.get(j);
                if (otherSport.equals(theSport))
                    continue;
                if (theSport.isIntersect(otherSport)) {
                    theSport.setVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * Snaps the map centre to the recommended spot nearest on screen. Returns false on an empty
     * list, when no snap is wanted, when the nearest marker is hidden, or when it lies beyond the
     * threshold of 30 dp.
     */
    private boolean autoAttract() {
        if (mSportMarkerList.isEmpty()) {
            return false;
        }
        if (!mIsNeedAutoAdsorb) {
            return false;
        }
        // The first marker is the starting candidate, and p1 is the camera target in screen
        // pixels. The strict comparison keeps the earlier marker when distances are equal.
        RecommendSportMarker nearestMarker = mSportMarkerList.get(0);
        Point p1 = mMapCtrl.getProjection().toScreenLocation(mMapCtrl.getCameraPosition().target);
        Point p2 = mMapCtrl.getProjection().toScreenLocation(nearestMarker.getSportBean().getLocation());
        double minPx = UnitConvertUtils.getPx(p1, p2);
        for (RecommendSportMarker marker : mSportMarkerList) {
            SportBean bean = marker.getSportBean();
            OkLocationInfo.LngLat lngLat = bean.getLocation();
            p2 = mMapCtrl.getProjection().toScreenLocation(lngLat);
            double px = UnitConvertUtils.getPx(p1, p2);
            if ((minPx - px) > 0) {
                minPx = px;
                nearestMarker = marker;
            }
        }
        if (!nearestMarker.isVisible()) {
            return false;
        }
        // The threshold is 30 dp turned into pixels, for example 90 px at density 3. After a snap,
        // every marker's animation stops and only the chosen marker ripples.
        if (mIsNeedAutoAdsorb && minPx <= TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30)) {
            mIsNeedAutoAdsorb = false;
            mAirportPresenter.moveToRecommendSport(nearestMarker);
            for (RecommendSportMarker marker : mSportMarkerList) {
                marker.stopAnimate();
            }
            nearestMarker.ripple();
            return true;
        }
        return false;
    }

    /**
     * Passes straight to the presenter, which must already exist.
     */
    public void initGetOnAddr() {
        mAirportPresenter.initGetOnAddr();
    }

    /**
     * Passes straight to the presenter, which must already exist.
     */
    public void updateGetOnAddrScreenCenter(PoiInfoBean bean) {
        mAirportPresenter.updateGetOnAddrScreenCenter(bean);
    }

    /**
     * Each gone driver's marker is detached and its entry removed; ids with no marker are skipped.
     */
    @Override
    public void showSomeCarsAreGone(List<CarInfo> goneList) {
        for (CarInfo carInfo : goneList) {
            CarMaker carMaker = mCarMakerList.get(carInfo.getDriverId());
            if (carMaker != null) {
                carMaker.detach();
            }
            mCarMakerList.remove(carInfo.getDriverId());
        }
    }

    /**
     * A marker is created and attached for each new car, stored under its driver id.
     */
    @Override
    public void showSomeNewCars(List<CarInfo> newCarsList, long duration) {
        for (CarInfo carInfo : newCarsList) {
            CarMaker carMaker = new CarMaker(mOkMapView, carInfo);
            if (carMaker != null) {
                mCarMakerList.put(carInfo.getDriverId(), carMaker);
                carMaker.attach();
            }
        }
    }

    /**
     * Each car is expected to have a marker under its driver id already. The marker is moved to
     * the new info over the given duration.
     */
    @Override
    public void showSomeStillHereCars(List<CarInfo> stillHereList, long duration) {
        for (CarInfo carInfo : stillHereList) {
            CarMaker carMaker = mCarMakerList.get(carInfo.getDriverId());
            carMaker.updateCarInfo(carInfo, duration);
        }
    }


    /**
     * A null bean hides the banner. The icon visibility from the bean is then overridden by
     * whether an icon URL exists; the icon loads through Glide with no animation. Text, arrow and
     * close button come straight from the bean.
     */
    @Override
    public void updateFloatTipsUI(FloatTipsBean bean) {
        if (bean == null) {
            mRlFloatTip.setVisibility(View.GONE);
        } else {
            mRlFloatTip.setVisibility(View.VISIBLE);
            mIvTip.setVisibility(bean.tipIconVisible);
            if(TextUtils.isEmpty(bean.tipIconUrl)){
                mIvTip.setVisibility(View.GONE);
            }else {
                mIvTip.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.dontAnimate();
                GlideImageLoader.load(getContext(), bean.tipIconUrl, mIvTip, options);
            }
            mTvTipContent.setText(bean.tipContent);
            mIvRightArrow.setVisibility(bean.arrowVisible);
            mIvClose.setVisibility(bean.closeVisible);
        }
    }

    @Override
    public void alertMoneyThanLessDialog(String tipsContent) {

    }

    /**
     * Sends nothing when the float-tips presenter was never created.
     */
    public void requestOrderHint(String airportName, int payFlag) {
        if (mFloatTipsPresenter != null) {
            RequestOrderHintBean bean = createRequestOrderHintBean(airportName, payFlag);
            mFloatTipsPresenter.requestOrderHint(bean);
        }
    }

    /**
     * Fills the request with the logged-in user's token, id and phone, the current service type,
     * the airport name as the booking end address, and the pay flag.
     */
    @NonNull
    private RequestOrderHintBean createRequestOrderHintBean(String airportName, int payFlag) {
        RequestOrderHintBean bean = new RequestOrderHintBean();
        bean.token = Login.getToken();
        bean.userId = Login.getCustomerId();
        bean.userPhone = Login.getPhone();
        bean.serviceType = mServiceType;
        bean.bookingEndAddr = airportName;
        bean.payFlag = payFlag;
        return bean;
    }

    /**
     * The board is shown only with a non-empty title and a non-empty list. The logo margin
     * follows: tabs plus board height when the board is shown, tabs only when it is hidden.
     */
    @Override
    public void updateVehicleView(String title, List<BoardServiceResp.ServiceBean> list) {
        if (!TextUtils.isEmpty(title) && list != null && !list.isEmpty()) {
            mBoardServiceContain.setVisibility(View.VISIBLE);
            mBoardServiceTitle.setText(title);
            if (mMapCtrl != null) {
                int bMargin = mLocationTabContaner.getHeight() + mBoardServiceContain.getHeight();
                mMapCtrl.setLogoBottomMargin(bMargin);
            }
        }else{
            mBoardServiceContain.setVisibility(View.GONE);
            if (mMapCtrl != null) {
                int bMargin = mLocationTabContaner.getHeight();
                mMapCtrl.setLogoBottomMargin(bMargin);
            }
        }
    }

    /**
     * Passes straight to the presenter, which must already exist.
     */
    public OkLocationInfo.LngLat getPinLocation() {
        return mAirportPresenter.getPinLocation();
    }

    /**
     * Passes straight to the presenter, which must already exist.
     */
    public void isFirstSetFlightInfo(boolean isFirst) {
        mAirportPresenter.isFirstSetFlightInfo(isFirst);
    }

    /**
     * Runs the delayed geo lookup for the map center once the camera has settled.
     */
    private static class AirPortHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a destroyed fragment reachable.
         */
        private WeakReference<AirPortFragment> mWeakReference;

        public AirPortHandler(AirPortFragment airPortFragment) {
            mWeakReference = new WeakReference<>(airPortFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected, the message is dropped. The lookup itself goes
            // through the fragment's presenter.
            AirPortFragment fragment = mWeakReference.get();
            if (fragment != null && msg != null && msg.getData() != null) {
                switch (msg.what) {
                    case MSG_GEO:
                        // The key matches the one used when onMapCameraFinish posts the message.
                        OkCameraStatus okCameraStatus = msg.getData().getParcelable("OkCameraStatus");
                        if (okCameraStatus != null && fragment.mAirportPresenter != null) {
                            fragment.mAirportPresenter.requestGeoInfoSearch(okCameraStatus.target);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
