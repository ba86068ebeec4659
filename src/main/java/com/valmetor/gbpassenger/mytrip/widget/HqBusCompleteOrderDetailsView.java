/*
 * Drives a bus-trip order panel that shows either an order still in progress (driver, car, cancel
 * and call buttons) or a finished order's fare, coupon, receipt link and pay or confirm buttons.
 * Callers normally feed it through setOrderData first. That method stores the order id, order
 * number, city, service type, status and other-source flag, which updateOrderData, onClick, the
 * post-pay dialog and the delayed handler read later. setCurrentTripInfo switches to the
 * in-progress layout instead. setPostPayView keeps the post-pay response as JSON for the dialog
 * and can schedule a delayed message that opens the dialog. setActivity must be called before the
 * dialog or delayed paths can act, and release clears the activity and any pending message.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.billquestion.BillDetailActivity;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.mytrip.data.DissentConfirmBean;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.postpay.HqPostPayDialog;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.setting.HqFeeArgusFeedBackActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.view.TextHasRightLineAndArrowLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the single click listener for its own buttons, so onClick tells them apart by comparing
 * the clicked view with each stored field.
 */
public class HqBusCompleteOrderDetailsView extends LinearLayout implements View.OnClickListener {
    /**
     * Delay in milliseconds before message 1 reaches MyHandler after setPostPayView schedules it.
     */
    private static final int CONSTANT_DELAY_SHOW_PAY_PRAISE = 800;
    /**
     * Null until setActivity is called and again after release. The handler and setPostPayView
     * only act while it is set and not finishing, and toJumpPraiseOrPay casts it to
     * SubBusTripDetailsActivity to get a fragment manager.
     */
    private Activity mActivity;

    private Context mContext;
    private LinearLayout completeOrderDriverInfo;
    private LinearLayout completeOrderDriverCarProcessView;
    private TextView completeOrderProcessTv;
    private TextView completeOrderDetailsTv;
    private RelativeLayout completeOrderCarInfoLayout;
    private TextView completeOrderPayFeeTypeTv;
    private TextView completeOrderPayFee;
    private TextView completeOrderPayCouponsTv;
    private LinearLayout completeOrderFeeDetailView;
    private TextView completeOrderWholeFeeDetail;
    private TextView completeOrderBusinessFeeDetail;
    private TextView completeOrderSeeFeesArgus;
    private TextView completeOrderSeeFeesDetail;

    private TextView completeOrderWriteAReceipt;
    private LinearLayout completeOrderPayFeeLayout;
    private LinearLayout completeOrderWhyLayout;
    private View completeOrderDriverTopLine;
    private ImageView completeOrderDriverAvatar;
    private ImageView completeOrderCar;
    private TextView completeOrderDriverCarPlate;
    private TextView completeOrderCarColor;
    private TextView completeOrderDriverType;
    private TextView completeOrderStatusTv;
    private TextView completeOrderDriverNameTv;
    private LinearLayout completeOrderDriverPayinfoView;
    private TextHasRightLineAndArrowLayout currentTripCancelOrderBtn;
    private TextHasRightLineAndArrowLayout currentTripCallDriverBtn;
    private TextHasRightLineAndArrowLayout currentTripCallServiceBtn;
    private TextHasRightLineAndArrowLayout currentTripVialistBtn;
    private RelativeLayout completeOrderPayCommentsLayout;
    private Button completeOrderPayTv;
    private Button commitBusinessOrderPayTv;
    private View completeOrderBottomLine;
    /**
     * These order identifiers are filled only by setOrderData and are read by the click targets
     * and the post-pay dialog.
     */
    private String mOrderId;
    private String mDriveId;
    private String cityId;
    private HqBusClickListener mHqBusClickListener;

