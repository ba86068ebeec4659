/*
 * Runs the passenger's ongoing-trip screen: a map with route, car and own-position markers, a
 * scrolling bottom panel with driver and car details and an action grid, and dialogs for safety,
 * calls, way points, sharing, route choice and cancelling. The order id, number and service type
 * come from the launch bundle, and initObjects builds a CurrentTripPresenter and an
 * IMRedPointPresenter from them, so parseBundle must run before it, and initData, which starts the
 * first fetch, needs those presenters. The presenter drives the screen through the CurrentTripView
 * callbacks. showOrderInfo stores the latest order in mOrder and mMyOrderTripData, which click
 * handlers, payment routing and the action grid then read. Results from the cancel-reason,
 * end-address and contact-pick screens return through onActivityResult.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.amap.sctx.PassengerSelectRouteManager;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.cancelorder.CancelReasonActivity;
import com.valmetor.gbpassenger.cancelorder.ConfirmCancelActivity;
import com.valmetor.gbpassenger.cancelorder.data.ConfirmCancelResp;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.common.IMChatConfigUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.ImUnReadMsgBean;
import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointDetailsDialog;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.adapter.CarpoolingTripAdapter;
import com.valmetor.gbpassenger.mytrip.data.CarpoolCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.CarpoolingTripBean;
import com.valmetor.gbpassenger.mytrip.data.CurrentTripOrderStatusBean;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.mytrip.rollingwidget.HqRecyclerView;
import com.valmetor.gbpassenger.mytrip.rollingwidget.HqRollingBottom;
import com.valmetor.gbpassenger.mytrip.widget.HqTripBottomItemBean;
import com.valmetor.gbpassenger.mytrip.widget.HqTripBottomView;
import com.valmetor.gbpassenger.mytrip.widget.HqTripBottomViewListAdapter;
import com.valmetor.gbpassenger.mytrip.widget.HqTripMoreFuncDialog;
import com.valmetor.gbpassenger.mytrip.widget.HqVirtualPhoneDialog;
import com.valmetor.gbpassenger.mytrip.widget.VirtualNumNotifyDialog;
import com.valmetor.gbpassenger.pay.ToPayOrderActivity;
import com.valmetor.gbpassenger.setting.HqSecurityCenterDialog;
import com.valmetor.gbpassenger.setting.data.HqEmergencyOrderCarInfo;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.OkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMarkerClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One instance serves as the presenter's view, the unread-message view and the share callback, so
 * order updates, chat counts and share events all land on this activity.
 */
public class CurrentTripActivty  extends BaseActivityWithUIStuff implements CurrentTripContract.CurrentTripView, IMRedPointContract.RedPointView, ShareHelper.Callback {

    /**
     * Log tag for rejected map coordinates and contact-cursor failures.
     */
    public static final String TAG = CurrentTripActivty.class.getSimpleName();

    /**
     * Set only from the launch bundle in parseBundle and passed to the presenter. It stays null
     * when no bundle arrives.
     */
    private String mOrderId;
    /**
     * Identifies the order to the presenter, the red-point presenter and every cancel flow, where
     * it fills both id arguments of CancelReasonActivity.start.
     */
    private String mOrderNo;
    private TopBarView mTopBarView;
    /**
     * 行程中(订单进行中)接送机相关的悬浮tips
     */
    private RelativeLayout mRlFloatTip;
    private ImageView mIvTip;
    private TextView mTvTipContent;
    private ImageView mIvRightArrow;
    private ImageView mIvClose;
    /**
     * Holds the order's tipMsg text. showOrderInfo hides it whenever that text is empty.
     */
    private TextView mTvisThirdParty;

    // 选择路线
    private ImageView selectRouteIv;
    // 安全中心
    private ImageView subMainSecureView;
    // 定位
    private ImageView mLocation;
    /*司机信息*/
    private LinearLayout mDriverInfo;
    /**
     * Row made visible by showHitLayout only when the status message is non-empty.
     */
    private RelativeLayout mOrderHintLayout;
    private TextView mOrderHint;
    private ImageView mIvCar;
    private ImageView mDriverAvatar;
    private TextView mDriverType;
    private TextView mDriverCarColor;
    private TextView mDriverCarPlate;
    private TextView mDriverName;
    /**
     * Star count comes from driverScore parsed as a float. The bar is made non-clickable on each
     * order update.
     */
    private MyRatingBar mRatingBar;
    private TextView mDriverScore;
    /**
     * Created once in initObjects. The null check there keeps an existing presenter if initObjects
     * runs again.
     */
    private CurrentTripPresenter mPresenter;
    private IMRedPointPresenter imRedPointPresenter;
    private OkMapView mMap;
    private IOkCtrl mMapCtrl;
    private LoadingLayout mLoadingLayout;
    private TextView mInfoTextView;
    /**
     * Start and end markers are copied from the presenter's route manager, not created here.
     */
    private IOkMarker mStartMarker;
    private IOkMarker mEndMarker;
    /**
     * Refreshed from the route manager each time the car info window is shown or hidden.
     */
    private IOkMarker mCarMaker;
    private IOkMarker mTemDriverMarker;
    /**
     * Created lazily by addCurrentMarker and cleared by removeCurrentMarker, so a null value means
     * the next position update builds a new marker.
     */
    private IOkMarker mCurrentMarker;
    private HqSecurityCenterDialog mHqSecurityCenterDialog;
    private VirtualNumNotifyDialog mVirtualNumNotifyDialog;
    private HqWayPointDetailsDialog mHqWayPointDetailsDialog;
    private HqVirtualPhoneDialog mHqVirtualPhoneDialog;
    /**
     * Stays as the layout sets it until showOrderInfo receives an order and makes it visible.
     */
    private HqRollingBottom mHqRollingBottom;
    private HqRecyclerView mHqRecyclerView;
    private BottomLabNewAdapter mBottomLabNewAdapter;
    private HqTripMoreFuncDialog mHqTripMoreFuncDialog;
    /**
     * Replaced by the presenter's list, built with true in initData and with false in
     * updatePopwindowData.
     */
    private List<PopWindowData> mPopWindowDatas;
    /**
     * Latest snapshot from showOrderInfo, null until the first order arrives. The grid rebuild
     * reads its isIMSwitch flag.
     */
    private MyOrderTripData mMyOrderTripData;
    /**
     * The order inside the snapshot. The safety-center click, payment routing, dialing and chat
     * permission read it.
     */
    private MyOrderTripData.Order mOrder;
    /**
     * Created on the first share call with this activity as both context and callback, then
     * reused.
     */
    private ShareHelper mShare;
    /**
     * Set by share and handed back unchanged by getShareContent for any share type.
     */
    private ShareParamWebPage mShareParam;

