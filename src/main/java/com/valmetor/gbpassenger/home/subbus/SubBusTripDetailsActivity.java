/*
 * Shows a bus trip order's details and lets the passenger call the driver, cancel, view via points
 * and open a pay screen. The numeric status picks the data path: at 42 or above the presenter's
 * trip-info fetch feeds showTripInfo, below it the current-order fetch feeds showOrderInfo, and
 * each hands off to the other fetch when the returned status falls on the other side of 42. The
 * two handlers clear each other's field (tripInfo, mOrder), and the call and cancel code branches
 * on which one is set. Cancelling runs from the details view's listener through the presenter into
 * doCancelReason, then dialogs, CancelReasonActivity and a refetch in onActivityResult. A local
 * broadcast receiver and an EventBus subscriber are registered in findViews and removed in
 * onDestroy.
 */
package com.valmetor.gbpassenger.home.subbus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.cancelorder.CancelReasonActivity;
import com.valmetor.gbpassenger.cancelorder.ConfirmCancelActivity;
import com.valmetor.gbpassenger.cancelorder.data.ConfirmCancelResp;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointDetailsDialog;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.mytrip.ToPrivatePayActivity;
import com.valmetor.gbpassenger.mytrip.data.CarpoolCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.util.MytripTimeUtil;
import com.valmetor.gbpassenger.mytrip.widget.HqBusCompleteOrderDetailsView;
import com.valmetor.gbpassenger.mytrip.widget.HqVirtualPhoneDialog;
import com.valmetor.gbpassenger.mytrip.widget.VirtualNumNotifyDialog;
import com.valmetor.gbpassenger.postpay.B2PDetailContract;
import com.valmetor.gbpassenger.postpay.B2PDetailPresenter;
import com.valmetor.gbpassenger.postpay.data.B2PDetailBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.valmetor.gbpassenger.widget.view.TextHasUnderLineLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 组团行程详情页
 */