    private HqPostPayDialog mHqPostPayDialog;
    /**
     * JSON of the last HqPostpayResponse whose code was 1; it stays null until such a response
     * arrives and is handed to the dialog as is.
     */
    private String mPostPayBeanValue;
    private int mServiceType;
    private String mOrderNo;
    /**
     * Defaults to 50 and is replaced by the status passed to setOrderData. The value 44 enables
     * the pay dialog, and updateOrderData sets 70 for a finished order without a rating, which
     * MyHandler also accepts.
     */
    private int tripDataStatus = 50;
    /**
     * Created in findView and set to null by release, after which setPostPayView schedules
     * nothing.
     */
    private MyHandler mMyHandler;
    /**
     * Copied from the trip info in setOrderData. The value 1 hides the bottom buttons and fee
     * detail link, and MyHandler opens the dialog only when it is 0.
     */
    private int isOrderOthers = 0;
    /**
     * Only the first response ever passed in is kept. Later calls do not replace it, so the
     * refresh after updateOrderDissent redraws from that first response.
     */
    private TripDetailInfoResponse mTripDetailInfoResponse;

    /**
     * All three constructors finish in initView, so the layout and field bindings exist however
     * the view is created.
     */
    public HqBusCompleteOrderDetailsView(Context context) {
        super(context);
        initView(context);
    }