    private SYDialog mAccountAlert;
    /**
     * Keeps the contact-pick result so the permission callback, which runs later, can still read
     * it.
     */
    private Intent mIntent;


    /**
     * From the launch bundle, 0 if the key is missing. It chooses the action set at status 30 or
     * above and goes to the payment, cancel-reason and more-function screens.
     */
    private int mServiceType;
    private CarpoolingTripAdapter mCarpoolingTripAdapter;
    /**
     * Inflated outside the activity layout and attached as the list adapter's header, so its child
     * views live in the scrolling list.
     */
    private View mBottomHeader;

    private FrameLayout mFlTitle;


    private HqTripBottomView hqTripBottomView;
    /**
     * Current action-grid items. notifyInServiceUI rebuilds it, and haveNewImMsg edits the chat
     * item's count in place.
     */
    private List<HqTripBottomItemBean> beanList = new ArrayList<>();
    /**
     * Last order status seen. 0 means none yet and forces a grid rebuild. The more-functions
     * dialog also receives it.
     */
    private int lastTripStatus = 0;


    /**
     * Writes the three launch values under the same keys parseBundle reads. isFinish goes
     * unchanged to IntentUtil.redirect.
     */
    public static void start(Context context, int serviceType, String orderId, String orderNo, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, CurrentTripActivty.class, isFinish, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.new_activity_current_trip;
    }

    @Override
    protected void findViews() {
        // The status bar is made transparent with light-mode icons before any view lookup.
        StatusBarUtils.transparencyBar(CurrentTripActivty.this);
        StatusBarUtils.statusBarLightMode(CurrentTripActivty.this);
        mTopBarView = findViewById(R.id.topbarview);
        mHqRollingBottom = findViewById(R.id.hrb_current);
        mHqRecyclerView = findViewById(R.id.rlv_current);
        mMap = (OkMapView) findViewById(R.id.current_trip_map);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mFlTitle = (FrameLayout) findViewById(R.id.current_trip_fl);
        // The header must exist before initObjects and setListener touch its views, such as
        // mDriverInfo, mLocation and selectRouteIv.
        initBottomHeader();
        inflaterMarkerTips();
        initFloatViews();
    }

    private void initBottomHeader() {
        // A null parent means its views are reached through mBottomHeader.findViewById rather than
        // the activity's own lookup.
        mBottomHeader = LayoutInflater.from(this).inflate(R.layout.header_current_bottom, null);
        selectRouteIv = mBottomHeader.findViewById(R.id.select_route_view);
        subMainSecureView = mBottomHeader.findViewById(R.id.im_secure_view);
        mLocation = mBottomHeader.findViewById(R.id.current_trip_location);
        mOrderHintLayout = mBottomHeader.findViewById(R.id.current_trip_order_hint_layout);
        mOrderHint = mBottomHeader.findViewById(R.id.current_trip_order_hint);
        mDriverInfo = mBottomHeader.findViewById(R.id.current_trip_driver_info);
        mIvCar = mBottomHeader.findViewById(R.id.current_trip_car);
        mDriverAvatar = mBottomHeader.findViewById(R.id.current_trip_driver_avatar);
        mTvisThirdParty = mBottomHeader.findViewById(R.id.tv_isthirdparty);
        mDriverCarPlate = mBottomHeader.findViewById(R.id.current_trip_driver_car_plate);
        mDriverType = mBottomHeader.findViewById(R.id.current_trip_driver_type);
        mDriverCarColor = mBottomHeader.findViewById(R.id.current_trip_car_color);
        mDriverName = mBottomHeader.findViewById(R.id.current_trip_driver_name);
        mRatingBar = mBottomHeader.findViewById(R.id.current_trip_driver_rate);
        mDriverScore = mBottomHeader.findViewById(R.id.current_trip_driver_score);
        hqTripBottomView = mBottomHeader.findViewById(R.id.hq_trip_bottom_view);
        // Called last because the adapter needs mBottomHeader to be fully inflated.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mHqRecyclerView.setLayoutManager(linearLayoutManager);
        mCarpoolingTripAdapter = new CarpoolingTripAdapter();
        // The header is added before binding, so it sits above the carpool trip nodes from the
        // first layout.
        mCarpoolingTripAdapter.addHeaderView(mBottomHeader);
        mCarpoolingTripAdapter.bindToRecyclerView(mHqRecyclerView);
    }

    private void initFloatViews() {
        mRlFloatTip = findViewById(R.id.rl_float_tip);
        mIvTip = findViewById(R.id.iv_tip);
        mTvTipContent = findViewById(R.id.tv_tip_content);
        mIvRightArrow = findViewById(R.id.iv_right_arrow);
        mIvClose = findViewById(R.id.iv_close_tip);
        // Raises the floating tip above the map with the shared elevation dimension.
        ViewCompat.setElevation(mRlFloatTip, getResources().getDimension(R.dimen.elevation));
    }