public class SubBusTripDetailsActivity extends BaseActivityWithUIStuff
        implements View.OnClickListener, SubBusTripDetailsContract.HqBusTripView, B2PDetailContract.B2PDetailView {

    private TopBarView mTopbarView;
    private LinearLayout layoutBusTripContent;
    /**
     * Starts from the bundle (default 60) and is overwritten by every response; only its position
     * relative to 42 chooses which fetch runs or which view path fills the screen.
     */
    private int orderStatus;
    private String mOrderId;
    /**
     * Order number used for cancellation, post-pay views and the pay-detail request; an empty
     * value makes the top bar's right button show a toast instead of requesting data.
     */
    private String mOrderNo;
    private SubBusTripDetailsPresenter mPresenter;
    private B2PDetailPresenter mB2PPresenter;
    private TextHasUnderLineLayout tripBusTitle;
    /**
     * Set only by showTripInfo and cleared by showOrderInfo, so at most one of tripInfo and mOrder
     * is non-null after a response arrives.
     */
    private TripDetailInfoResponse.TripInfoEntity tripInfo;

    private LinearLayout busDateOrderDetail;
    private LinearLayout dailyLayoutMakeOrderTime;
    private TextView dailyTxtShowMakeOrderTime;
    private LinearLayout dailyLayoutServiceType;
    private TextView dailyTxtServiceType;
    private ImageView imvDailyMealTip;
    private LinearLayout dailyLocationDetailContainer;
    private PickLocationLayout dailyPickLocation;
    /**
     * Texts for the two tip bubbles, filled from whichever response was shown last; while null or
     * empty, tapping a tip icon shows a toast instead of a bubble.
     */
    private String serviceTypeDesc,priceDesc;
    private LinearLayout busOrderFeeLayout;
    private TextView myBusTripFeeTv;
    private ImageView myBusTripAboutBtn;
    private TextView myBusTripFeeNumTv;
    private HqBusCompleteOrderDetailsView hqBusCompleteOrderDetailsView;
    private TopBarLeftBackAndRightTextAdapter topTitleBar;
    /**
     * Taken from the top bar in the Runnable posted by initObjects and hidden there; only
     * setBToPFunction shows it again.
     */
    private View mRightView;
    private HqWayPointDetailsDialog mHqWayPointDetailsDialog;
    private HqVirtualPhoneDialog mHqVirtualPhoneDialog;
    private VirtualNumNotifyDialog mVirtualNumNotifyDialog;
    private LoadingLayout mLoadingLayout;
    private CompleteOrderDetailChangeBroadcast mCompleteOrderDetailChangeBroadcast;
    private PaxPopupWindow mPaxPopupWindow;
    private View mTopViewLayout;
    /**
     * Current-order data, set by showOrderInfo and cleared by showTripInfo; the cancel paths read
     * its serviceTypeId, and makeVirtualCall and callPhone prefer it over tripInfo.
     */
    private MyOrderTripData.Order mOrder;
    private MyOrderTripData mMyOrderTripData;
    /**
     * Connects the buttons of the completed-order details view to this activity: calling goes
     * through makeVirtualCall, and cancelling is handed to the presenter, whose answer comes back
     * through one of the doCancelReason overloads.
     */
    private HqBusCompleteOrderDetailsView.HqBusClickListener mHqBusClickListener = new HqBusCompleteOrderDetailsView.HqBusClickListener() {
        @Override
        public void callDriver() {
            makeVirtualCall();
        }

        @Override
        public void cancelOrder() {
            if (mPresenter != null) {
                mPresenter.cancelOrder();
            }
        }

        @Override
        public void showViaList() {
            // The via list is read only from mOrder; a null or empty list shows a toast instead of
            // opening an empty dialog.
            if (mOrder.viaList!=null && mOrder.viaList.size() > 0){
                showWayPoint((ArrayList<ViaListBean>) mOrder.viaList);
            }else{
                showToast(R.string.mytrip_car_way_point_is_null);
            }
        }
    };


    /**
     * The bundle keys here must match the ones parseBundle reads, including the key "mOrderNo" for
     * the order number; the page is started for a result with request code 0.
     */
    public static void start(Context context, String currentTripOrderId, String orderNo, int orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", currentTripOrderId);
        bundle.putString("mOrderNo", orderNo);
        bundle.putInt("orderStatus", orderStatus);
        IntentUtil.redirectForResult(context, SubBusTripDetailsActivity.class, false,
                bundle, 0);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_trip_bus_order_layout;
    }

    @Override
    protected void findViews() {
        // The broadcast receiver and the EventBus registration made here are both undone in
        // onDestroy, so each creation of the page registers once and releases once.
        registerOrderChange();
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        //黑色、深色状态栏
        StatusBarUtils.statusBarLightMode(this);
        mTopViewLayout =  findViewById(R.id.main_top_layout);
        mTopbarView = (TopBarView) findViewById(R.id.main_top_bar);
        layoutBusTripContent = (LinearLayout) findViewById(R.id.layout_bus_trip_content);

        tripBusTitle = (TextHasUnderLineLayout) findViewById(R.id.trip_bus_title);
        busDateOrderDetail = (LinearLayout) findViewById(R.id.bus_date_order_detail);
        dailyLayoutMakeOrderTime = (LinearLayout) findViewById(R.id.daily_layout_make_order_time);
        dailyTxtShowMakeOrderTime = (TextView) findViewById(R.id.daily_txt_show_make_order_time);
        dailyLayoutServiceType = (LinearLayout) findViewById(R.id.daily_layout_service_type);
        dailyTxtServiceType = (TextView) findViewById(R.id.daily_txt_service_type);
        imvDailyMealTip = (ImageView) findViewById(R.id.imv_daily_meal_tip);
        dailyLocationDetailContainer = (LinearLayout) findViewById(R.id.daily_location_detail_container);
        dailyPickLocation = (PickLocationLayout) findViewById(R.id.daily_pick_location);
        busOrderFeeLayout = (LinearLayout) findViewById(R.id.bus_order_fee_layout);
        myBusTripFeeTv = (TextView) findViewById(R.id.my_bus_trip_fee_tv);
        myBusTripAboutBtn = (ImageView) findViewById(R.id.my_bus_trip_about_btn);
        myBusTripFeeNumTv = (TextView) findViewById(R.id.my_bus_trip_fee_num_tv);
        hqBusCompleteOrderDetailsView = (HqBusCompleteOrderDetailsView) findViewById(R.id.hq_bus_complete_order_details_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The status bar was made transparent above, so the top layout is pushed down by the
        // status bar height to keep its content from sitting under it.
        mTopViewLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // The listener and the activity reference are handed to the details view before any data
        // arrives, because its buttons and release call depend on them.
        hqBusCompleteOrderDetailsView.setHqBusClickListener(mHqBusClickListener);
        hqBusCompleteOrderDetailsView.setActivity(SubBusTripDetailsActivity.this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Chooses how to reach the driver: orders placed for others dial straight away; otherwise,
     * when isHide is 1 and hideMsg is non-empty, the notice dialog is shown first and dials
     * afterwards. With only tripInfo set it dials through callPhone, and with neither set nothing
     * happens.
     */
    public void makeVirtualCall() {
        if (mOrder != null) {
            if (mOrder.isOrderOthers == 1) {
                callPhone();
            } else {
                if (mOrder.isHide == 1 && !TextUtils.isEmpty(mOrder.hideMsg)) {
                    showVirtualDialogAndCallPhone(mOrder.hideMsg);
                } else {
                    callPhone();
                }
            }
        } else if (tripInfo != null) {
            callPhone();
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (null != bundle) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("mOrderNo", "");
            orderStatus = bundle.getInt("orderStatus", 60);
        }
    }

    @Override
    protected void initObjects() {

        if (null == mPresenter) {
            mPresenter = new SubBusTripDetailsPresenter(this, mOrderId, mOrderNo);
        }
        if (mB2PPresenter == null) {
            mB2PPresenter = new B2PDetailPresenter(this);
        }

        setTitle(R.string.hq_home_bus_title);

        topTitleBar = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(topTitleBar);
        topTitleBar.setRightTextStr(ResHelper.getString(R.string.to_private_pay_title));
        // The right view is read in a posted Runnable after the adapter is set, and it starts
        // hidden.
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                mRightView = mTopbarView.getRightView();
                mRightView.setVisibility(View.GONE);
            }
        });

        mHqWayPointDetailsDialog = new HqWayPointDetailsDialog();
        mHqVirtualPhoneDialog = new HqVirtualPhoneDialog();
        mHqVirtualPhoneDialog.setContext(this);

    }

    /**
     * Shows or hides the top bar's pay button; only showTripInfo calls it, always with exactly one
     * decision per response.
     */
    private void setBToPFunction(boolean canShowRightBtn) {
        mRightView.setVisibility(canShowRightBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        if (orderStatus >= 42) {
            mPresenter.fetchTripInfo(true);
        } else {
            //订单未完成时获取当前订单数据
            mPresenter.fetchCurrentTripOrderInfo();
        }
    }

    /**
     * Delivered on the main thread; any DispatchOrderSuccess event closes this page.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOrderChange();
        EventBus.getDefault().unregister(this);
        if (hqBusCompleteOrderDetailsView != null) {
            hqBusCompleteOrderDetailsView.release();
        }
    }

    @Override
    protected void setListener() {

        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checks are made in order: an empty order number toasts first, status 44 toasts even
        // though showTripInfo shows the button for 44, and only otherwise are pay details
        // requested, answered in showB2PDetailData.
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mOrderNo)) {
                    showToast(R.string.postpay_pay_init_failed);
                } else if (tripInfo != null && ConvertUtils.convert2Int(tripInfo.status) == 44) {
                    showToast(R.string.to_private_pay_no);
                } else {
                    mB2PPresenter.b2pDetail(mOrderNo);
                }
            }
        });

        // Retry after a failed load always uses the current-order fetch, whatever the current
        // status; that response then redirects to trip info when the status is 42 or more.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fetchCurrentTripOrderInfo();
            }
        });

        // throttleFirst drops further taps within one second of the first, so a double tap does
        // not rebuild the bubble twice.
        addSubscribe(RxView.clicks(imvDailyMealTip)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPopupBubble(imvDailyMealTip, serviceTypeDesc);

                    }
                }));

        addSubscribe(RxView.clicks(myBusTripAboutBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPopupBubble(myBusTripAboutBtn, priceDesc);
                    }
                }));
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
    /**
     * Any open bubble is dismissed and dropped before a new one is built, so at most one bubble
     * from this method is visible.
     */
    private void showPopupBubble(View anchorView, String tipMsg) {
        if(anchorView == null || TextUtils.isEmpty(tipMsg)) {
            showToast(R.string.no_data_show);
            return;
        }
        if(mPaxPopupWindow != null) {
            mPaxPopupWindow.dismissPopuoWindow();
        }
        mPaxPopupWindow = null;

        mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder(
                this,
                R.layout.type_daily_detail_show,
                tipMsg)
                .withRelativePos(new RelativePos(0, 2))
                .withCancelOnTouchOutside(true)
                .withPadding(15)
                .build();
        mPaxPopupWindow.showPopupWindow(anchorView);
    }

    @Override

    public void showOrderInfo(MyOrderTripData data) {
        if (data == null || data.order == null)
            return;
        tripInfo = null;
        mMyOrderTripData = data;
        mOrder = data.order;
        orderStatus = mOrder.status;
        if (orderStatus >= 42) {
            //订单已经完成
            mPresenter.fetchTripInfo(true);
        } else {
            //订单未完成时，使用当前订单数据
            serviceTypeDesc = mOrder.serviceTypeDesc;
            priceDesc = mOrder.priceDesc;
            tripBusTitle.setTabText(mOrder.modelDetail);
            dailyTxtShowMakeOrderTime.setText(TimeUtils.stampToDate(mOrder.bookingDate, "yyyy-MM-dd HH:mm"));
            dailyTxtServiceType.setText(TripDataStatus.getServiceType(ConvertUtils.convert2Int(mOrder.serviceTypeId)));
            dailyPickLocation.setBeginLocationText(mOrder.startAddr);
            dailyPickLocation.setEndLocationText(mOrder.endAddr);
            hqBusCompleteOrderDetailsView.setCurrentTripInfo(mOrder);
            //途经点列表字段
            if (mOrder.viaList != null && mOrder.viaList.size() > 0) {
                dailyPickLocation.showWayPointView(true);
                StringBuilder sb = new StringBuilder();
                for (ViaListBean viaListBean : mOrder.viaList) {
                    sb.append("、" + viaListBean.viaAddress);
                }
                String addressInfo = sb.substring(1);
                dailyPickLocation.setOnWayPointLocationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHqBusClickListener != null) {
                            mHqBusClickListener.showViaList();
                        }
                    }
                });
                dailyPickLocation.setWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count, "" + mOrder.viaList.size(), addressInfo));
            } else {
                // The text is cleared as well as hidden so a later response without via points
                // leaves no stale addresses behind.
                dailyPickLocation.showWayPointView(false);
                dailyPickLocation.setWayPointLocationText("");
            }
            // The estimated amount is concatenated as a string into the formatted fee text, so a
            // null amount appears as "null".
            myBusTripFeeNumTv.setText(ResHelper.getString(R.string.my_bus_trip_order_number_fee, "" + mOrder.estimatedAmount));
        }

    }

    @Override
    public void showDissentConfirm(@NonNull TripDetailInfoResponse tripDetailInfoResponse, int showDissent, boolean isShowPostPay) {
        hqBusCompleteOrderDetailsView.updateOrderData(tripDetailInfoResponse, showDissent, isShowPostPay);
    }

    @Override
    public void showTripInfo(@NonNull TripDetailInfoResponse tripDetailInfoResponse) {
        mOrder = null;
        tripInfo = tripDetailInfoResponse.tripInfo;
        orderStatus = ConvertUtils.convert2Int(tripInfo.status);
        if (orderStatus >= 42) {
            serviceTypeDesc = tripInfo.serviceTypeDesc;
            priceDesc = tripInfo.priceDesc;
            tripBusTitle.setTabText(!TextUtils.isEmpty(tripInfo.carModelDetail)?tripInfo.carModelDetail:tripInfo.groupName);
            ConvertUtils.convert2Long(tripInfo.finalTime);
            dailyTxtShowMakeOrderTime.setText(TimeUtils.getStringData(tripInfo.bookingDate, "yyyy-MM-dd HH:mm"));
            dailyTxtServiceType.setText(TripDataStatus.getServiceType(tripInfo.serviceTypeId));
            dailyPickLocation.setBeginLocationText(TextUtils.isEmpty(tripInfo.factStartAddr) ? tripInfo.bookingStartAddr : tripInfo.factStartAddr);
            dailyPickLocation.setEndLocationText(TextUtils.isEmpty(tripInfo.factEndAddr) ? tripInfo.bookingEndAddr : tripInfo.factEndAddr);
            hqBusCompleteOrderDetailsView.setOrderData(tripDetailInfoResponse, orderStatus, true);
            myBusTripFeeNumTv.setText(ResHelper.getString(R.string.my_bus_trip_order_number_fee, "" + tripInfo.estimatedAmount));

        } else {
            //订单未完成时，使用当前订单数据
            mPresenter.fetchCurrentTripOrderInfo();

        }
        // The pay button is shown only for type 2 with status 50, status 44, or status 60 with a
        // settle amount above zero; every other case ends in the hide call below. For example,
        // type 2 with status 60 and settleAmount "0" hides it.
        if (tripInfo.type==2) {
            if(ConvertUtils.convert2Int(tripInfo.status) == 50){
                setBToPFunction(true);
                return;
            }
            if (ConvertUtils.convert2Int(tripInfo.status) == 44) {
                setBToPFunction(true);
                return;
            }
            if (ConvertUtils.convert2Int(tripInfo.status) == 60 &&
                    ConvertUtils.convert2Double(tripInfo.settleAmount) > 0) {
                setBToPFunction(true);
                return;
            }
        }
        setBToPFunction(false);
    }

    /**
     * This page ignores these presenter callbacks; the methods exist only to satisfy the view
     * contracts.
     */
    @Override
    public void updateOrderStatus(int status) {
    }

    @Override
    public void showCarImg(String url) {

    }

    @Override
    public void notifyServiceTitle(String title) {

    }

    @Override
    public void setPostPayData(HqPostpayResponse mPostPayBean, boolean isShowPostPay) {
        hqBusCompleteOrderDetailsView.setPostPayView(mPostPayBean, mOrderNo, isShowPostPay);
    }

    @Override
    public void gotoToPayOrder(String orderNO, String payType) {

    }

    @Override
    public void gotoPostPayOrder(String orderNo, String receiveOrderTime) {

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void gotoCancelReason(String cancelType, String fOrderNo, int serviceType) {
        CancelReasonActivity.start(this, fOrderNo, fOrderNo, cancelType, ConvertUtils.convert2Int(mOrder.serviceTypeId), RequestCodeForResult.CANCEL_REASON);
    }
    @Override
    public void gotoCancelReason(String cancelType, String fOrderNo, int serviceType, boolean isCarpool) {
        CancelReasonActivity.start(this, fOrderNo, fOrderNo, cancelType, ConvertUtils.convert2Int(mOrder.serviceTypeId),isCarpool, RequestCodeForResult.CANCEL_REASON);

    }

    @Override
    public void doCancelReason(DailyCancelOrderResponse data) {
        if (data == null)
            return;
        int switchCancel = data.switchCancel;
        int serviceType = data.serviceType;
        int returnCode = data.returnCode;
        // This local orderStatus shadows the field; the field keeps its value.
        int orderStatus = data.orderStatus;
        String msg = (returnCode == 153) ? data.cause : data.returnMessage;
        String cancelType = (returnCode == 153) ? "33" : "14";
        if (switchCancel == 0 && orderStatus == 20) {
            //可以免费取消订单
            ConfirmCancelResp cancelResp = new ConfirmCancelResp();
            cancelResp.serviceType = serviceType;
            cancelResp.orderNo = mOrderNo;
            cancelResp.cancelType = cancelType;
            cancelResp.cancelPicUrl = data.cancelOrderUrl;
            cancelResp.cancelMsg = msg;
            cancelResp.isCarpool = false;
            ConfirmCancelActivity.start(this, cancelResp, false);
        } else {
            // left and right are used only by the return-code-0 dialog; the fee dialog below uses
            // fixed string resources.
            String left = (serviceType == 1) ? getString(R.string.mytrip_continue_waiting) : getString(R.string.mytrip_temporarily_canceled);
            String right = (data.cancelBlackCount == 0) ? getString(R.string.mytrip_cancel_trip) : getString(R.string.mytrip_still_canceled);
            if (returnCode == 153) {
                //取消费
                if (TextUtils.isEmpty(msg))
                    return;
                // Only the first occurrence of the fee text in the message is coloured; if the fee
                // is empty or not found, the message is shown uncoloured.
                SpannableString spannableString = new SpannableString(msg);
                if (!TextUtils.isEmpty(data.cancelFee)) {
                    int strIndex = msg.indexOf(data.cancelFee);
                    if (strIndex >= 0) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ED6253")), strIndex, strIndex + data.cancelFee.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                SYDialogUtil.showMsgDialog(getContext(), R.string.mytrip_tip, Gravity.CENTER, spannableString,
                        R.string.mytrip_temporarily_canceled, R.string.mytrip_still_canceled,
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                                gotoCancelReason(cancelType, mOrderNo, serviceType);
                            }
                        });
            } else if (returnCode == 0) {
                //可以取消
                if (TextUtils.isEmpty(msg)) {
                    gotoCancelReason(cancelType, mOrderNo, serviceType);
                } else {
                    SYDialogUtil.showDialog(getContext(), msg, left, right,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                    gotoCancelReason(cancelType, mOrderNo, serviceType);
                                }
                            });
                }
            } else {
                showToast(ErrorCodeTranslation.getErrorMsg(data.returnCode));
            }
        }
    }

    @Override
    public void doCancelReason(CarpoolCancelOrderResponse cancelOrderData) {
        if (cancelOrderData.data == null)
            return;
        int mServiceType = ConvertUtils.convert2Int(mOrder.serviceTypeId);
        int switchCancel = cancelOrderData.data.switchCancel;
        int serviceType = cancelOrderData.data.serviceType;
        int returnCode = cancelOrderData.code;
        int orderStatus = cancelOrderData.data.orderStatus;
        int orderFee = cancelOrderData.data.state;
        String message = cancelOrderData.data.returnMsg;
        String cancelType = (orderFee == 1) ? "33" : "14";
        if (switchCancel == 0 && orderStatus == 20) {
            //可以免费取消订单
            ConfirmCancelResp cancelResp = new ConfirmCancelResp();
            cancelResp.serviceType = serviceType;
            cancelResp.orderNo = mOrderNo;
            cancelResp.cancelType = cancelType;
            cancelResp.cancelPicUrl = cancelOrderData.data.cancelOrderUrl;
            cancelResp.cancelMsg = message;
            cancelResp.isCarpool = true;
            ConfirmCancelActivity.start(this, cancelResp, true);
        } else {
            String left = (serviceType == 1) ? getString(R.string.mytrip_continue_waiting) : getString(R.string.mytrip_temporarily_canceled);
            String right = (cancelOrderData.data.cancelBlackCount == 0) ? getString(R.string.mytrip_cancel_trip) : getString(R.string.mytrip_still_canceled);
            // The fee dialog needs both code 0 and state 1; an empty message in that case returns
            // silently, while any non-zero code shows the outer response's msg as a toast.
            if (returnCode == 0 && (1 == orderFee)) {
                //取消费
                if (TextUtils.isEmpty(cancelOrderData.data.returnMsg))
                    return;
                SYDialogUtil.showMsgDialog(getContext(), R.string.mytrip_tip, Gravity.CENTER,cancelOrderData.data.returnMsg,
                        R.string.mytrip_temporarily_canceled, R.string.mytrip_still_canceled,
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                                gotoCancelReason(cancelType, mOrderNo, mServiceType , true);
                            }
                        });
            } else if (returnCode == 0) {
                //可以取消
                if (TextUtils.isEmpty(message)) {
                    gotoCancelReason(cancelType, mOrderNo, mServiceType , true);
                } else {
                    SYDialogUtil.showDialog(getContext(), message, left, right,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {

                                    dialog.dismiss();
                                    gotoCancelReason(cancelType, mOrderNo, mServiceType , true);
                                }
                            });
                }
            } else {
                showToast(cancelOrderData.msg);
            }
        }
    }
    @Override
    public void orderCancel() {
        showToast(R.string.mytrip_order_had_cancel);
        finish();
    }

    @Override
    public void showVirtualDialogAndCallPhone(String showContent) {
        if (mVirtualNumNotifyDialog == null) {
            mVirtualNumNotifyDialog = new VirtualNumNotifyDialog(this, showContent);
            mVirtualNumNotifyDialog.setCancelable(false);
            mVirtualNumNotifyDialog.setClickListener(new VirtualNumNotifyDialog.OnVirtualNotifyClickListener() {
                @Override
                public void call(boolean isSelect) {
                    if (isSelect) {
                        mPresenter.requestSelectNotifyPic();
                    }
                    callPhone();
                }

                @Override
                public void cancel(boolean isSelect) {
                    if (isSelect) {
                        mPresenter.requestSelectNotifyPic();
                    }
                }

                @Override
                public void selectPic() {
                    // Tapping the picture only flips the dialog's own selected flag; the presenter
                    // learns of it when call or cancel is pressed.
                    mVirtualNumNotifyDialog.setSelect(!mVirtualNumNotifyDialog.isSelect());
                }
            });
            mVirtualNumNotifyDialog.show();
        } else {
            mVirtualNumNotifyDialog.show();
        }
    }

    @Override
    public void showVirtualCall(String currPhone) {
        // The isShowing check prevents adding the dialog fragment a second time while it is
        // already displayed.
        if (!mHqVirtualPhoneDialog.isShowing()) {
            mHqVirtualPhoneDialog.setDialogData(currPhone);
            mHqVirtualPhoneDialog.show(getSupportFragmentManager(), "HqVirtualPhoneDialog");
        }
    }

    @Override
    public void callPhone() {
        if (mOrder != null) {
            IntentUtil.openDial(this, mOrder.phone);
        } else if (tripInfo != null) {
            long finalTime  = ConvertUtils.convert2Long(tripInfo.finalTime);
            if (finalTime > 0 && !MytripTimeUtil.interval2H(finalTime) ) {
                IntentUtil.openDial(this, tripInfo.driverPhone);
            } else {
                showCannotCallDialog();
            }
        }
    }

    /**
     * The first button dials a fixed service number after dismissing; the second only closes the
     * dialog.
     */
    private void showCannotCallDialog() {
        String msg = ResHelper.getString(R.string.mytrip_can_not_call);
        SYDialogUtil.showMsgDialog(this, R.string.mytrip_tip, msg,
                R.string.mytrip_contact_customer_service,
                R.string.close, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        IntentUtil.openDial(SubBusTripDetailsActivity.this, "400-000-0000");
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showWayPoint(ArrayList<ViaListBean> dataList) {
        if (!mHqWayPointDetailsDialog.isShowing()) {
            mHqWayPointDetailsDialog.setDataList(dataList);
            mHqWayPointDetailsDialog.show(getSupportFragmentManager(), "HqWayPointDetailsDialog");
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        boolean isSelfCall = false;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // CANCEL_REASON is the request code passed to CancelReasonActivity in gotoCancelReason. A
        // successful result refreshes the trip, and returning true marks it handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeForResult.CANCEL_REASON) {
            mPresenter.fetchTripInfo(true);
            isSelfCall = true;
        }
        return isSelfCall;
    }

    /**
     * 注册订单完成界面data完成订单相关广播
     */
    private void registerOrderChange() {
        if (mCompleteOrderDetailChangeBroadcast == null) {
            mCompleteOrderDetailChangeBroadcast = new CompleteOrderDetailChangeBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("several_days_child_order_evaluation");
        intentFilter.addAction("daily_child_order_evaluation");
        intentFilter.addAction("normal_order_evaluation");
        intentFilter.addAction("order_argument_feedback");
        intentFilter.addAction("post_pay");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mCompleteOrderDetailChangeBroadcast, intentFilter);
    }

    private void unregisterOrderChange() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mCompleteOrderDetailChangeBroadcast);
    }

    /**
     * 监听订单完成界面data完成订单相关broadcast
     */
    class CompleteOrderDetailChangeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "several_days_child_order_evaluation":
                case "daily_child_order_evaluation":
                case "normal_order_evaluation":
                    //拉取订单详情
                    mPresenter.fetchTripInfo(true);
                    hqBusCompleteOrderDetailsView.setBottomBtnDisp(false);
                    break;
                case "order_argument_feedback":
                    mPresenter.fetchTripInfo(true);
                    break;
                case "post_pay":
                    orderStatus = 45;
                    mPresenter.fetchTripInfo(true);
                    hqBusCompleteOrderDetailsView.setBottomBtnDisp(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showB2PDetailData(B2PDetailBean b2PDetailBean) {
        if (b2PDetailBean.payTypeList != null && b2PDetailBean.payTypeList.size() > 0) {
            ToPrivatePayActivity.start(this, b2PDetailBean);
        } else {
            showToast(R.string.postpay_pay_data_fetch_failed);
        }
    }


}