    public HqBusCompleteOrderDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HqBusCompleteOrderDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, which findView needs because it calls findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.bus_trip_complete_order_pop_layout, this, true);
        findView();

        ViewCompat.setElevation(completeOrderDriverInfo, getResources().getDimension(R.dimen.elevation));
    }

    /**
     * Must run after inflation. It binds every field, registers this view as click listener on
     * nine children, and creates the handler.
     */
    private void findView() {
        completeOrderDriverInfo = (LinearLayout) findViewById(R.id.complete_order_driver_info);
        completeOrderDriverCarProcessView = (LinearLayout) findViewById(R.id.complete_order_driver_car_process_view);
        completeOrderProcessTv = (TextView) findViewById(R.id.complete_order_process_tv);
        completeOrderDetailsTv = (TextView) findViewById(R.id.complete_order_details_tv);
        completeOrderCarInfoLayout = (RelativeLayout) findViewById(R.id.complete_order_car_info_layout);
        completeOrderPayFeeTypeTv = (TextView) findViewById(R.id.complete_order_pay_fee_type_tv);
        completeOrderPayFee = (TextView) findViewById(R.id.complete_order_pay_fee);
        completeOrderPayCouponsTv = (TextView) findViewById(R.id.complete_order_pay_coupons_tv);
        completeOrderFeeDetailView = (LinearLayout) findViewById(R.id.complete_order_fee_detail_view);
        completeOrderWholeFeeDetail = (TextView) findViewById(R.id.complete_order_whole_fee_detail);
        completeOrderBusinessFeeDetail = (TextView) findViewById(R.id.complete_order_business_fee_detail);

        completeOrderSeeFeesArgus = (TextView) findViewById(R.id.complete_order_see_fees_argus);
        completeOrderSeeFeesArgus.setOnClickListener(this);
        completeOrderSeeFeesDetail = (TextView) findViewById(R.id.complete_order_see_fees_detail);
        completeOrderSeeFeesDetail.setOnClickListener(this);
        completeOrderWriteAReceipt = (TextView) findViewById(R.id.complete_order_write_a_receipt);
        completeOrderWriteAReceipt.setOnClickListener(this);

        completeOrderPayFeeLayout = (LinearLayout) findViewById(R.id.complete_order_pay_fee_layout);
        completeOrderWhyLayout = (LinearLayout) findViewById(R.id.complete_order_why_layout);
        completeOrderDriverTopLine = (View) findViewById(R.id.complete_order_driver_top_line);
        completeOrderDriverAvatar = (ImageView) findViewById(R.id.complete_order_driver_avatar);
        completeOrderCar = (ImageView) findViewById(R.id.complete_order_car);
        completeOrderDriverCarPlate = (TextView) findViewById(R.id.complete_order_driver_car_plate);
        completeOrderCarColor = (TextView) findViewById(R.id.complete_order_car_color);
        completeOrderDriverType = (TextView) findViewById(R.id.complete_order_driver_type);
        completeOrderStatusTv = (TextView) findViewById(R.id.complete_order_status_tv);
        completeOrderDriverNameTv = (TextView) findViewById(R.id.complete_order_driver_name_tv);
        completeOrderDriverPayinfoView = (LinearLayout) findViewById(R.id.complete_order_driver_payinfo_view);
        currentTripCancelOrderBtn = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_cancel_order_btn);
        currentTripCallDriverBtn = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_call_driver_btn);
        currentTripCallServiceBtn = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_call_service_btn);
        currentTripVialistBtn = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_vialist_btn);
        currentTripCancelOrderBtn.setOnClickListener(this);
        currentTripCallDriverBtn.setOnClickListener(this);
        currentTripCallServiceBtn.setOnClickListener(this);
        currentTripVialistBtn.setOnClickListener(this);

        completeOrderPayCommentsLayout = (RelativeLayout) findViewById(R.id.complete_order_pay_comments_layout);
        completeOrderPayTv = (Button) findViewById(R.id.complete_order_pay_tv);
        commitBusinessOrderPayTv = (Button) findViewById(R.id.commit_business_order_pay_tv);
        completeOrderPayTv.setOnClickListener(this);
        commitBusinessOrderPayTv.setOnClickListener(this);
        completeOrderBottomLine = findViewById(R.id.complete_order_bottom_line);
        // The handler is built with no looper argument, so it posts to the looper of the thread
        // that creates the view.
        mMyHandler = new MyHandler(this);
    }

    public void setHqBusClickListener(HqBusClickListener busClickListener) {
        this.mHqBusClickListener = busClickListener;
    }

    /**
     * A response with code 1 is stored as JSON. If isSkip is true and the activity is alive,
     * message 1 is queued for 800 ms later. Any other response shows "--" as the fee and hides the
     * coupon line. In both cases the receipt link ends up hidden. For example, with code 1, isSkip
     * true and order "P42", MyHandler later calls toJumpPraiseOrPay, which opens the dialog only
     * if tripDataStatus is 44.
     */
    public void setPostPayView(HqPostpayResponse postPayBean, String orderNo, boolean isSkip) {
        if (postPayBean != null && postPayBean.code == 1) {
            mPostPayBeanValue = new Gson().toJson(postPayBean);
            if (isSkip) {
                if (mActivity != null && !mActivity.isFinishing() && mMyHandler != null) {
                    mMyHandler.sendEmptyMessageDelayed(1, CONSTANT_DELAY_SHOW_PAY_PRAISE);
                }
            }
        } else {
            completeOrderPayFee.setText("--");
            completeOrderPayCouponsTv.setVisibility(GONE);
        }
        completeOrderWriteAReceipt.setVisibility(View.GONE);
    }

    /**
     * Guards against the pay info block being absent from the inflated layout.
     */
    public void setPayInfoViewDisplay(boolean toShow) {
        if (null != completeOrderDriverPayinfoView) {
            completeOrderDriverPayinfoView.setVisibility(toShow ? VISIBLE : GONE);
        }
    }

    /**
     * Recomputes only the bottom buttons and the fee appeal and receipt links. It uses
     * tripDataStatus and mOrderNo, so setOrderData must have run first. The branch depends on the
     * status, the appraisal tag, the order number prefix, showDissent and the settle pay type.
     */
    public void updateOrderData(@NonNull TripDetailInfoResponse tripInfo, int showDissent, boolean isSkip) {
        if (mTripDetailInfoResponse == null) {
            mTripDetailInfoResponse = tripInfo;
        }
        TripDetailInfoResponse.TripInfoEntity tripInfoData = tripInfo.tripInfo;
        if (null == tripInfoData) {
            setVisibility(GONE);
            return;
        }
        // Settle pay type: 1 and unknown values show the personal fee title, 2 shows the business
        // title, and 3 splits the fee into personal and company parts (see setOrderData).
        int orderPayStatus = tripInfoData.orderSettlePayType;
        // 订单来源是其他，隐藏掉关于外抽乘客信息的界面
        if (isOrderOthers == 1) {
            completeOrderSeeFeesDetail.setVisibility(GONE);
            setBottomBtnDisp(false);
        } else {
            // Status 44 shows the pay button. The button's text and the fee appeal link depend on
            // whether this is a B-prefixed order with showDissent 1.
            if (tripDataStatus == 44) {
                setBottomBtnDisp(true);
                tripDataStatus = 44;
                // Upper-casing makes the prefix check case-insensitive. For example, order "b17"
                // with showDissent 1 and pay type 3 becomes "B17", so the appeal link is shown and
                // the business commit text is used.
                if (mOrderNo.toUpperCase().startsWith("B") && showDissent == 1) {
                    if (orderPayStatus == 3) {
                        completeOrderSeeFeesArgus.setVisibility(VISIBLE);
                    }
                    completeOrderPayTv.setText(R.string.mytrip_please_personal_buss_commit_pay);
                } else {
                    if (orderPayStatus == 3) {
                        completeOrderSeeFeesArgus.setVisibility(GONE);
                    }
                    completeOrderPayTv.setText(R.string.mytrip_please_commit_pay);
                }
                completeOrderPayTv.setEnabled(true);
                commitBusinessOrderPayTv.setVisibility(GONE);
                completeOrderPayTv.setVisibility(VISIBLE);
            } else if ("0".equals(tripInfo.appraisalTag)) {//执行结束状态 未评价
                if (mOrderNo.toUpperCase().startsWith("B") && showDissent == 1 && orderPayStatus == 2) {
                    completeOrderSeeFeesArgus.setVisibility(VISIBLE);
                    setBottomBtnDisp(true);
                    completeOrderPayTv.setVisibility(GONE);
                    commitBusinessOrderPayTv.setEnabled(true);
                    commitBusinessOrderPayTv.setVisibility(VISIBLE);
                } else {
                    completeOrderPayTv.setEnabled(false);
                    completeOrderPayTv.setVisibility(GONE);
                    commitBusinessOrderPayTv.setVisibility(GONE);

                    completeOrderSeeFeesArgus.setVisibility(GONE);
                    completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                    setBottomBtnDisp(false);
                    // Status 70 lets MyHandler treat this unrated order as eligible for the
                    // dialog.
                    tripDataStatus = 70;
                }
            } else {
                // Any other case, such as a rated order: the receipt link is shown only for pay
                // types 1 and 3, the appeal link is always hidden, and the bottom buttons are
                // removed. For example, pay type 2 hides both links.
                if (orderPayStatus == 1) {
                    completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                    completeOrderSeeFeesArgus.setVisibility(GONE);
                } else if (orderPayStatus == 2) {
                    completeOrderWriteAReceipt.setVisibility(View.GONE);
                    completeOrderSeeFeesArgus.setVisibility(GONE);
                } else if (orderPayStatus == 3) {
                    completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                    completeOrderSeeFeesArgus.setVisibility(GONE);
                } else {
                    completeOrderWriteAReceipt.setVisibility(View.GONE);
                    completeOrderSeeFeesArgus.setVisibility(GONE);
                }
                setBottomBtnDisp(false);
            }
        }
    }

    /**
     * 根据订单状态 切换展示订单执行中的样式
     *
     * @param currentTripInfo
     */
    public void setCurrentTripInfo(MyOrderTripData.Order currentTripInfo) {
        // The pay info block is always hidden for an in-progress trip. A null trip leaves every
        // other view as it was.
        setPayInfoViewDisplay(false);
        if (null != currentTripInfo) {
            // Cancelling is offered only up to status 15. For example, 13 shows the button and 16
            // hides it.
            if (currentTripInfo.status <= 15) {
                currentTripCancelOrderBtn.setVisibility(VISIBLE);
            } else {
                currentTripCancelOrderBtn.setVisibility(GONE);
            }
            // Status 13 replaces the car card with a progress text and hides the call-driver
            // button, since no driver details are shown in that state.
            if (currentTripInfo.status == 13) {
                completeOrderDriverCarProcessView.setVisibility(VISIBLE);
                completeOrderCarInfoLayout.setVisibility(GONE);
                String statusName = currentTripInfo.statusName;
                if (TextUtils.isEmpty(statusName)) {
                    // Falls back to the status table when the server sends no status name.
                    completeOrderProcessTv.setText(TripDataStatus.getStatus(currentTripInfo.status));
                } else {
                    completeOrderProcessTv.setText(currentTripInfo.statusName);
                }
                currentTripCallDriverBtn.setVisibility(GONE);

                // Formats the booking timestamp with the pattern "MM月dd日 HH:mm" and puts it into
                // the progress tip template.
                String orderProcessDetailsTip = ResHelper.getString(R.string.mytrip_bus_order_process_tip,
                        TimeUtils.stampToDate(currentTripInfo.bookingDate, "MM月dd日 HH:mm"));
                // Builds a spannable from the tip and the success text using the colour ved6253.
                completeOrderDetailsTv.setText(SpannableStringUtils.createColorIndexString(orderProcessDetailsTip,
                        ResHelper.getString(R.string.mytrip_bus_order_process_success_tip), R.color.ved6253));
            } else {
                // Any other status shows the driver and car card, loading the avatar and the car
                // picture through the Glide-based loader.
                currentTripCallDriverBtn.setVisibility(VISIBLE);
                completeOrderDriverCarProcessView.setVisibility(GONE);
                completeOrderCarInfoLayout.setVisibility(VISIBLE);

                GlideImageLoader.loadRoundImg(mContext, completeOrderDriverAvatar,
                        currentTripInfo.photoSrct, R.drawable.driver_default, R.drawable.driver_default, 2, R.color.white);

                completeOrderDriverNameTv.setText(currentTripInfo.driverName);
                completeOrderDriverCarPlate.setText(currentTripInfo.licensePlates);
                String statusName = currentTripInfo.statusName;
                if (TextUtils.isEmpty(statusName)) {
                    completeOrderStatusTv.setText(TripDataStatus.getStatus(currentTripInfo.status));
                } else {
                    completeOrderStatusTv.setText(currentTripInfo.statusName);
                }

                GlideImageLoader.load(mContext, currentTripInfo.carUrl, completeOrderCar,
                        new RequestOptions().placeholder(R.drawable.icon_trip_car));
            }
        }
    }

    /**
     * Main entry for a finished or closed order. It stores the identifiers and status that the
     * other methods read, shows the view, and fills the fee, coupon, driver and car sections. A
     * response without trip info hides the whole view and stores nothing else.
     */
    public void setOrderData(@NonNull TripDetailInfoResponse tripInfo, int status, boolean isSkip) {
        if (mTripDetailInfoResponse == null) {
            mTripDetailInfoResponse = tripInfo;
        }
        TripDetailInfoResponse.TripInfoEntity tripInfoData = tripInfo.tripInfo;
        if (null == tripInfoData) {
            setVisibility(GONE);
            return;
        }
        mOrderId = tripInfoData.orderId;
        mOrderNo = tripInfoData.orderNo;
        mDriveId = tripInfoData.driverId;
        cityId = tripInfoData.cityId;
        mServiceType = tripInfoData.serviceTypeId;
        tripDataStatus = status;
        isOrderOthers = tripInfoData.isOrderOthers;

        setVisibility(VISIBLE);
        int orderPayStatus = tripInfoData.orderSettlePayType;
        setPayInfoViewDisplay(true);

        // 订单来源是其他，隐藏掉关于外抽乘客信息的界面
        setBottomBtnDisp(isOrderOthers != 1);

        // A status of 60 with a settle amount of zero or less is drawn as a cancelled order. For
        // example, settleAmount "0.00" gives 0, so the fee block and pay info are removed.
        if (status == 60 && ConvertUtils.convert2Double(tripInfoData.settleAmount) <= 0) {
            setCancelOrderView();
            setPayInfoViewDisplay(false);
        } else {
            // Chooses the fee title and amount by pay type. Type 3 shows the personal amount as
            // the main fee and lists the company and total amounts in the detail block.
            if (orderPayStatus == 1) {
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                completeOrderPayFee.setText(tripInfoData.settleAmount);
                completeOrderFeeDetailView.setVisibility(GONE);
            } else if (orderPayStatus == 2) {
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_business_type_title);
                completeOrderPayFee.setText(tripInfoData.settleAmount);
                completeOrderFeeDetailView.setVisibility(GONE);
            } else if (orderPayStatus == 3) {
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                completeOrderFeeDetailView.setVisibility(VISIBLE);
                completeOrderPayFee.setText(tripInfoData.personalPayAmount);
                completeOrderBusinessFeeDetail.setText(ResHelper.getString(R.string.mytrip_order_see_order_business_fees_txt, tripInfoData.companyAmount));
                completeOrderWholeFeeDetail.setText(ResHelper.getString(R.string.mytrip_order_see_order_whole_fees_txt, tripInfoData.settleAmount));
            } else {
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                completeOrderPayFee.setText(tripInfoData.settleAmount);
                completeOrderFeeDetailView.setVisibility(GONE);
            }

            // Status 60 with a positive amount still hides the coupon line, the receipt link, the
            // cancel button and the bottom buttons.
            if (status == 60) {
                completeOrderPayCouponsTv.setVisibility(GONE);
                completeOrderWriteAReceipt.setVisibility(View.GONE);
                completeOrderPayCouponsTv.setText("");
                currentTripCancelOrderBtn.setVisibility(GONE);
                setBottomBtnDisp(false);
            } else if (tripInfoData.orderNo.toUpperCase().startsWith("P")) {
                if (!TextUtils.isEmpty(tripInfoData.couponSettleAmount)) {
                    // The coupon line appears only for a positive amount. For example, "5" shows
                    // the title with the amount coloured, while "0" or an empty string hides it
                    // and clears its text.
                    if (ConvertUtils.convert2Double(tripInfoData.couponSettleAmount) > 0) {
                        completeOrderPayCouponsTv.setVisibility(VISIBLE);
                        String couponTitle = tripInfoData.couponTitle;
                        String couponSettleAmount = tripInfoData.couponSettleAmount + "";
                        SpannableString tmpDiscountStr = com.valmetor.gbpassenger.util.SpannableStringUtils.createColorIndexString(couponTitle, couponSettleAmount, R.color.ved6253);
                        // If the spannable helper returns null, only the plain coupon title is
                        // shown.
                        if (null != tmpDiscountStr) {
                            completeOrderPayCouponsTv.setText(tmpDiscountStr);
                        } else {
                            completeOrderPayCouponsTv.setText(couponTitle);
                        }
                    } else {
                        completeOrderPayCouponsTv.setVisibility(GONE);
                        completeOrderPayCouponsTv.setText("");
                    }
                } else {
                    completeOrderPayCouponsTv.setVisibility(GONE);
                    completeOrderPayCouponsTv.setText("");
                }
            }
        }
        // Whatever branch ran above, the cancel button ends up hidden, and the call-driver button
        // depends only on whether a driver phone is present.
        currentTripCancelOrderBtn.setVisibility(GONE);
        currentTripCallDriverBtn.setVisibility(VISIBLE);

        completeOrderDriverCarProcessView.setVisibility(GONE);
        completeOrderCarInfoLayout.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(tripInfoData.driverPhone)) {
            currentTripCallDriverBtn.setVisibility(GONE);
        } else {
            currentTripCallDriverBtn.setVisibility(VISIBLE);
        }

        GlideImageLoader.loadRoundImg(mContext, completeOrderDriverAvatar,
                tripInfoData.photoSrct, R.drawable.driver_default, R.drawable.driver_default, 2, R.color.white);

        completeOrderDriverNameTv.setText(tripInfoData.driverName);

        completeOrderCarColor.setText(tripInfoData.color);
        completeOrderDriverType.setText(tripInfoData.carModelDetail);
        completeOrderDriverCarPlate.setText(tripInfoData.licensePlates);

        // The card status comes from the trip info's own status string, converted to an int, not
        // from the status argument.
        completeOrderStatusTv.setText(TripDataStatus.getStatus(ConvertUtils.convert2Int(tripInfoData.status)));

        GlideImageLoader.load(mContext, tripInfoData.carUrl, completeOrderCar,
                new RequestOptions().placeholder(R.drawable.icon_trip_car));
    }

    /**
     * Collapses the panel into its cancelled form: no fee block, coupon line, explanation section,
     * top divider, receipt link or bottom buttons.
     */
    private void setCancelOrderView() {
        currentTripCancelOrderBtn.setVisibility(GONE);
        // 隐藏订单金额模块
        completeOrderPayFeeLayout.setVisibility(GONE);
        completeOrderPayCouponsTv.setVisibility(GONE);
        completeOrderWhyLayout.setVisibility(GONE);
        // 司机信息层的上面的横线去掉
        completeOrderDriverTopLine.setVisibility(GONE);

        completeOrderWriteAReceipt.setVisibility(GONE);
        setBottomBtnDisp(false);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Returning true consumes touches that no child handles, so they do not pass up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The pay and comment container and its divider are always shown or hidden together.
     */
    public void setBottomBtnDisp(boolean toShow) {
        if (toShow) {
            completeOrderPayCommentsLayout.setVisibility(VISIBLE);
            completeOrderBottomLine.setVisibility(VISIBLE);
        } else {
            completeOrderPayCommentsLayout.setVisibility(GONE);
            completeOrderBottomLine.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view with a stored field. The three listener actions do
        // nothing when no HqBusClickListener has been set.
        if (v == completeOrderWriteAReceipt) {
            TicketServiceActivity.start(mContext);
        } else if (v == completeOrderSeeFeesArgus) {
            HqFeeArgusFeedBackActivity.start(mContext, mOrderNo, false);
        } else if (v == completeOrderSeeFeesDetail) {
            // The service type is turned into a string by concatenation, so 3 is passed as "3".
            BillDetailActivity.start(mContext, mOrderId, mOrderNo, cityId, mServiceType + "");
        } else if (v == currentTripCallServiceBtn) {
            // The customer-service page address is built from the order number and opened in the
            // in-app web view.
            String riderAppraisalBusUrl = RequestUrl.getServiceUrl(mOrderNo);
            WebViewActivity.start(mContext, false, riderAppraisalBusUrl, false);
        } else if (v == currentTripCallDriverBtn) {
            if (null != mHqBusClickListener) {
                mHqBusClickListener.callDriver();
            }
        } else if (v == currentTripCancelOrderBtn) {
            if (null != mHqBusClickListener) {
                mHqBusClickListener.cancelOrder();
            }
        } else if (v == completeOrderPayTv) {
            toJumpPraiseOrPay();
        } else if (v == commitBusinessOrderPayTv) {
            // 点击公务支付订单【评价】，需【确认订单】
            updateOrderDissent();
        } else if (v == currentTripVialistBtn) {
            if (null != mHqBusClickListener) {
                mHqBusClickListener.showViaList();
            }
        }
    }

    /**
     * 点击公务支付订单【确定】，确认订单
     */
    private void updateOrderDissent() {
        // Posts the order number with status "0" and an empty description to the dissent-confirm
        // endpoint, which confirms the order without any dispute.
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        params.put("status", "0");
        params.put("describe", "");
        // 都按Post接口查询
        PaxOk.post(RequestUrl.updateDissentConfirm()).params(params).execute(new JsonCallback<BaseResp<DissentConfirmBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }
            // Broadcasts "normal_order_change" on the local broadcast manager so receivers in the
            // same app can react.
            @Override
            public void onAfter(BaseResp<DissentConfirmBean> dissentConfirmBeanBaseResp, Exception e) {
                super.onAfter(dissentConfirmBeanBaseResp, e);
                Intent intent = new Intent();
                intent.setAction("normal_order_change");
                LocalBroadcastManager.getInstance(HqBusCompleteOrderDetailsView.this.getContext()).sendBroadcast(intent);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On error, and on both success outcomes below, the stored first response is
                // redrawn with showDissent 0. The B-order branches then cannot match, so an
                // unrated order falls through to the receipt link and status 70.
                updateOrderData(mTripDetailInfoResponse, 0, false);
            }
            @Override
            public void onSuccess(BaseResp<DissentConfirmBean> dissentConfirmBeanBaseResp, Call call, Response response) {
                if (dissentConfirmBeanBaseResp != null && dissentConfirmBeanBaseResp.data != null && dissentConfirmBeanBaseResp.code == 1) {
                    updateOrderData(mTripDetailInfoResponse, 0, false);
                } else {
                    updateOrderData(mTripDetailInfoResponse, 0, false);
                }
            }
        });

    }

    /**
     * 弹窗评价或者弹窗支付
     */
    private void toJumpPraiseOrPay() {
        // Acts only in status 44. The dialog is created once and reused, and a dialog already on
        // screen is not shown a second time.
        if (tripDataStatus == 44) {
            if(mHqPostPayDialog == null){
                mHqPostPayDialog = new HqPostPayDialog();
            }
            if (!mHqPostPayDialog.isShowing()) {
                mHqPostPayDialog.setRatePraiseShow(1);
                mHqPostPayDialog.setPostpayData(mOrderNo, mOrderId, cityId, mServiceType + "", mPostPayBeanValue);
                // Needs mActivity to be a SubBusTripDetailsActivity, because its support fragment
                // manager hosts the dialog.
                mHqPostPayDialog.show(((SubBusTripDetailsActivity) mActivity).getSupportFragmentManager(), "HqSecurityCenterDialog");
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the view alive.
     * Once the view has been collected, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HqBusCompleteOrderDetailsView> activityWeakReference;

        public MyHandler(HqBusCompleteOrderDetailsView activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HqBusCompleteOrderDetailsView hqBusCompletePopView = activityWeakReference.get();
            // Acts only on message 1, and only while the activity is set and not finishing.
            if (null != hqBusCompletePopView && msg.what == 1 && null != hqBusCompletePopView.mActivity && !hqBusCompletePopView.mActivity.isFinishing()) {
                // Eligible orders are P-prefixed ones or those marked 70, and only when they are
                // not from another source. For example, "P9" with isOrderOthers 0 calls
                // toJumpPraiseOrPay.
                if (hqBusCompletePopView.mOrderNo.toUpperCase().startsWith("P") || hqBusCompletePopView.tripDataStatus == 70) {
                    if (hqBusCompletePopView.isOrderOthers == 0) {
                        hqBusCompletePopView.toJumpPraiseOrPay();
                    }
                }
            }
        }
    }

    /**
     * Call this when the host screen goes away. It drops the activity, removes a queued message 1,
     * and nulls the handler so later setPostPayView calls queue nothing.
     */
    public void release() {
        mActivity = null;

        if (null != mMyHandler) {
            mMyHandler.removeMessages(1);
        }
        mMyHandler = null;
    }

    /**
     * Callbacks the host screen implements. onClick calls each one from its own button, and only
     * when a listener has been set.
     */
    public interface HqBusClickListener {
        void cancelOrder();

        void callDriver();

        void showViaList();
    }
}