    /**
     * Inflates one info-window view that the map adapter returns for every marker. showMarkerTips
     * changes only its text, and the adapter re-inflates when either reference is null.
     */
    public void inflaterMarkerTips() {
        //动态加载InfoWindow样式
        mInfoWindowView = LayoutInflater.from(CurrentTripActivty.this).inflate(R.layout.marker_tips_layout, null);
        mInfoTextView = mInfoWindowView.findViewById(R.id.marker_tips_text);
    }


    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Without a bundle the ids stay null and the service type stays 0, and these values still
        // go to the presenters in initObjects.
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void initObjects() {
        // 初始化Header
        initHeader();
        // The map controller and info-window adapter must be set before the presenter receives
        // mMap and the same adapter below.
        initMap();
        if (mPresenter == null) {
            mPresenter = new CurrentTripPresenter(this, mServiceType, mOrderId, mOrderNo);
        }
        if (imRedPointPresenter == null) {
            imRedPointPresenter = new IMRedPointPresenter(mOrderNo, this);
        }
        // These dialogs are rebuilt on every initObjects call, unlike the presenters, which are
        // kept once created.
        mHqSecurityCenterDialog = new HqSecurityCenterDialog();
        mHqWayPointDetailsDialog = new HqWayPointDetailsDialog();
        mHqTripMoreFuncDialog = new HqTripMoreFuncDialog();
        mHqVirtualPhoneDialog = new HqVirtualPhoneDialog();
        mHqVirtualPhoneDialog.setContext(this);
        // Passes the map and the shared info-window adapter to the presenter, which owns the route
        // manager whose markers later come back through the callbacks below.
        mPresenter.initPassengerRouteManager(mMap, mIOkInfoWindowAdapter);
        ViewCompat.setElevation(mDriverInfo, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mOrderHintLayout, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mLocation, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mFlTitle, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    public void onPassengerRouteManagerInit(OkPassengerRouteManager passengerRouteManager, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end) {
        // A null manager leaves the start and end markers as they were.
        if (passengerRouteManager != null) {
            mStartMarker = passengerRouteManager.getStartPointMarker();
            mEndMarker = passengerRouteManager.getEndPointMarker();
        }
    }

    private void initHeader() {
        // The value 1001 given here is the same one passed to notifyCenterText whenever the title
        // text changes.
        mBottomLabNewAdapter = new BottomLabNewAdapter(this, 1001);
        mTopBarView.setAdapter(mBottomLabNewAdapter);
    }

    private void initMap() {
        // 初始化地图控制器对象
        mMapCtrl = mMap.getMapController();

        // Every map setting depends on the controller. With no controller, none of them is
        // applied.
        if (mMapCtrl != null) {
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());//使用静态文件设置地图样式
            mMapCtrl.setMapCustomEnable(true);//使用自定义地图
            mMapCtrl.setScaleControlsEnabled(false);
            mMapCtrl.setZoomControlsEnabled(false);
            /*
             * 禁止地图旋转
             */
            mMapCtrl.setRotateGesturesEnabled(false);
            mMapCtrl.setInfoWindowAdapter(mIOkInfoWindowAdapter);
            // Starts at zoom 16, the same level moveLngLatToCenter animates to.
            mMapCtrl.zoomTo(16f, 300);
            // Each marker click is answered with true, and the listener does nothing more.
            mMapCtrl.setOnMarkerClickListener(new OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IOkMarker marker) {
                    return true;
                }
            });

        }
    }

    @Override
    protected void initData() {

        // Starts the order fetch. Its result reaches showOrderInfo, which fills the driver panel
        // and the action grid.
        mPresenter.fetchCurrentTripOrderInfo();
        // Sets up the red-point presenter and asks for the unread count, which comes back through
        // haveNewImMsg.
        imRedPointPresenter.initData();
        imRedPointPresenter.getIsUnReadMsg();
        initPopWindow();
        //显示等待接驾
        mBottomLabNewAdapter.notifyCenterText(1001, ResHelper.getString(R.string.mytrip_current_trip_waiting));
        // The same emergency check as in updateEmergency picks which safety-center image is shown.
        if (PaxApplication.PF.getEmergency()) {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
        } else {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
        }
    }

    private void initPopWindow() {
        // The old list is emptied before the reference is replaced by the presenter's new list.
        // The true argument here differs from the false used in updatePopwindowData.
        if (mPopWindowDatas != null && !mPopWindowDatas.isEmpty()) {
            mPopWindowDatas.clear();
        }
        mPopWindowDatas = mPresenter.initPopwindowData(true);
    }

    private void setRightBtnListener() {
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // throttleFirst lets only the first tap in each one-second window through. The isShowing
        // check keeps a visible dialog from being shown again. Car and driver details are copied
        // from mOrder as it was last set by showOrderInfo.
        addSubscribe(RxView.clicks(subMainSecureView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!mHqSecurityCenterDialog.isShowing()) {
                            HqEmergencyOrderCarInfo mHqEmergencyOrderCarInfo = new HqEmergencyOrderCarInfo();
                            mHqEmergencyOrderCarInfo.carType = mOrder.modelDetail;
                            mHqEmergencyOrderCarInfo.color = mOrder.color;
                            mHqEmergencyOrderCarInfo.licensePlates = mOrder.licensePlates;
                            mHqEmergencyOrderCarInfo.driverName = mOrder.driverName;
                            mHqEmergencyOrderCarInfo.driverId = mOrder.driverId;
                            mHqEmergencyOrderCarInfo.orderNo = mOrder.orderNo;
                            mHqSecurityCenterDialog.setDialogData(true,mHqEmergencyOrderCarInfo);
                            mHqSecurityCenterDialog.show(getSupportFragmentManager(), "HqSecurityCenterDialog");
                        }
                    }
                })
        );

        // Throttled the same way. Taps before the presenter exists do nothing.
        addSubscribe(RxView.clicks(selectRouteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    //点击了选路线
                    if (mPresenter != null) {
                        mPresenter.clickSelectRouteBtn();
                    }
                }
             }));
        // 定位事件
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestLocation();
            }
        });
        // The loading layout's retry button repeats the same fetch initData starts.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fetchCurrentTripOrderInfo();
            }
        });
        setFloatViewsListener();
    }

    // 选择路线时返回键处理，关闭选择路线布局
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open route picker and consumes the key. Only when no picker
        // fragment exists does normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (removeChooseRoute()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setFloatViewsListener() {
        mRlFloatTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickFloatView();
            }
        });
    }

    @Override
    public void showVirtualCall(String currPhone) {
        // The isShowing check stops a second show of the same dialog instance while it is up.
        if (!mHqVirtualPhoneDialog.isShowing()) {
            mHqVirtualPhoneDialog.setDialogData(currPhone);
            mHqVirtualPhoneDialog.show(getSupportFragmentManager(), "HqVirtualPhoneDialog");
        }
    }

    @Override
    public void callPhone() {
        // Dials mOrder.phone, so nothing happens before the first order arrives. The
        // virtual-number dialog also calls this after its call button.
        if (mOrder != null) {
            IntentUtil.openDial(this, mOrder.phone);
        }
    }

    @Override
    public void showWayPoint(ArrayList<ViaListBean> dataList) {
        if (!mHqWayPointDetailsDialog.isShowing()) {
            mHqWayPointDetailsDialog.setDataList(dataList);
            mHqWayPointDetailsDialog.show(getSupportFragmentManager(), "HqWayPointDetailsDialog");
        }
    }

    @Override
    public void showMoreFunction(boolean isFavorite) {
        if (!mHqTripMoreFuncDialog.isShowing()) {
            mHqTripMoreFuncDialog.setDialogData(isFavorite);
            // The dialog receives the last status seen by notifyInServiceUI, not a freshly fetched
            // one.
            mHqTripMoreFuncDialog.setTripInfo(mServiceType, lastTripStatus);
            mHqTripMoreFuncDialog.show(getSupportFragmentManager(), "HqTripMoreFuncDialog");
        }
    }

    @Override
    public void showChooseRoute(PassengerSelectRouteManager chooseRouteManager, String orderNo, int orderStatus) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        String tag = "ChooseRouteFragment";
        // An earlier picker under the same tag is removed in the same transaction that adds the
        // new one, so at most one picker exists.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            curTransaction.remove(fragment);
        }
        Fragment mChooseRouteFragment = new ChooseRouteFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("orderNo", orderNo);
        mBundle.putInt("mOrderStatus", orderStatus);
        mChooseRouteFragment.setArguments(mBundle);
        ((ChooseRouteFragment) mChooseRouteFragment).setPassengerSelectRoutManager(chooseRouteManager);
        curTransaction.add(R.id.fl_choose_route, mChooseRouteFragment, tag);
        // commitAllowingStateLoss lets the commit go through even after state is saved.
        // executePendingTransactions applies it at once, so a tag lookup right after finds the new
        // fragment.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    // 取消路线，关闭路线布局
    public boolean removeChooseRoute() {
        // Returns whether a picker was removed. onKeyDown uses the answer to decide if back is
        // consumed, and notifyInServiceUI calls this once status reaches 30.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("ChooseRouteFragment");
        if (fragment != null) {
            curTransaction.remove(fragment);
            curTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }


    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void gotoDriverRate(String orderId,String orderNo) {
        // Opens the completed-order screen with 70 and true. gotoPostPayOrder uses the same screen
        // with 44.
        CompleteOrderDetailNewActivity.start(getContext(),orderId,orderNo,70,true);
    }

    @Override
    public void gotoToPayOrder(String orderId, String orderNo) {
        // The payment page is skipped only when isOrderOthers and toView both equal 1. With
        // isOrderOthers 1 and toView 0 it still opens.
        if (1 != mOrder.isOrderOthers || 1 != mOrder.toView) {
            ToPayOrderActivity.start(this, orderNo, orderId, mServiceType, true);
        }

    }

    @Override
    public void gotoPostPayOrder(String orderId, String orderNo) {
        CompleteOrderDetailNewActivity.start(this, orderId, orderNo, 44, true);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showOrderInfo(MyOrderTripData data) {
        // A closing screen ignores late results, and an empty response or one without an order
        // leaves the current display unchanged.
        if (isFinishing()) {
            return;
        }
        if (data == null || data.order == null) {
            return;
        }
        mHqRollingBottom.setVisibility(View.VISIBLE);
        MyOrderTripData.Order orderInfo = data.order;
        mMyOrderTripData = data;
        // mOrder must be set before notifyInServiceUI below, which reads it for the route button
        // and chat permission.
        mOrder = orderInfo;
        GlideImageLoader.loadRoundImg(this, mDriverAvatar, orderInfo.photoSrct, R.drawable.driver_default, R.drawable.driver_default, 2, R.color.white);
        mDriverName.setText(orderInfo.driverName);
        mDriverScore.setText(orderInfo.driverScore);
        mDriverType.setText(orderInfo.modelDetail);
        mDriverCarColor.setText(orderInfo.color);
        mDriverCarPlate.setText(orderInfo.licensePlates);
        if (!TextUtils.isEmpty(orderInfo.tipMsg)) {
            //有警告信息时候
            mTvisThirdParty.setVisibility(View.VISIBLE);
            mTvisThirdParty.setText(orderInfo.tipMsg);
        } else {
            mTvisThirdParty.setVisibility(View.GONE);//隐藏
        }
        mRatingBar.setClickable(false);
        //设置星星个数
        if (!TextUtils.isEmpty(orderInfo.driverScore)) {
            mRatingBar.setStar(Float.parseFloat(orderInfo.driverScore));
        }
        // Status updates the route button and the action grid. The carpool nodes are then set from
        // the same snapshot.
        notifyInServiceUI(false, orderInfo.status);
        updateTripNode(mMyOrderTripData.carpoolingTrip);
    }

    @Override
    public void updateTripNode(CarpoolingTripBean orders) {
        // Also checks isDestroyed, because node updates can arrive after the activity is gone.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if(mCarpoolingTripAdapter != null){
            // The adapter gets the service type along with the nodes.
            mCarpoolingTripAdapter.setData(orders,mServiceType);
        }
    }

    @Override
    public void updateMapBounds(OkLngLatBounds lngLatBounds) {
        mMapCtrl.animateMapStatus(lngLatBounds);
    }

    @Override
    public void notifyServiceTitle(String content) {
        mBottomLabNewAdapter.notifyCenterText(1001, content);
    }

    @Override
    public void notifyInServiceUI(boolean isCarpool, int status) {
        if (isFinishing()) {
            return;
        }
        // Below 30 the route button is hidden when isThirdCapacity is 1 or serviceTypeId is "6",
        // "7", "63" or "65". Otherwise it shows only when onOff is 1. For example, status 20, type
        // "1", onOff 1 shows it. At 30 or above it is hidden.
        if (status < 30) {
            //订单未完成时才能选择路线
            if (mOrder != null && (mOrder.isThirdCapacity == 1 || TextUtils.equals(mOrder.serviceTypeId, "6") || TextUtils.equals(mOrder.serviceTypeId, "7") || TextUtils.equals(mOrder.serviceTypeId, "63") || TextUtils.equals(mOrder.serviceTypeId, "65"))) {//三方订单没有选择路线入口
                selectRouteIv.setVisibility(View.GONE);
            } else {
                selectRouteIv.setVisibility(mOrder != null && mOrder.onOff == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            selectRouteIv.setVisibility(View.GONE);
        }
        // The grid is rebuilt only on the first call or on a status change, so repeated updates
        // with the same status keep the current items and counts.
        if (lastTripStatus == 0 || lastTripStatus != status) {
            if(status  >= 30) removeChooseRoute();
            int[] tripBottomTypeIds = getTripBottomTypeIds(status);
            // Carries over the unread count from the old chat item, because clearing beanList
            // would otherwise reset the red point to 0.
            int iconMsgCount = 0;
            for(HqTripBottomItemBean item:beanList){
                if(item.iconTypeId == 2){
                    iconMsgCount = item.iconMsgCount;
                    break;
                }
            }
            beanList.clear();
            for (int i = 0; i < tripBottomTypeIds.length; i++) {
                HqTripBottomItemBean itemBean = getHqTripBottomItemBean(tripBottomTypeIds[i]);
                // The divider is dropped after every third item. With six items, indexes 2 and 5
                // get showRightLine 0, ending each row of three.
                itemBean.showRightLine = ((i + 1) % 3 == 0) ? 0 : 1;
                if (itemBean.iconTypeId == 2) {
                    itemBean.iconMsgCount = iconMsgCount;
                    // Chat is allowed only when the order is not third-capacity, not placed for
                    // others, and the trip's IM switch is on.
                    itemBean.imPermit = mOrder.isThirdCapacity != 1 && mOrder.isOrderOthers != 1 && mMyOrderTripData.isIMSwitch ? 1 : 0;
                } else {
                    itemBean.imPermit = 0;
                }
                beanList.add(itemBean);
            }
            hqTripBottomView.updateView(hqTripCallBackListener,beanList);
        }
        // Stored after each call, even when no rebuild happened.
        lastTripStatus = status;
    }

    private int[] getTripBottomTypeIds(int status) {
        int[] tripBottomTypeIds;
        // Status 40 with service type 63 gives {2,3,4,5,8,6}. Status 40 with any other type gives
        // {7,2,3,4,5,6}. Status 20 gives {1,2,3,4,5,6} for every type.
        if (status >= 30 && (mServiceType == 63 || mServiceType == 65)) {
            tripBottomTypeIds = new int[]{2, 3, 4, 5, 8, 6};
        } else {
            tripBottomTypeIds = (status < 30) ?
                    new int[]{1, 2, 3, 4, 5, 6} :
                    new int[]{7, 2, 3, 4, 5, 6};
        }
        return tripBottomTypeIds;
    }

    /**
     * Maps an action id to its label and icon. An id with no case keeps only iconTypeId, and its
     * resource fields stay at their defaults.
     */
    private HqTripBottomItemBean getHqTripBottomItemBean(int iconTypeId) {
        HqTripBottomItemBean itemBean = new HqTripBottomItemBean();
        itemBean.iconTypeId = iconTypeId;
        switch (iconTypeId) {
            case 1:
                itemBean.iconMsgId = R.string.mytrip_cancel_order;
                itemBean.iconId = R.mipmap.trip_icon_cancel_order;//取消订单
                break;
            case 2:
                itemBean.iconMsgId = R.string.mytrip_im_message;
                itemBean.iconId = R.mipmap.trip_icon_send_msg;//IM消息
                break;
            case 3:
                itemBean.iconMsgId = R.string.mytrip_call_driver;
                itemBean.iconId = R.mipmap.trip_icon_call_phone;//呼叫司机
                break;
            case 4:
                itemBean.iconMsgId = R.string.mytrip_call_service;
                itemBean.iconId = R.mipmap.trip_icon_service;//客服
                break;
            case 5:
                itemBean.iconMsgId = R.string.mytrip_share_order_trip;
                itemBean.iconId = R.mipmap.trip_icon_share;//分享行程
                break;
            case 6:
                itemBean.iconMsgId = R.string.mytrip_more_process_trip;
                itemBean.iconId = R.mipmap.trip_icon_more;//更多
                break;
            case 7:
                itemBean.iconMsgId = R.string.mytrip_destination_new_change;
                itemBean.iconId = R.mipmap.trip_icon_change_end_address;//换目的地
                break;
            case 8:
                itemBean.iconMsgId = R.string.mytrip_car_inside_decorations;
                itemBean.iconId = R.mipmap.trip_decoration_icon;//车内物品
                break;
            case 14:
                itemBean.iconMsgId = R.string.mytrip_choose_route;
                itemBean.iconId = R.mipmap.trip_choose_route;//选择路线
                break;
            default:
                break;

        }
        return itemBean;
    }


    private HqTripBottomViewListAdapter.HqTripCallBackListener hqTripCallBackListener = new HqTripBottomViewListAdapter.HqTripCallBackListener(){
        @Override
        public void itemClickProcess(int type) {
            // Chat (type 2) is opened here: the red point is cleared first, even when no
            // conversation can be built. Every other type goes to the presenter.
            if(type == 2){
                Conversation conversation = IMChatConfigUtils.createChatConfig(mMyOrderTripData.order);
                imRedPointPresenter.clearUnReadMsgRedPoint();
                if (conversation != null) {
                    IMSdk.start(CurrentTripActivty.this, conversation, false);
                }
            }else{
                mPresenter.bottomViewFunction(type);
            }

        }

        @Override
        public void showToast(int id) {
            // Lets the grid adapter show toasts through the activity.
            CurrentTripActivty.this.showToast(id);
        }
    };

    @Override
    public void hideCopyPwd() {
    }

    @Override
    public void showCarImg(String pictureCoverUrl) {
        RequestOptions options = new RequestOptions();
        // dontAnimate makes Glide show the car picture without a transition.
        options.dontAnimate();
        GlideImageLoader.load(this, pictureCoverUrl, mIvCar, options);
    }

    @Override
    public void currentTripEndAddressUpdate(PoiInfoBean ePoiInfoBean) {
        // The new address itself is not used. The whole order is fetched again, and showOrderInfo
        // redraws everything.
        if (mPresenter != null)
            mPresenter.fetchCurrentTripOrderInfo();
    }

    @Override
    public void updateEmergency() {
        // Repeats the check from initData, so the safety-center image follows emergency changes
        // made while the screen is open.
        if (PaxApplication.PF.getEmergency()) {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
        } else {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
        }
    }

    @Override
    public void haveNewImMsg(ImUnReadMsgBean imUnReadMsgBean) {
        if(imUnReadMsgBean == null) return;
        // Unlike the grid rebuild, a missing trip snapshot counts as IM switched on here. The
        // order must still be present and not third-capacity or placed for others.
        int imPermit = ((mOrder != null) && mOrder.isThirdCapacity != 1 && mOrder.isOrderOthers != 1 && (mMyOrderTripData == null || mMyOrderTripData.isIMSwitch)) ? 1 : 0;
        if(imPermit == 1){
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).iconTypeId == 2) {
                    beanList.get(i).imPermit = 1;
                    // Negative counts are clamped, so -1 becomes 0 and 3 stays 3. Only the first
                    // chat item is changed.
                    beanList.get(i).iconMsgCount = (imUnReadMsgBean.getUnReadCount() > 0 ? (imUnReadMsgBean.getUnReadCount()) : 0);
                    break;
                }
            }
            // Redrawn only when chat is permitted. Otherwise the count update is dropped.
            hqTripBottomView.updateView(hqTripCallBackListener,beanList);
        }
    }

    @Override
    public void moveLngLatToCenter(OkLocationInfo.LngLat lngLat, long time) {
        // Null, NaN or infinite coordinates are logged and ignored, so the map is never asked to
        // move to them.
        if (lngLat == null || Double.isNaN(lngLat.mLatitude) || Double.isNaN(lngLat.mLongitude)||
                Double.isInfinite(lngLat.mLatitude) || Double.isInfinite(lngLat.mLongitude)) {
            L.e(TAG, "moveLngLatToCenter LngLat is invalid");
            return;
        }
        // The long duration is cast to int for the map call, at zoom 16.
        mMapCtrl.animateMapStatus(lngLat, 16.0f, (int) time);

    }

    @Override
    public void addCurrentMarker(OkLocationInfo.LngLat lngLat) {
        // The marker is built once and registered as the map's location marker. Later calls only
        // move it.
        if (mCurrentMarker == null) {
            final Bitmap myIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_new);
            final IOkMarkerOptions option = mMapCtrl.getMarkerOptions()
                    .position(lngLat)
                    .icon(myIcon)
                    .zIndex(Integer.MAX_VALUE)
                    .anchor(0.5f, 0.5f);
            IOkMarker marker = mMapCtrl.addMarker(option);
            // The options carry Integer.MAX_VALUE, but the marker's zIndex is then set to 200.
            marker.zIndex(200);
            mCurrentMarker = marker;
            mMap.setLocationMarker(mCurrentMarker);
        }
        mCurrentMarker.setPosition(lngLat);
    }

    /**
     * Returns null for null, NaN or infinite coordinates. Otherwise it returns the new marker,
     * which the caller must keep to move or remove it.
     */
    public IOkMarker addLocationMarker(OkLocationInfo.LngLat latlng, @DrawableRes int resId, int zIndex) {
        IOkMarker marker = null;
        if (latlng == null || Double.isNaN(latlng.mLatitude) || Double.isNaN(latlng.mLongitude) ||
                Double.isInfinite(latlng.mLatitude) || Double.isInfinite(latlng.mLongitude)) {
            L.e(TAG, "AddMarker LngLat is invalid");
            return null;
        }
        IOkMarkerOptions option = mMapCtrl.getMarkerOptions()
                .position(latlng)
                .icon(resId)
                .zIndex(zIndex)
                .anchor(0.5f, 0.5f);
        marker = mMapCtrl.addMarker(option);
        return marker;
    }

    @Override
    public void removeCurrentMarker() {
        // Clearing the field makes the next addCurrentMarker build and register a new marker.
        if (null != mCurrentMarker) {
            mCurrentMarker.remove();
            mCurrentMarker = null;
        }
    }

    @Override
    public void showStartInfoWindow(OkPassengerRouteManager passengerRouteManager) {
        // Does nothing when the manager or its start marker is absent. Otherwise the stored start
        // marker is refreshed before its window is shown.
        if (passengerRouteManager == null || passengerRouteManager.getStartPointMarker() == null) {
            return;
        }
        mStartMarker = passengerRouteManager.getStartPointMarker();
        mStartMarker.showInfoWindow();
    }

    @Override
    public void hideStartInfoWindow(OkPassengerRouteManager passengerRouteManager) {
        if (passengerRouteManager == null || passengerRouteManager.getStartPointMarker() == null) {
            return;
        }
        mStartMarker = passengerRouteManager.getStartPointMarker();
        mStartMarker.hideInfoWindow();
    }

    @Override
    public void showMarkerTips(CharSequence text) {
        // The text lands in the single shared info-window view, so any marker showing its window
        // displays it.
        if (mInfoTextView == null) {
            inflaterMarkerTips();
        }
        mInfoTextView.setText(text);
    }

    @Override
    public void showCarInfoWindow(OkPassengerRouteManager passengerRouteManager) {
        if (passengerRouteManager == null || passengerRouteManager.getCarMarker() == null) {
            return;
        }
        // An empty or blank tip, such as "  ", keeps the car bubble hidden so an empty window is
        // never shown.
        if (TextUtils.isEmpty(mInfoTextView.getText().toString().trim())) {
            return;
        }
        mCarMaker = passengerRouteManager.getCarMarker();
        mCarMaker.showInfoWindow();
    }

    @Override
    public void hideCarInfoWindow(OkPassengerRouteManager passengerRouteManager) {
        if (passengerRouteManager == null || passengerRouteManager.getCarMarker() == null) {
            return;
        }
        mCarMaker = passengerRouteManager.getCarMarker();
        mCarMaker.hideInfoWindow();
    }

    private View mInfoWindowView;
    /**
     * Returns the same view for every marker with no vertical offset, so each info window shows
     * the latest showMarkerTips text.
     */
    IOkInfoWindowAdapter mIOkInfoWindowAdapter = new IOkInfoWindowAdapter() {
        @Override
        public View getInfoWindow(IOkMarker marker) {
            if (mInfoWindowView == null || mInfoTextView == null) {
                inflaterMarkerTips();
            }
            return mInfoWindowView;
        }

        @Override
        public int getWindowOffsetY(IOkMarker marker) {
            return 0;
        }
    };

    @Override
    public void updatePopwindowData() {
        mPopWindowDatas = mPresenter.initPopwindowData(false);

    }

    @Override
    public void showHitLayout(@NonNull CurrentTripOrderStatusBean data) {
        // An empty message hides the hint row. Otherwise the message is rendered as HTML.
        if (!TextUtils.isEmpty(data.message)) {
            mOrderHintLayout.setVisibility(View.VISIBLE);
            mOrderHint.setText(bracketsChangeColorBig(data.message));
        } else {
            mOrderHintLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only parses the HTML. Any colour comes from markup inside the message.
     */
    private Spanned bracketsChangeColorBig(String txt) {
        return Html.fromHtml(txt);
    }

    @Override
    public void showVirtualDialogAndCallPhone(String secretphone) {
        // The dialog is built with the first secretphone it receives. Later calls show that same
        // instance again.
        if (mVirtualNumNotifyDialog == null) {
            mVirtualNumNotifyDialog = new VirtualNumNotifyDialog(CurrentTripActivty.this, secretphone);
            mVirtualNumNotifyDialog.setCancelable(false);
            mVirtualNumNotifyDialog.setClickListener(new VirtualNumNotifyDialog.OnVirtualNotifyClickListener() {
                @Override
                public void call(boolean isCheck) {
                    // With the box ticked, the presenter is told before dialing, and the phone is
                    // dialed either way.
                    if (isCheck) {
                        mPresenter.requestSelectNotifyPic();
                    }
                    callPhone();
                }

                @Override
                public void cancel(boolean isCheck) {
                    if (isCheck) {
                        mPresenter.requestSelectNotifyPic();
                    }
                }

                @Override
                public void selectPic() {
                    // Toggles the tick on each tap of the picture.
                    mVirtualNumNotifyDialog.setSelect(!mVirtualNumNotifyDialog.isSelect());
                }
            });
            mVirtualNumNotifyDialog.show();
        } else {
            mVirtualNumNotifyDialog.show();
        }
    }

    @Override
    public void doCancelReason(DailyCancelOrderResponse data) {
        if (null != data) {
            // Return code 153 takes its text from cause and cancel type "33". Any other code takes
            // returnMessage and "14".
            int switchCancel = data.switchCancel;
            int serviceType = data.serviceType;
            int returnCode = data.returnCode;
            int orderStatus = data.orderStatus;
            String cancelMessage;
            // 153 时取 cause 作为提示文案
            if (153 == returnCode) {
                cancelMessage = data.cause;
            } else {
                cancelMessage = data.returnMessage;
            }

            String mCancelType;
            if (returnCode == 153) {
                mCancelType = "33";
            } else {
                mCancelType = "14";
            }
            // When switchCancel is 0 and the order status is 20, the confirm screen opens instead
            // of any dialog.
            if (switchCancel == 0 && orderStatus == 20) {
                ConfirmCancelResp response = new ConfirmCancelResp();
                response.serviceType = serviceType;
                response.orderNo = mOrderNo;
                response.cancelType = mCancelType;
                response.cancelPicUrl = data.cancelOrderUrl;
                response.cancelMsg = cancelMessage;
                response.isCarpool = false;
                ConfirmCancelActivity.start(this, response, false);
            } else {
                String continueWait;
                // Service type 1 labels the stay button as continue waiting. Other types use the
                // temporary-cancel label. No blacklist count gives the plain cancel label.
                if (serviceType == 1) {
                    continueWait = (getString(R.string.mytrip_continue_waiting));
                } else {
                    continueWait = (getString(R.string.mytrip_temporarily_canceled));
                }
                String cancelBtn;
                if (data.cancelBlackCount == 0) {
                    cancelBtn = (getString(R.string.mytrip_cancel_trip));
                } else {
                    cancelBtn = (getString(R.string.mytrip_still_canceled));
                }
                if (153 == returnCode) {
                    // With an empty message under 153, no dialog or navigation follows.
                    if (!TextUtils.isEmpty(cancelMessage)) {
                        SpannableString msg = new SpannableString(cancelMessage);
                        if (!TextUtils.isEmpty(data.cancelFee)) {
                            int index = cancelMessage.indexOf(data.cancelFee);
                            // The fee is coloured only when found after the first character. For
                            // "Fee 5 applies" with fee "5", index 4 colours one character. A fee
                            // at index 0 or not found stays plain.
                            if (index > 0) {
                                msg.setSpan(new ForegroundColorSpan(Color.parseColor("#ED6253")), index, index + data.cancelFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        SYDialogUtil.showMsgDialog(getContext(), R.string.mytrip_tip, Gravity.CENTER, msg, R.string.mytrip_temporarily_canceled, R.string.mytrip_still_canceled, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                //继续取消订单
                                dialog.dismiss();
                                gotoCancelReason(mCancelType, mOrderNo, mServiceType);
                            }
                        });

                    }

                } else if (returnCode == 0) {
                    // Code 0 with no message goes straight to the reason screen. With a message,
                    // the user first chooses between waiting and cancelling.
                    if (TextUtils.isEmpty(cancelMessage)) {
                        gotoCancelReason(mCancelType, mOrderNo, mServiceType);
                    } else {
                        SYDialogUtil.showDialog(getContext(), cancelMessage, continueWait, cancelBtn, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                //继续等待
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                                gotoCancelReason(mCancelType, mOrderNo, mServiceType);
                            }
                        });
                    }
                } else {
                    // Any other return code shows its translated error text.
                    showToast(ErrorCodeTranslation.getErrorMsg(data.returnCode));
                }
            }
        }

    }

    @Override
    public void doCancelReason(CarpoolCancelOrderResponse cancelOrderData) {
        // Nothing happens when the response has no data.
        if (cancelOrderData.data != null) {
            int switchCancel = cancelOrderData.data.switchCancel;
            int serviceType = cancelOrderData.data.serviceType;
            int returnCode = cancelOrderData.code;
            int orderStatus = cancelOrderData.data.orderStatus;
            // Here the data's state, not the top-level code, picks the cancel type: state 1 gives
            // "33", otherwise "14".
            int mReturnCode = cancelOrderData.data.state;
            String cancelMessage = cancelOrderData.data.returnMsg;
            String mCancelType;
            if (mReturnCode == 1) {
                mCancelType = "33";
            } else {
                mCancelType = "14";
            }
            if (switchCancel == 0 && orderStatus == 20) {
                ConfirmCancelResp response = new ConfirmCancelResp();
                response.serviceType = serviceType;
                response.orderNo = mOrderNo;
                response.cancelType = mCancelType;
                response.cancelPicUrl = cancelOrderData.data.cancelOrderUrl;
                response.cancelMsg = cancelMessage;
                response.isCarpool = true;
                ConfirmCancelActivity.start(this, response, true);
            } else {
                String continueWait;
                if (serviceType == 1) {
                    continueWait = (getString(R.string.mytrip_continue_waiting));
                } else {
                    continueWait = (getString(R.string.mytrip_temporarily_canceled));
                }
                String cancelBtn;
                if (cancelOrderData.data.cancelBlackCount == 0) {
                    cancelBtn = (getString(R.string.mytrip_cancel_trip));
                } else {
                    cancelBtn = (getString(R.string.mytrip_still_canceled));
                }
                if (returnCode == 0) {
                    // Under code 0 with state 1, an empty message leads to no dialog or
                    // navigation.
                    if (mReturnCode == 1) {
                        if (!TextUtils.isEmpty(cancelOrderData.data.returnMsg)) {
                            SYDialogUtil.showMsgDialog(getContext(), R.string.mytrip_tip, Gravity.CENTER, cancelOrderData.data.returnMsg, R.string.mytrip_temporarily_canceled, R.string.mytrip_still_canceled, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    //继续取消订单
                                    dialog.dismiss();
                                    gotoCancelReason(mCancelType, mOrderNo, mServiceType, true);
                                }
                            });
                        }

                    } else if (TextUtils.isEmpty(cancelMessage)) {
                        gotoCancelReason(mCancelType, mOrderNo, mServiceType, true);
                    } else {
                        SYDialogUtil.showDialog(getContext(), cancelMessage, continueWait, cancelBtn, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                //继续等待
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                                gotoCancelReason(mCancelType, mOrderNo, mServiceType, true);
                            }
                        });
                    }
                } else {
                    // A non-zero code shows the server's message as is.
                    showToast(cancelOrderData.msg);
                }
            }
        }
    }

    @Override
    public void gotoCancelReason(String cancelType, String orderNo, int serviceType) {
        // orderNo fills both id positions, and the serviceType argument is not used; mServiceType
        // is passed instead. Request code CANCEL_REASON is the one onActivityResult matches to
        // refresh after a cancel.
        CancelReasonActivity.start(this, orderNo, orderNo, cancelType, mServiceType, RequestCodeForResult.CANCEL_REASON);
    }

    @Override
    public void gotoCancelReason(String cancelType, String orderNo, int serviceType, boolean isCarpool) {
        // Same launch as the other overload, plus the carpool flag and the same request code.
        CancelReasonActivity.start(this, orderNo, orderNo, cancelType, mServiceType, isCarpool, RequestCodeForResult.CANCEL_REASON);
    }

    @Override
    public void showShareContentIcon(String path, int redPacketAmount, int redPacketValid) {

    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isHandleBySelf) {
        boolean isHandled = false;
        // The base class runs first. This method then reports whether it handled the result
        // itself.
        super.onActivityResult(requestCode, resultCode, data, isHandleBySelf);
        // Only successful results are handled. Cancelled or failed returns report false.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeForResult.CANCEL_REASON) {
                // The broadcast goes out only when Login.isUserType is false. The presenter then
                // reloads the trip.
                if (!Login.isUserType()) {
                    Intent intent = new Intent("action_customer_cancel_order");
                    LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);//发送广播
                }

                mPresenter.getCurrentMsg();
                isHandled = true;
            } else if (requestCode == RequestCodeForResult.SELECT_END_ADDRESS) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Request code SELECT_END_ADDRESS expects a PoiInfoBean under "lat_lng".
                        // The new destination still needs confirmation in onEndAddChanged
                        // before the presenter changes it.
                        PoiInfoBean ePoiInfoBean = bundle.getParcelable("lat_lng");
                        onEndAddChanged(ePoiInfoBean);
                        isHandled = true;
                    }
                }
            } else if (requestCode == 141) {
                // 分享选择联系人
                mIntent = data;
                // Contacts are read only after READ_CONTACTS is granted. needAlert does nothing
                // here.
                requestPermission(new BasePermissionCallback(this) {
                    @Override
                    public void onGranted(@Nullable String... permissions) {
                        readContacts(mIntent);
                    }

                    @Override
                    public void needAlert(boolean isUserPushToDialog, @Nullable String... permissions) {

                    }
                }, "android.permission.READ_CONTACTS");
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * 获取联系人
     */
    private void readContacts(Intent data) {
        if (data == null) {
            return;
        }
        Cursor cursor = null;
        Cursor phoneCursor = null;
        // 需要去重
        HashSet<String> numbers = new HashSet<>();
        try {
            Uri uri = data.getData();
            cursor = this.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                //获取联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //获取联系人的电话号码列表
                phoneCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        //遍历所有电话号码
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        phoneNumber = phoneNumber.replaceAll("-", "");
                        // 有些手机号码是含有+86前缀的
                        if (phoneNumber.startsWith("86")) {
                            phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                        } else if (phoneNumber.startsWith("+86")) {
                            phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                        }
                        numbers.add(phoneNumber);
                    }
                }
                final ArrayList<String> phoneList = new ArrayList<>(numbers);
                if (phoneList.size() >= 1) {
                    // HashSet has no order, so with several distinct numbers any one of them may
                    // be sent.
                    mPresenter.sendShareMsg(phoneList.get(0));
                }
            } else {
                L.e(TAG, "cursor.moveToFirst()  false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.paxselector_contact_permission_is_not_open);
        } finally {
            // Both cursors are closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    /**
     * 打开通讯录
     */
    private void openContacts() {
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                //打开联系人选择页面
                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Uses request code 141, which onActivityResult matches to read the chosen
                // contact.
                startActivityForResult(pickContact, 141);
            }

            @Override
            public void needAlert(boolean isUserPushToDialog, @Nullable String... permissions) {
                // Only when the permission prompt cannot proceed does a dialog offer the app
                // settings page.
                if (isUserPushToDialog) {
                    String title = ResHelper.getString(R.string.paxselector_permission_exception);
                    String message = ResHelper.getString(R.string.paxselector_permission_tips);
                    SYDialogUtil.showMsgDialog(CurrentTripActivty.this, false, title, message, R.string.credit_security_alert_positive_btn, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                            OpenUrlUtil.openAppDetailSetting(CurrentTripActivty.this);
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, "android.permission.READ_CONTACTS");
    }


    private void onEndAddChanged(final PoiInfoBean ePoiInfoBean) {
        // Builds the message as start text, the new place name in colour between spaces, then end
        // text.
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(getString(R.string.mytrip_change_end_address_action_tag_starttxt));
        builder.append(" " + ePoiInfoBean.name + " ").setForegroundColor(getContext().getResources().getColor(R.color.ved6253)).append(getString(R.string.mytrip_change_end_address_action_tag_endtxt));
        SYDialogUtil.createTitleDialog(getContext(), true, false, getString(R.string.mytrip_change_end_address_alert_txt), 3, builder.create(),
                getString(R.string.mytrip_change_end_address_action_txt), getString(R.string.cancel),
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {//确定
                        dialog.dismiss();
                        // The presenter changes the destination only after the user confirms.
                        // Cancel just closes the dialog.
                        mPresenter.changeCurrentTripEndAddress(ePoiInfoBean);

                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) { //取消
                        dialog.dismiss();
                    }
                });
    }


    /**
     * 取消成功
     */
    @Override
    public void orderCancel() {
        // Shows the cancelled message and leaves the screen.
        showToast(R.string.mytrip_order_had_cancel);
        finish();
    }

    @Override
    public void share(String mTitle, String sub_title, String url, String imgUrl) {
        if (mShare == null) {
            mShare = ShareHelper.instance(this, this);
        }
        mShareParam = new ShareParamWebPage(mTitle, sub_title, url);
        // An empty image URL falls back to a fixed app icon URL, so the share always has a
        // thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "https://images.example/dev/tmp/appicon.png";
        }
        mShareParam.setThumb(new ShareImage(imgUrl));

        // Opens the share dialog with 7, the same type onStart answers by opening the contact
        // picker.
        mShare.showShareDialog(7);
    }

    @Override
    public BaseShareParam getShareContent(int type, ShareHelper shareHelper) {
        return mShareParam;
    }

    @Override
    public void onComplete(int type, int stCode) {
        // 200 shows success and 202 failure. -234 shows a not-installed dialog for types 0 to 3.
        // For other types the "-1" marker stays, and nothing is shown.
        switch (stCode) {
            case 200:
                showToast(R.string.share_success);
                break;
            case 202:
                showToast(R.string.share_failure);
                break;
            case -234:
                String notInstall = "-1";
                switch (type) {
                    case 0:
                    case 1:
                        notInstall = getString(R.string.share_QQ_not_install);
                        break;
                    case 2:
                    case 3:
                        notInstall = getString(R.string.share_WX_not_install);
                        break;
                    default:
                }
                if (!"-1".equals(notInstall)) {
                    SYDialogUtil.showDialog(getContext(), notInstall, R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
        }
    }

    @Override
    public void onStart(int type) {
        // Type 7 leads to the contact picker, whose result comes back with request code 141.
        if (type == 7) {
            openContacts();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void updateFloatTipsUI(FloatTipsBean floatTipsBean) {
        // The tip is hidden for any bean, so its click handler fires only if other code shows it
        // again.
        mRlFloatTip.setVisibility(View.GONE);
    }

    @Override
    public void alertMoneyThanLessDialog(String narrateMsg) {

    }


}
