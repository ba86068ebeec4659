/*
 * Runs the screen a passenger sees while a placed order waits for a driver. It keeps the display
 * on, shows a map centred on the pickup that the user cannot move, a ripple animation, an
 * elapsed-time counter and optional scrolling ads, and it pops a car icon wherever a nearby car is
 * reported. parseBundle reads the order only from the bundle it is handed. initObjects then picks
 * a presenter by service type, and initData asks that presenter for the map centre, the ads and
 * the dispatch data. From then on the presenter drives the page through the DispatchOrderView
 * callbacks. The page reports back to its caller with a RESULT_OK intent before finishing. Every
 * cancel, from the button or the back key, first goes through a confirmation dialog.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.dispatchorder.data.ChooseOtherDriver;
import com.valmetor.gbpassenger.dispatchorder.util.DispatchUtil;
import com.valmetor.gbpassenger.dispatchorder.widget.MarqueeView;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.RippleLayout;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkProjection;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>
 * Description : 派单中页面<br>
 * <p></p>
 */
public class DispatchOrderActivity extends BaseActivityWithUIStuff implements
        DispatchOrderContract.DispatchOrderView {

    /**
     * Used both for the first zoom in initMap and for every later moveToCenter animation, so
     * re-centring also resets the zoom to this level.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 17;
    public static final String CANCEL_TYPE = "canceltype";
    /**
     * ORDER_RESULT is the key start() uses to store the order and parseBundle uses to read it
     * back; CHOOSE_OTHER_DRIVER keys the extra that notifyChooseOtherDriver returns to the caller.
     */
    public static final String ORDER_RESULT = "orderResult";
    public static final String CHOOSE_OTHER_DRIVER = "ChooseOtherDriver";
    private OkMapView mMapView;

    private RippleLayout mRippleLayout;
    private TextView mCountDownMsg;

    private ImageView mCloseIV;
    private Button mCancelBtn;
    private LinearLayout mAlertLayout;
    private LinearLayout mOrderTittle;
    private TextView mCountDownTV;
    private MarqueeView mAlertTV;
    private OrderResult mOrderResult;
    private IOkCtrl mOkCtrl; // 地图控制器
    private DispatchPresenter mPresenter;
    private int mServiceType;
    /**
     * Built 500 ms after addCenterMark is called; each call replaces the previous reference.
     */
    private SportMarker mCenterTextMark;

    private SYDialog mChangeDispatchDialog;
    private ImageView mCarImageView;
    /**
     * Fetched from the map controller on the first nearby-car update and reused for every later
     * one.
     */
    private IOkProjection mIOkProjection;
    /**
     * Built once in initAnimate and restarted for every nearby car; onDestroy cancels it if it is
     * still running.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Opens the page for a result under requestCode, so the caller receives the RESULT_OK intents
     * that notifyChooseOtherDriver and closePage(Intent) set.
     */
    public static void start(Context context, OrderResult orderResult, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_RESULT, orderResult);
        IntentUtil.redirectForResult(context, DispatchOrderActivity.class, false, bundle,
                requestCode);
    }

    @Override
    protected void beforeContentViewLoaded() {
        super.beforeContentViewLoaded();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_dispatch_order_layout;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mMapView = (OkMapView) findViewById(R.id.dispatch_order_map);
        mAlertLayout = (LinearLayout) findViewById(R.id.dispatch_order_alert);
        mOrderTittle = (LinearLayout) findViewById(R.id.dispatch_order_tittle);
        mAlertTV = (MarqueeView) findViewById(R.id.dispatch_order_alert_msg);
        mCloseIV = (ImageView) findViewById(R.id.dispatch_order_close_msg);
        mCancelBtn = (Button) findViewById(R.id.dispatch_order_cancel_btn);
        mRippleLayout = (RippleLayout) findViewById(R.id.dispatch_order_ripple_layout);
        mCountDownMsg = (TextView) findViewById(R.id.dispatch_order_countdown_msg);
        mCountDownTV = (TextView) findViewById(R.id.dispatch_order_countdown_num);
        // The ripple starts as soon as the views are found, before any dispatch data has arrived.
        mRippleLayout.startRippleAnimation();

        // initCarPop reads mMapView's parent, so it has to run after the lookups above.
        initCarPop();
    }

    /**
     * Adds a hidden 36 dp car icon to the map's parent rather than to the map, so it can be placed
     * over the map with plain screen coordinates; on a density-2.0 screen dip2px(36) gives
     * (int)(72 + 0.5) = 72 pixels.
     */
    private void initCarPop() {
        ViewGroup mapParent = (ViewGroup) mMapView.getParent();
        mCarImageView = new ImageView(this);
        mCarImageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(36), dip2px
                (36));
        mCarImageView.setImageResource(R.drawable.pading_car);
        mCarImageView.setLayoutParams(layoutParams);
        mapParent.addView(mCarImageView);
        initAnimate();
    }

    private void initAnimate() {
        if (mCarImageView != null) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mCarImageView, View.SCALE_X, 0f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mCarImageView, View.SCALE_Y, 0f, 1f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mCarImageView, View.ALPHA, 1f, 0f);
            //创建AnimatorSet对象
            mAnimatorSet = new AnimatorSet();
            animator1.setDuration(300);
            animator2.setDuration(300);
            animator3.setDuration(700);
            animator3.setStartDelay(600);
            // 先缩放，再淡出
            mAnimatorSet.play(animator1).with(animator2);
            // Timeline: both scales grow from 0 to 1 over 0–300 ms; the fade starts once the Y
            // scale ends at 300 ms, waits its own 600 ms delay, and then runs 900–1600 ms from
            // opaque to invisible.
            mAnimatorSet.play(animator2).before(animator3);
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // With no saved state, mOrderResult stays null and initObjects closes the page.
        if (savedInstanceState != null) {
            mOrderResult = savedInstanceState.getParcelable(ORDER_RESULT);
        }
    }

    @Override
    protected void initObjects() {
        // Without an order there is nothing to dispatch, so the page closes before the map and the
        // presenter are set up.
        if (mOrderResult == null) {
            finish();
            return;
        }
        initMap();
        // 按业务类型选择不同的presenter
        mServiceType = mOrderResult.serviceType;
        // An existing presenter is kept if initObjects runs again.
        if (mPresenter == null) {
            // Service types 6 and 7 get the daily presenter; every other value gets the normal
            // one.
            if (mServiceType == 6
                    || mServiceType == 7) {
                mPresenter = new DispatchDailyOrderPresenter(this, mOrderResult);
            } else {
                mPresenter = new DispatchNormalOrderPresenter(this, mOrderResult);
            }
        }
    }

    @Override
    protected void initData() {
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mAlertLayout, elevation);
        ViewCompat.setElevation(mOrderTittle, elevation);
        mCountDownMsg.setText(R.string.home_dispatch_order_looking_for_driver);
        // mPresenter is null only when initObjects finished early, and finishing here keeps the
        // presenter calls below from running.
        if (mPresenter == null) {
            finish();
        } else {
            // The presenter is asked for the map centre first, then the ads, then the dispatch
            // data through loadData.
            mPresenter.getMapCenter();
            mPresenter.getAds();
            loadData();
        }
    }

    private void loadData() {
        // Logs and finishes when the presenter holds no order; fetchData is still called after
        // this check.
        if (mPresenter.mOrderResult == null) {
            L.e("mOrderResult == null");
            finish();
        }
        mPresenter.fetchData();
    }

    @Override
    protected void setListener() {
        // 广告关闭
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertLayout.setVisibility(View.GONE);
            }
        });
        // 取消订单
        Subscription cancelSubscribe = RxView.clicks(mCancelBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // An empty hint makes the dialog show the default cancel text.
                        showCancelDialog("");
                    }
                });
        addSubscribe(cancelSubscribe);
    }

    @Override
    protected boolean onBackPressedCall() {
        // The back key opens the same cancel confirmation as the cancel button.
        showCancelDialog("");
        return false;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // When the map gives no controller, all the setup below is skipped.
        mOkCtrl = mMapView.getMapController();
        if (mOkCtrl != null) {
            mOkCtrl.setScaleControlsEnabled(false);
            mOkCtrl.setZoomControlsEnabled(false);
            mOkCtrl.setRotateGesturesEnabled(false);
            mOkCtrl.setOverlookingGesturesEnabled(false);
            // 设置地图所有手势不可用--用户不可拖动 缩放地图
            mOkCtrl.setAllGestureEnable(false);
            // The custom style path comes from the app's config and takes effect once custom maps
            // are enabled on the next line.
            mOkCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mOkCtrl.setMapCustomEnable(true);
            // Zooms to level 17 with a 300 ms animation.
            mOkCtrl.zoomTo(DEFAULT_ZOOM_LEVEL, 300);
        }
    }

    @Override
    public void moveToCenter(OkLocationInfo.LngLat lngLat) {
        // Moves the map and resets its zoom in one 250 ms animation.
        mOkCtrl.animateMapStatus(lngLat, DEFAULT_ZOOM_LEVEL, 250);
    }

    @Override
    public void addCenterMark(final SportBean marker) {
        if (marker != null) {
            // The marker is created 500 ms later on the map view's message queue, and it is then
            // attached and scaled to the current zoom.
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCenterTextMark = new SportMarker(mMapView, marker);
                    mCenterTextMark.attach();
                    mCenterTextMark.updateMapScale();
                }
            }, 500);
        }
    }

    @Override
    public void showMarqueeAds(List<String> strings) {
        // A null or empty list hides the whole ad bar, close button included.
        if (strings != null && !strings.isEmpty()) {
            mAlertLayout.setVisibility(View.VISIBLE);
            mAlertTV.startWithList(strings);

        } else {
            mAlertLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountDownTick(long elapsedMillis) {
        L.d("Dispatch", "onCountDownTick= " + elapsedMillis);
        // The elapsed time is formatted by DispatchUtil.pareTime and replaces the counter text on
        // every tick.
        mCountDownTV.setText(DispatchUtil.pareTime(elapsedMillis));
    }

    @Override
    public void notifyChooseOtherDriver(OrderResult orderResult) {
        // Returns a result with chooseOther set to true and the order's service type under
        // CHOOSE_OTHER_DRIVER, then closes the page.
        Intent intent = new Intent();
        ChooseOtherDriver chooseOtherDriver = new ChooseOtherDriver();
        chooseOtherDriver.chooseOther = true;
        chooseOtherDriver.serviceType = orderResult.serviceType;
        intent.putExtra(CHOOSE_OTHER_DRIVER, chooseOtherDriver);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showTips(String tips) {
        // Empty tips are ignored; other tips show as a toast for 2000 ms.
        if (!TextUtils.isEmpty(tips)) {
            showToast(tips, 2000);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean
            callFromSuperFragment) {
        boolean result = false;
        super.onActivityResult(requestCode, resultCode, data,
                callFromSuperFragment);
        // Only RESULT_OK for request CANCEL_REASON closes this page and reports the result as
        // handled. Every other result returns false after the base class has seen it.
        if (resultCode == RESULT_OK && requestCode
                == RequestCodeForResult.CANCEL_REASON) {
            finish();
            result = true;
        }
        return result;
    }

    @Override
    public void onNearbyCarLngLat(OkLocationInfo.LngLat lngLats) {
        // A null position is ignored; otherwise the coordinate is projected to a screen point, the
        // icon's top-left corner is placed there, and the scale-then-fade animation restarts.
        if (lngLats != null) {
            if (mIOkProjection == null) {
                mIOkProjection = mOkCtrl.getProjection();
            }
            Point point = mIOkProjection.toScreenLocation(lngLats);
            mCarImageView.setVisibility(View.VISIBLE);
            mCarImageView.setX(point.x);
            mCarImageView.setY(point.y);
            mAnimatorSet.start();
        }
    }

    @Override
    public void showSlopLayout(String msg) {
        // An empty message keeps the current status text, which starts as the looking-for-driver
        // string.
        if (!TextUtils.isEmpty(msg)) {
            mCountDownMsg.setText(msg);
        }
    }

    @Override
    public void hideSlopLayout() {
        // Only shows the cancel button and leaves the status text unchanged.
        mCancelBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, any running car animation is stopped and the icon is hidden.
        disappearCarPop();
    }

    private void disappearCarPop() {
        if (mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
        mCarImageView.setVisibility(View.GONE);
    }


    @Override
    public void refreshPayFlag() {
    }

    @Override
    public void showProjectIdAlert(String message) {

    }

    @Override
    public void showAccountNoMoney(String message) {

    }

    @Override
    public void showAccountHasPostPayOrder() {

    }

    @Override
    public void showCanNotSelectDriver(String message) {
        // Empty messages are ignored; other messages show as a toast with the default length.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {

        // Accept runs submitRun, and cancel only dismisses the dialog.
        SYDialogUtil.showMsgDialog(getContext(), R.string.home_txt_tip, Gravity.CENTER, msg,
                R.string.home_app_accept,
                R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int clickedButtonIndex) {
                        submitRun.run();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int clickedButtonIndex) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showChangeDispatchDialog(String content, String typeText) {
        // The dialog is built only while the activity is still running; otherwise nothing is shown
        // and mChangeDispatchDialog keeps any earlier dialog.
        if (PaxAppUtils.isRunning(DispatchOrderActivity.this)) {
            SYDialog.MessageDialogBuilder dialogBuilder = new SYDialog.MessageDialogBuilder
                    (getContext());
            // The typeText button confirms the change-dispatch through the presenter and then
            // closes the dialog; continue-waiting only closes it. Because the dialog is not
            // cancelable, back or an outside tap cannot close it.
            dialogBuilder.setTitle(R.string.home_dispatch_tips)
                    .setMessage(content)
                    .addAction(typeText,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int clickedButtonIndex) {
                                    //改派生成订单
                                    mPresenter.confirmChangeDispatch();
                                    dialog.dismiss();
                                }
                            })
                    .addAction(0, R.string.home_dispatch_continue_waiting, 2,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int clickedButtonIndex) {
                                    dialog.dismiss();
                                }
                            });
            mChangeDispatchDialog = dialogBuilder.create();
            mChangeDispatchDialog.setCancelable(false);
            mChangeDispatchDialog.show();
        }
    }

    @Override
    public void dismissChangeDispatchDialog() {
        // Does nothing when no dialog was built or it is already closed.
        if (mChangeDispatchDialog != null && mChangeDispatchDialog.isShowing()) {
            mChangeDispatchDialog.dismiss();
        }
    }

    @Override
    public void showCancelDialog(String hit) {
        // Shows the hint left-aligned, or the default tips when the hint is empty. The
        // continue-waiting button only dismisses the dialog, and the confirm button calls the
        // presenter's cancelOrder.
        SYDialogUtil.showMsgDialog(getContext(), R.string.home_dispatch_cancel_title, Gravity
                .LEFT, TextUtils.isEmpty(hit) ? getString(R.string.home_dispatch_cancel_tips) :
                hit, R.string
                .home_dispatch_continue_waiting,
                R.string.home_dispatch_confirm_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int clickedButtonIndex) {
                        dialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int clickedButtonIndex) {
                        mPresenter.cancelOrder();
                    }
                });
    }

    @Override
    public void closePage(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Uses the system display density and adds 0.5 before truncating, so positive values round to
     * the nearest pixel; for example, 36 dp at density 2.625 gives 94.5 + 0.5 = 95.0, which is 95
     * px.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void showCommitSuccess(OrderResult result) {
        // A nonzero returnCode shows the failure toast; zero hands the new order to
        // gotoOrderPending.
        if (result.returnCode != 0) {
            showToast(R.string.home_change_dispatch_tips_failed);
        } else {
            gotoOrderPending(result);
        }
    }

    @Override
    public void showCommitError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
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
    public void gotoOrderPending(OrderResult orderResult) {
        // 改派成功之后重新进入等待派单逻辑
        if (orderResult == null) {
            L.e("orderResult == null");
            showToast(R.string.home_change_dispatch_tips_failed);
            finish();
            return;
        }
        mPresenter.resetDispatchLogic(orderResult);
        showToast(R.string.home_change_dispatch_tips_success);
    }
}
