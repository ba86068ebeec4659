/*
 * Runs the waiting page shown after an order is placed: it keeps the screen on, shows a map with
 * every gesture switched off, a ripple animation, an elapsed-time counter and a scrolling ad
 * banner. A presenter feeds it through the view callbacks: map center, center marker, ads,
 * countdown ticks, tips, page close and nearby-car positions. Setup steps depend on each other.
 * parseBundle must supply the order before initObjects can build the map and presenter, and
 * initData needs that presenter. onNearbyCarLngLat uses the car icon and animation built in
 * findViews and the map controller from initObjects. Cancelling, by dialog or back press, goes
 * through the presenter's cancelOrder.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valmetor.gbpassenger.common.UnitConvertUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.dispatchorder.util.DispatchUtil;
import com.valmetor.gbpassenger.dispatchorder.widget.MarqueeView;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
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

public class DispatchOrderNewActivity extends BaseActivityWithUIStuff implements DispatchOrderNewContract.DispatchOrderView {
    /**
     * Used both by the first zoomTo and by every moveToCenter animation, so recentering keeps the
     * same scale.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 17;
    private OkMapView mMapView;
    private LinearLayout mAlertLayout;
    private MarqueeView mAlertTV;
    private ImageView mCloseIV;
    private SportMarker mCenterTextMark;
    private IOkCtrl mOkCtrl;
    private RippleLayout mRippleLayout;
    private int mServiceType;
    private DispatchNewPresenter mPresenter;
    private LinearLayout mOrderTittle;
    private Button mCancelBtn;
    private OrderResult mOrderResult;
    private TextView mCountDownMsg;
    private TextView mCountDownTV;
    /**
     * start() writes the order under this key and parseBundle reads it back, so both must use the
     * same key.
     */
    public static final String ORDER_RESULT = "orderResult";

    /**
     * Packs orderResult into a bundle under ORDER_RESULT and passes it, with requestCode, to
     * IntentUtil.redirectForResult.
     */
    public static void start(Context context, OrderResult orderResult, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_RESULT, orderResult);
        IntentUtil.redirectForResult(context, DispatchOrderNewActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void beforeContentViewLoaded() {
        super.beforeContentViewLoaded();
        // Stops the display from sleeping while the passenger waits for a driver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_dispatch_order_layout;
    }

    @Override
    protected void findViews() {
        mMapView = (OkMapView) findViewById(R.id.dispatch_order_map);
        mAlertLayout = (LinearLayout) findViewById(R.id.dispatch_order_alert);
        mOrderTittle = (LinearLayout) findViewById(R.id.dispatch_order_tittle);
        mAlertTV = (MarqueeView) findViewById(R.id.dispatch_order_alert_msg);
        mCloseIV = (ImageView) findViewById(R.id.dispatch_order_close_msg);
        mCancelBtn = (Button) findViewById(R.id.dispatch_order_cancel_btn);
        mRippleLayout = findViewById(R.id.dispatch_order_ripple_layout);
        mCountDownMsg = findViewById(R.id.dispatch_order_countdown_msg);
        mCountDownTV = findViewById(R.id.dispatch_order_countdown_num);
        // Only the status text is set here; the number beside it is filled in later by
        // onCountDownTick.
        mCountDownMsg.setText(R.string.home_dispatch_order_looking_for_driver);
        setElevation();
        mRippleLayout.startRippleAnimation();
        // Must run after mMapView is found, because the car icon is added to the map's parent.
        initCarPop();
    }

    private void initCarPop() {
        // The icon is a sibling view laid over the map, not a map marker, so it is positioned in
        // screen pixels.
        ViewGroup viewGroup = (ViewGroup) mMapView.getParent();
        mCarImageView = new ImageView(this);
        mCarImageView.setVisibility(View.GONE);
        // A 36dp square, converted to pixels for the current screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UnitConvertUtils.dp2px(36),UnitConvertUtils.dp2px(36));
        mCarImageView.setImageResource(R.drawable.pading_car);
        mCarImageView.setLayoutParams(layoutParams);
        // Added after the map, so it draws on top of it; it stays GONE until the first nearby-car
        // position arrives.
        viewGroup.addView(mCarImageView);
        initAnimate();
    }
    /**
     * Builds the pop played for each car position. The icon grows from 0 to full size over 300 ms
     * on both axes, then fades from opaque to clear. The fade is chained after scaleY (300 ms)
     * plus its own 600 ms delay, so it runs from 900 ms to 1600 ms.
     */
    private void initAnimate() {
        if(mCarImageView!=null){
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCarImageView, View.SCALE_X, 0.0f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCarImageView, View.SCALE_Y, 0.0f, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mCarImageView, View.ALPHA, 1.0f, 0.0f);
            mAnimatorSet = new AnimatorSet();
            scaleX.setDuration(300);
            scaleY.setDuration(300);
            alpha.setDuration(700);
            alpha.setStartDelay(600);
            // with() runs the two scales together; the second play() only chains alpha after
            // scaleY.
            mAnimatorSet.play(scaleX).with(scaleY);
            mAnimatorSet.play(scaleY).before(alpha);
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // If the bundle is null, mOrderResult stays null and initObjects closes the page.
            mOrderResult = bundle.getParcelable(ORDER_RESULT);
        }
    }

    @Override
    protected void initObjects() {
        // Returning early skips map and presenter setup, so mPresenter stays null and initData
        // finishes as well.
        if (mOrderResult == null) {
            finish();
            return;
        }
            initMap();
            mServiceType = mOrderResult.serviceType;
        // The presenter is created only once and receives this view plus the order.
        if (mPresenter == null) {
                mPresenter = new DispatchCarPoolOrderPresenter(this, mOrderResult);
        }
    }

    /**
     * Makes the map display-only by turning off its controls and all gestures. It then applies the
     * app's custom style and zooms to DEFAULT_ZOOM_LEVEL with a duration of 300. Nothing is set up
     * if the controller is null.
     */
    private void initMap() {
        mOkCtrl = mMapView.getMapController();
        if (mOkCtrl != null) {
            mOkCtrl.setScaleControlsEnabled(false);
            mOkCtrl.setZoomControlsEnabled(false);
            mOkCtrl.setRotateGesturesEnabled(false);
            mOkCtrl.setOverlookingGesturesEnabled(false);
            mOkCtrl.setAllGestureEnable(false);
            mOkCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mOkCtrl.setMapCustomEnable(true);
            mOkCtrl.zoomTo(DEFAULT_ZOOM_LEVEL,300);
        }
    }

    @Override
    protected void initData() {
        // mPresenter is null only when initObjects returned early for a missing order.
        if (mPresenter == null) {
            finish();
        } else {
            fetchData();
        }
    }

    private void fetchData() {
        // Results come back through the contract callbacks: moveToCenter and addCenterMark for the
        // map, showMarqueeAds for the banner.
        mPresenter.getMapCenter();
        mPresenter.getAds();
    }

    /**
     * Gives the alert banner and title bar the same elevation so they cast shadows over the map.
     */
    private void setElevation() {
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mAlertLayout, elevation);
        ViewCompat.setElevation(mOrderTittle, elevation);
    }

    @Override
    protected void setListener() {
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the banner only; a later showMarqueeAds call with ads makes it visible
                // again.
                mAlertLayout.setVisibility(View.GONE);
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens one dialog. The subscription goes to addSubscribe.
        Subscription cancelSubscribe = RxView.clicks(mCancelBtn).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showCancelDialog();
                    }
                });
        addSubscribe(cancelSubscribe);
    }

    @Override
    public void moveToCenter(OkLocationInfo.LngLat lngLat) {
        // Uses the same zoom as the first view, with an animation duration of 250.
        mOkCtrl.animateMapStatus(lngLat,DEFAULT_ZOOM_LEVEL,250);
    }

    @Override
    public void addCenterMark(final SportBean marker) {
        // Null markers are ignored. Otherwise the marker is built, attached and scaled 500 ms
        // later on the map view's queue, and the newest one is kept in mCenterTextMark.
        if(marker!=null){
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCenterTextMark= new SportMarker(mMapView, marker);
                    mCenterTextMark.attach();
                    mCenterTextMark.updateMapScale();
                }
            },500);
        }
    }
    @Override
    public void showMarqueeAds(List<String> ads) {
        // An empty list hides the banner; otherwise the banner is shown and the marquee starts
        // cycling through the list.
        if (ads.isEmpty()) {
            mAlertLayout.setVisibility(View.GONE);
        } else {
            mAlertLayout.setVisibility(View.VISIBLE);
            mAlertTV.startWithList(ads);
        }
    }

    @Override
    public void onCountDownTick(long elapsedMillis) {
        L.d("Dispatch","onCountDownTick= "+elapsedMillis);
        // The displayed text is whatever DispatchUtil.pareTime makes of the elapsed milliseconds.
        mCountDownTV.setText(DispatchUtil.pareTime(elapsedMillis));
    }

    @Override
    public void showTips(String content) {
        // Null or empty content shows no toast.
        if(!TextUtils.isEmpty(content)){
            showToast(content);
        }
    }

    @Override
    public void closePage() {
        finish();
    }
    /**
     * Fetched lazily on the first nearby-car position and reused afterwards.
     */
    private IOkProjection mIOkProjection;
    private ImageView mCarImageView;
    private AnimatorSet mAnimatorSet;
    @Override
    public void onNearbyCarLngLat(OkLocationInfo.LngLat lngLat) {
        if(mIOkProjection==null){
            mIOkProjection = mOkCtrl.getProjection();
        }
        // Converts the car's coordinate to a screen point. setX/setY place the icon's top-left
        // corner there, and restarting the set replays the pop at each new position.
        Point point = mIOkProjection.toScreenLocation(lngLat);
        mCarImageView.setVisibility(View.VISIBLE);
        mCarImageView.setX(point.x);
        mCarImageView.setY(point.y);
        mAnimatorSet.start();
    }

    private void showCancelDialog() {
        // The first action, continue waiting, only dismisses the dialog. The second, confirm
        // cancel, hands off to the presenter's cancelOrder and does not dismiss the dialog here.
        SYDialogUtil.showMsgDialog(getContext(), R.string.home_dispatch_cancel_title
                , 3, getString(R.string.home_dispatch_cancel_tips),
                R.string.home_dispatch_continue_waiting, R.string.home_dispatch_confirm_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int position) {
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int position) {
                        mPresenter.cancelOrder();
                    }
                });
    }

    @Override
    protected boolean onBackPressedCall() {
        // Back press is treated as a request to cancel the order rather than simply leaving.
        mPresenter.cancelOrder();
        return false;
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        boolean assume = false;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // Only request code CANCEL_REASON with RESULT_OK closes this page and is reported as
        // handled by returning true.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeForResult.CANCEL_REASON) {
            finish();
            assume =true;
        }
        return assume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disappearCarPop();
    }

    private void disappearCarPop() {
        // Stops the pop only if it is running, then hides the icon whatever its state.
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
            mAnimatorSet.end();
        }
        mCarImageView.setVisibility(View.GONE);
    }
}
