/*
 * Shows a cancelled order's details: cancel time, reason, penalty, an optional designated-driver
 * fee, and a map with the trip's start and end markers. start() packs the order id and service
 * type into the launch bundle, and parseBundle reads them back. initObjects creates the presenter
 * and configures the map, and initData, which needs that presenter, asks it to fetch. The
 * presenter then calls back the loading and show methods here. The activity's resume, pause and
 * destroy callbacks are passed on to the map view.
 */
package com.valmetor.gbpassenger.mytrip.cancel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.mytrip.data.DailyTripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

/**
 * Implements the contract's view interface, so every loading and display change arrives from
 * CancelOrderPresenter.
 */
public class CancelOrderDetailActivity extends BaseTitleBarActivityWithUIStuff implements CancelOrderTripContract.CancelOrderTripView {

    private LinearLayout mTimeLayout;
    private TextView mTime;
    private LinearLayout mReasonLayout;
    private TextView mReason;
    private LinearLayout mFeeLayout;
    private TextView mFee;
    private LinearLayout mDriverFeeLayout;
    private TextView mDriverFee;
    private LoadingLayout mLoadingLayout;
    private OkMapView mTextureMapView;
    private CancelOrderPresenter mPresenter;
    private IOkCtrl mMapCtrl;
    private String mOrderId;
    private int mServiceType;
    private FrameLayout mCancleInfo;

    /**
     * The keys "orderId" and "serviceType" must match the ones parseBundle reads.
     */
    public static void start(Context context, String orderId, int servicetype) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("serviceType", servicetype);
        IntentUtil.redirect(context, CancelOrderDetailActivity.class, false, bundle);
    }

    @Override
    protected void findViews() {
        mTimeLayout = this.findViewById(R.id.cancel_order_time_layout);
        mTime = this.findViewById(R.id.cancel_order_time);
        mReasonLayout = this.findViewById(R.id.cancel_order_reason_layout);
        mReason = this.findViewById(R.id.cancel_order_reason);
        mFeeLayout = this.findViewById(R.id.cancel_order_fee_layout);
        mFee = this.findViewById(R.id.cancel_order_fee);
        mDriverFeeLayout = this.findViewById(R.id.cancel_order_driver_fee_layout);
        mDriverFee = this.findViewById(R.id.cancel_order_driver_fee);
        mLoadingLayout = this.findViewById(R.id.loading_frame);
        mTextureMapView = this.findViewById(R.id.cancel_order_map);
        mCancleInfo = this.findViewById(R.id.cancel_order_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view only learns of lifecycle changes through these forwarded calls, each made
        // after the activity's own handling.
        mTextureMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTextureMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTextureMapView.onDestroy();
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Without a bundle the id stays null and the type stays 0, and initData treats both as
        // invalid.
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void initObjects() {
        setTitle(getString(R.string.mytrip_current_trip_detail));
        TopBarLeftBackAdapter topBar = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBar);
        // The presenter is created once and kept if initObjects runs again.
        if (mPresenter == null) {
            mPresenter = new CancelOrderPresenter(this);
        }
        initMap();
    }

    private void initMap() {
        mMapCtrl = mTextureMapView.getMapController();
        // If no controller is returned, the map keeps its default controls and style.
        if(mMapCtrl!=null){
            mMapCtrl.setScaleControlsEnabled(false);
            mMapCtrl.setZoomControlsEnabled(false);
            mMapCtrl.setRotateGesturesEnabled(false);
            mMapCtrl.setOverlookingGesturesEnabled(false);
            // The custom style path is set before custom styling is switched on.
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mMapCtrl.setMapCustomEnable(true);
        }

    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_cancel_order_detail;
    }

    @Override
    protected void initData() {
        // getInt returns 0 when the key is absent, so 0 marks a missing type. A nonzero type the
        // presenter does not handle passes this check, but no request or view call follows.
        if (TextUtils.isEmpty(mOrderId) || mServiceType == 0) {
            failLoading();
        } else {
            mPresenter.fetchTripInfo(mServiceType, mOrderId);
        }

        // Elevation is applied whether or not a fetch was started.
        ViewCompat.setElevation(mCancleInfo,getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void setListener() {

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
    public void showTripInfo(@NonNull TripDetailInfoResponse.TripInfoEntity entity) {
        // The presenter draws actual start and end points when both are present, and falls back to
        // the booking points otherwise.
        mPresenter.drawLine(mTextureMapView, mMapCtrl,entity.common_factStartPoint,entity.common_factEndPoint,entity.common_bookingStartPoint
        ,entity.common_bookingEndPoint);
        // The presenter decides whether the fee row shows and reports back through showDriverFee.
        mPresenter.calcDriverFee(entity.designatedDriverFee);
        // The penalty is turned into text by concatenation before being put into the fee format
        // string.
        mFee.setText(getString(R.string.mytrip_order_format_fee, "" + entity.cancelOrderPenalty));
        mReason.setText(entity.cancelMemo);
        mTime.setText(entity.cancelTime);
    }

    @Override
    public void showDailyTripInfo(@NonNull DailyTripDetailInfoResponse.DailyTripDetailInfoEntity entity) {
        // Daily trips supply no actual route, so empty strings force drawLine onto the booking
        // points.
        mPresenter.drawLine(mTextureMapView, mMapCtrl,"","",entity.common_bookingStartPoint, entity.common_bookingEndPoint);
        mFee.setText(getString(R.string.mytrip_order_format_fee, entity.cancelOrderPenalty));
        mReason.setText(entity.memo);
        // Only the reason text view is hidden when the memo is empty; its surrounding layout
        // stays.
        mReason.setVisibility(!TextUtils.isEmpty(mReason.getText())?View.VISIBLE:View.GONE);
        mTime.setText(entity.cancelTime);
        // Daily trips never show the designated-driver fee row.
        mDriverFeeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDriverFee(boolean show, String fee) {
        // The text is filled even when the row ends up hidden.
        mDriverFee.setText(getString(R.string.mytrip_order_format_fee, fee));
        mDriverFeeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
