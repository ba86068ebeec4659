/*
 * Shows a booked order while it waits in the order pool: a map with start and end markers, label
 * markers and the route, along with a tips banner, a floating tip card, payment tips and a contact
 * link. The activity is the passive view of an OrderPoolContract. OrderPoolPresenter, built from
 * the order number, id and service type read from the launch bundle, fetches the data and calls
 * back into the view methods to draw and show things. User actions such as cancel, recentre,
 * reload and link taps go back to the presenter. The hook methods depend on one another's fields,
 * so findViews and parseBundle must run before initObjects, and initObjects before initData and
 * setListener.
 */
package com.valmetor.gbpassenger.orderpool;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
import com.valmetor.gbpassenger.setting.HqSecurityCenterDialog;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StringUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMarkerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderPoolActivity extends BaseTitleBarActivityWithUIStuff implements OrderPoolContract.View {

    /**
     * Set from the launch bundle in parseBundle and handed to the presenter; it is null if no
     * bundle arrived.
     */
    private String mOrderNo;
    private String mOrderID;
    private int mServiceType;//服务类型 制定接送机 常规订单等;

    private View mLayoutTips;
    private TextView mTvBookingTips;
    private LoadingLayout mLoadingLayout;
    private OkMapView mMapView;
    private IOkCtrl mMapCtrl;
    private ImageView mImvLocation;
    private TextView mPaymentTips;
    private TextView mContactService;
    private ImageView orderPoolSecureView;
    private LinearLayout mLayoutBottom;
    private TopBarLeftBackAndRightTextAdapter mTopBar;
    /**
     * One instance is reused; a tap on the shield icon shows it only when it is not already
     * showing.
     */
    private HqSecurityCenterDialog mHqSecurityCenterDialog;
    private OrderPoolPresenter mOrderPoolPresenter;
    /**
     * Rebuilt by addMarkerText and walked on every camera change so that each label can rescale
     * with the map.
     */
    private List<SportMarker> mSportMarkerList = new ArrayList<>();

    private RelativeLayout mRlFloatTip;
    private ImageView mIvTip;
    private TextView mTvTipContent;
    private ImageView mIvRightArrow;
    private ImageView mIvClose;

    /**
     * The bundle keys here must match those read in parseBundle; the finish flag is passed
     * straight to IntentUtil.redirect.
     */
    public static void show(Context context, String orderNo, String orderID, int type, boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderID);
        bundle.putInt("serviceType", type);
        IntentUtil.redirect(context, OrderPoolActivity.class, finish, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_order_pool;
    }

    @Override
    protected void findViews() {
        mLayoutTips = findViewById(R.id.layout_order_pool_tips);
        orderPoolSecureView = findViewById(R.id.order_pool_secure_view);
        mTvBookingTips = findViewById(R.id.tv_order_pool_tips);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mMapView = findViewById(R.id.map_order_pool_route);
        mImvLocation = findViewById(R.id.imv_order_pool_location);
        mPaymentTips = findViewById(R.id.tv_order_pool_payment);
        mContactService = findViewById(R.id.tv_order_pool_service);
        mLayoutBottom = findViewById(R.id.layout_order_pool_bottom);

        initFloatViews();
    }

    private void initFloatViews() {
        mRlFloatTip = findViewById(R.id.rl_float_tip);
        mIvTip = findViewById(R.id.iv_tip);
        mTvTipContent = findViewById(R.id.tv_tip_content);
        mIvRightArrow = findViewById(R.id.iv_right_arrow);
        mIvClose = findViewById(R.id.iv_close_tip);
        // Raises the floating tip card above the map using the shared elevation dimension.
        ViewCompat.setElevation(mRlFloatTip, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle the order fields stay null and the service type stays 0, and the
        // presenter is still built with those values.
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            mOrderID = bundle.getString("orderId");
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void initObjects() {
        mHqSecurityCenterDialog = new HqSecurityCenterDialog();
        mTopBar = new TopBarLeftBackAndRightTextAdapter(this);
        initMap();
        // The order fields are captured here, so parseBundle must already have filled them, and
        // initMap must already have set mMapCtrl for the view callbacks.
        mOrderPoolPresenter = new OrderPoolPresenter(this,
                mOrderNo, mOrderID, mServiceType);
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mTopbarView, elevation);
        ViewCompat.setElevation(mLayoutBottom, elevation);
    }

    private void initMap() {
        mMapCtrl = mMapView.getMapController();
        // If the view returns no controller, none of the style, gesture, zoom or marker click
        // settings below are applied.
        if (mMapCtrl != null) {
            // Applies a custom map style from a configured path and then enables it.
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mMapCtrl.setMapCustomEnable(true);
            mMapCtrl.setScaleControlsEnabled(false);
            mMapCtrl.setZoomControlsEnabled(false);
            mMapCtrl.setRotateGesturesEnabled(false);
            mMapCtrl.setAllGestureEnable(true);
            mMapCtrl.zoomTo(16, 300);
            // Every marker click is reported as handled with no other action, so tapping the
            // start, end or label markers does nothing here.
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
        setTitle(getString(R.string.home_booking_title_order_pool));
        mTopBar.setRightTextStr(getString(R.string.home_booking_cancel_text));
        mTopbarView.setAdapter(mTopBar);
        // Starts the presenter's load; the reload button repeats this same call after a failure.
        mOrderPoolPresenter.fetchData();
        ViewCompat.setElevation(mLayoutTips, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void setListener() {
        // Each clickable control uses throttleFirst over one second: the first tap passes and
        // further taps within that second are dropped. Handling then runs on the main thread
        // because it touches views and dialogs.
        addSubscribe(RxView.clicks(orderPoolSecureView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Prevents a second copy of the security dialog when a tap arrives after
                        // the throttle window while the dialog is still open.
                        if (!mHqSecurityCenterDialog.isShowing()) {
                            mHqSecurityCenterDialog.setDialogData(false);
                            mHqSecurityCenterDialog.show(getSupportFragmentManager(), "HqSecurityCenterDialog");
                        }
                    }
                }));
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel text only asks the presenter for the confirmation; the order is
                // actually cancelled by the second action in showCancelAlert.
                mOrderPoolPresenter.cancelOrderDialog();
            }
        });

        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reload after a failed load repeats fetchData.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderPoolPresenter.fetchData();
            }
        });

        addSubscribe(RxView.clicks(mImvLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mOrderPoolPresenter.moveToCenter();
                    }
                }));

        addSubscribe(RxView.clicks(mPaymentTips)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOrderPoolPresenter != null) {
                            // No page opens when the presenter returns no link.
                            String url = mOrderPoolPresenter.getPayTipsLink();
                            if (!TextUtils.isEmpty(url)) {
                                WebViewActivity.start(OrderPoolActivity.this, url, false);
                            }
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mContactService)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mOrderPoolPresenter != null) {
                            String tel = mOrderPoolPresenter.getServiceLink();
                            // When the presenter returns an empty or null number, a fixed fallback
                            // number is dialled instead.
                            IntentUtil.openDial(OrderPoolActivity.this, TextUtils.isEmpty(tel) ? "400-555-0100" : tel);
                        }
                    }
                }));

        mMapCtrl.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {

            @Override
            public void onMapCameraChangeStart(OkCameraStatus okCameraStatus) {

            }

            @Override
            public void onMapCameraChange(OkCameraStatus okCameraStatus) {
                // Runs on every camera change, not just when the camera finishes moving, so each
                // label rescales during zoom and pan animations.
                for (SportMarker sportMarker : mSportMarkerList) {
                    sportMarker.updateMapScale();
                }
            }

            @Override
            public void onMapCameraFinish(OkCameraStatus okCameraStatus) {
            }
        });
    }

    @Override
    public void startLoadingLayout() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        // Switches the loading layout to its failure state; its reload button calls fetchData
        // again.
        mLoadingLayout.failedLoading();
    }

    @Override
    public void addStartAndEndMarker(OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition) {
        // The start and end markers share zIndex 500, so both are ordered the same way against
        // other map items.
        mMapCtrl.addMarker(mMapCtrl.getMarkerOptions()
                .position(startPosition)
                .icon(R.drawable.ic_start)
                .zIndex(500));
        mMapCtrl.addMarker(mMapCtrl.getMarkerOptions()
                .position(endPosition)
                .icon(R.drawable.ic_end)
                .zIndex(500));
    }

    @Override
    public void addMarkerText(SportBean startPoint, SportBean endPoint) {
        // Both points are needed; if either is null, the existing labels and the list are left as
        // they are.
        if (startPoint != null && endPoint != null) {
            // Clearing before adding keeps exactly the two new labels in the list for the camera
            // listener.
            mSportMarkerList.clear();
            SportMarker startSportMarker = new SportMarker(mMapView, startPoint);
            startSportMarker.attach();
            mSportMarkerList.add(startSportMarker);
            SportMarker endSportMarker = new SportMarker(mMapView, endPoint);
            endSportMarker.attach();
            mSportMarkerList.add(endSportMarker);
            // Each branch calls setRight(false) on exactly one label: the start label when the two
            // intersect, the end label when endSportMarker.isRight(startSportMarker) is true, and
            // otherwise the start label.
            if (startSportMarker.isIntersect(endSportMarker)) {
                startSportMarker.setRight(false);
            } else if (endSportMarker.isRight(startSportMarker)) {
                endSportMarker.setRight(false);
            } else {
                startSportMarker.setRight(false);
            }
        }
    }

    @Override
    public void drawLine(OkDrivePath drivePath) {
        // Every traffic state uses the same blue texture, so the route looks the same whatever
        // congestion data the path carries. The line is 14 dp wide, converted to pixels for this
        // screen.
        IOkPolylineOptions polylineOptions = mMapCtrl.getPolylineOptions()
                .defaultRouteDescriptor(R.drawable.traffic_texture_blue)
                .smoothDescriptor(R.drawable.traffic_texture_blue)
                .slowDescriptor(R.drawable.traffic_texture_blue)
                .jamDescriptor(R.drawable.traffic_texture_blue)
                .veryJamDescriptor(R.drawable.traffic_texture_blue)
                .unknownDescriptor(R.drawable.traffic_texture_blue)
                .width(ScreenHelper.dip2pixels(this, 14))
                .drivePath(drivePath);
        mMapCtrl.addPolyline(polylineOptions);
    }

    @Override
    public void showCancelAlert(String msg) {
        // The first action only closes the alert and keeps the booking; the second closes it and
        // then asks the presenter to cancel the order.
        SYDialogUtil.showDialog(this, msg, R.string.order_pool_retain_booking, R.string.order_cancel_pool_retain_booking
                , new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mOrderPoolPresenter.cancelOrder();
                    }
                });
    }

    @Override
    public void showFirstTips(String msg, String OkText) {
        SYDialog.MessageDialogBuilder dialogBuilder = new SYDialog.MessageDialogBuilder(this)
                .setMessage(msg);
        dialogBuilder.addAction(OkText, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        // Skips showing while the activity is finishing, because attaching a new dialog window at
        // that point can fail.
        if (!isFinishing()) {
            dialogBuilder.create().show();
        }
    }

    @Override
    public void moveToCenter(OkLngLatBounds okLngLatBounds) {
        // Null bounds leave the camera where it is.
        if (okLngLatBounds != null) {
            mMapCtrl.animateMapStatus(okLngLatBounds);
        }
    }

    @Override
    public void noCarPayTips(String orderPoolPayTips) {
        //有后付费提示文案时才显示并替换文案
        if (!TextUtils.isEmpty(orderPoolPayTips)) {
            // With empty tips nothing changes here, so the view keeps whatever visibility the
            // layout or an earlier call gave it.
            mPaymentTips.setVisibility(View.VISIBLE);
            // The text passes through StringUtils.addEllipsis with a limit of 16 before it is
            // displayed.
            String showContent = StringUtils.addEllipsis(orderPoolPayTips, 16);
            mPaymentTips.setText(showContent);
        }
    }

    @Override
    public void alertMoneyThanLessDialog(String tipsContent) {

    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showTips(Spanned msg) {
        // Shows the banner with styled text; hideTips removes it from the layout entirely with
        // GONE.
        mLayoutTips.setVisibility(View.VISIBLE);
        mTvBookingTips.setText(msg);
    }

    @Override
    public void hideTips() {
        mLayoutTips.setVisibility(View.GONE);
    }


    @Override
    public void updateFloatTipsUI(FloatTipsBean bean) {
        // A null bean hides the whole floating card.
        if (bean == null) {
            mRlFloatTip.setVisibility(View.GONE);
        } else {
            mRlFloatTip.setVisibility(View.VISIBLE);

            mIvTip.setVisibility(bean.tipIconVisible);

            // The final icon visibility depends on tipIconUrl: an empty URL hides the icon;
            // otherwise the icon is shown and loaded with Glide with animations turned off.
            if (TextUtils.isEmpty(bean.tipIconUrl)) {
                mIvTip.setVisibility(View.GONE);
            } else {
                mIvTip.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.dontAnimate();
                GlideImageLoader.load(getContext(), bean.tipIconUrl, mIvTip, options);
            }

            mTvTipContent.setText(bean.tipContent);
            // The arrow and close icons take raw View visibility values straight from the bean.
            mIvRightArrow.setVisibility(bean.arrowVisible);
            mIvClose.setVisibility(bean.closeVisible);
        }
    }
}
