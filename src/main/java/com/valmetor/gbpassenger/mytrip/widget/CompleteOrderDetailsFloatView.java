/*
 * A floating card for a finished trip that shows the fee block, driver and car details, and a row
 * of action buttons. setOrderData fills the card and stores the order number, id, driver, city,
 * service type and trip status that the other methods read, so it must run before updateOrderData,
 * onClick or the delayed handler. updateOrderData then chooses which pay, rate, dissent, invoice
 * and coupon entries show. Clicks open other screens or call listeners set by the host. A weakly
 * referenced handler can open the rating or post-pay screen automatically 800 ms later, and
 * release cancels it.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.details.RecheckApplyDetailsActivity;
import com.valmetor.gbpassenger.billquestion.BillDetailActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.ChooseCouponActivity;
import com.valmetor.gbpassenger.driverrate.DriverRateNewActivity;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.MyRatingBar;
import com.valmetor.gbpassenger.mytrip.data.DissentConfirmBean;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.postpay.HqPostPayDialog;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.setting.HqFeeArgusFeedBackActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.TextHasRightLineAndArrowLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description 处理行程结束之后的订单view
 */
public class CompleteOrderDetailsFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used as the context for every Activity.start call and every
     * Glide load.
     */
    private Context mContext;

    private LinearLayout completeOrderDriverInfo;//司机信息的view
    private TextView completeOrderPayFeeTypeTv;//费用类型
    private TextView completeOrderPayFee;//费用合计
    private TextView completeOrderPayCouponsTv;//优惠多少
    private LinearLayout completeOrderFeeDetailView;//费用内容
    /**
     * Whole-fee line, filled only when the settle pay type is 3, the personal-plus-company case.
     */
    private TextView completeOrderWholeFeeDetail;
    /**
     * Company-paid share line, also filled only for settle pay type 3.
     */
    private TextView completeOrderBusinessFeeDetail;
    private TextView completeOrderSeeFeesArgus;//费用异议
    private TextView completeOrderSeeFeesDetail;//费用详情
    private TextView completeOrderWriteAReceipt;  // 申请电子发票
    private TextView completeOrderSeeChangeCoupons;//查看变更优惠券

    private LinearLayout completeOrderPayFeeLayout;//支付费用block
    private View completeOrderWhyLayout;//{@code completeOrderDriverInfo}前的invisible view,用作调整block
    private View completeOrderDriverTopLine;//{@code completeOrderDriverInfo}顶部分割线
    private ImageView completeOrderDriverAvatar;//司机头像
    private ImageView completeOrderCar;//车型图片

    private TextView completeOrderDriverName;//司机名
    private MyRatingBar completeOrderDriverRate;//司机的等级评等
    private TextView completeOrderDriverScore;//司机的等级评分
    private TextView completeOrderDriverCarPlate;//车牌号
    private TextView completeOrderCarColor;//车的颜色
    private TextView completeOrderDriverType;//车型名称

    private TextHasRightLineAndArrowLayout bottomFirstView;//第一个view联系司机或者拨打中心客服
    private TextHasRightLineAndArrowLayout bottomImView;//第二个view 与司机进行聊天
    private TextHasRightLineAndArrowLayout bottomSecondView;//第二个view中心客服
    private TextHasRightLineAndArrowLayout bottomThirdView;//第三个view 分享行程
    private RelativeLayout completeOrderPayCommentsLayout;//支付或者评论的layout
    private TextView completeOrderCommentsTv;//评论
    private Button completeOrderPayTv;//支付
    private Button commitBusinessOrderPayTv;//对公订单 确认费用
    private View completeOrderBottomLine;//底部分割线

    /**
     * Set by setOrderData. Its first letter, after upper-casing, picks branches: "P" gives coupon
     * display and the coupon-change entry, and "B" allows the company dissent flow.
     */
    private String mOrderNo;

    /**
     * Set by setOrderData. An approvalStatus of "0" makes toJumpPraiseOrPay show an under-review
     * dialog instead of the pay dialog.
     */
    public TripDetailInfoResponse.SecondApplyInfoBean secondApplyInfo;

    /**
     * Needed for every automatic jump, since each scheduling and firing checks that it is non-null
     * and not finishing. toJumpPraiseOrPay casts it to CompleteOrderDetailNewActivity to get a
     * fragment manager.
     */
    private Activity mActivity;

    /**
     * Passed to the bill-detail screen and the post-pay dialog.
     */
    private String cityId;

    /**
     * Listeners supplied by the host. When one is null, the matching click does nothing.
     */
    private View.OnClickListener mImClickListener;
    private View.OnClickListener mDissentClickListener;
    private DriverPhone.OnCallPhoneClickListener mOnCallPhoneClickListener;
    /**
     * Read at click time by the first bottom button: true calls onCallPhone, false calls
     * onShowCannotDialog.
     */
    private boolean canCallPhone = true;

    /**
     * Created on the first pay click and reused, so a second tap while it is open does not stack
     * another dialog.
     */
    private HqPostPayDialog mHqPostPayDialog;
    /**
     * Gson JSON of the last successful post-pay response, handed to the post-pay dialog as a
     * string.
     */
    private String mPostPayBeanValue;
    private String payCouponsTvTxt;
    private String mOrderId;
    private String mDriveId;
    private int mServiceType;
    /**
     * Trip state code given to setOrderData. 44 is the post-pay flow and 60 with a zero amount is
     * shown like a cancelled order. updateOrderData sets 70 when the order awaits rating, which
     * allows the automatic jump to the rating screen.
     */
    private int tripDataStatus = 50;
    /**
     * Holds only the first response passed in, because both setters assign it only while it is
     * null. updateUITheme and the dissent callbacks read this copy.
     */
    private TripDetailInfoResponse mTripDetailInfoResponse;
    /**
     * Recomputed in setOrderData: it stays 1 only when the order is flagged as placed for someone
     * else and the logged-in phone equals the rider phone. Otherwise it is 0. A value of 1 hides
     * the fee detail and bottom buttons and blocks the automatic jump.
     */
    private int isOrderOthers = 0;

    /**
     * Each constructor goes through initView, so every instance has its child views and its
     * handler before any setter runs.
     */
    public CompleteOrderDetailsFloatView(Context context) {
        super(context);
        initView(context);
    }

    public CompleteOrderDetailsFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteOrderDetailsFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // Attaching to this view lets findView locate the children with this view's own
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.new_complete_order_pop_layout, this, true);
        findView();
        //elevation 一般为2dp和4dp
        ViewCompat.setElevation(completeOrderDriverInfo, getResources().getDimension(R.dimen.elevation));
    }


    /**
     * 初始化控件
     */
    private void findView() {
        completeOrderDriverInfo = (LinearLayout) findViewById(R.id.complete_order_driver_info);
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

        completeOrderSeeChangeCoupons = (TextView) findViewById(R.id.complete_order_change_coupons);
        completeOrderSeeChangeCoupons.setOnClickListener(this);

        completeOrderWriteAReceipt = (TextView) findViewById(R.id.complete_order_write_a_receipt);
        completeOrderWriteAReceipt.setOnClickListener(this);
        completeOrderPayFeeLayout = (LinearLayout) findViewById(R.id.complete_order_pay_fee_layout);
        completeOrderWhyLayout = findViewById(R.id.complete_order_why_layout);
        completeOrderDriverTopLine = findViewById(R.id.complete_order_driver_top_line);
        completeOrderDriverAvatar = (ImageView) findViewById(R.id.complete_order_driver_avatar);
        completeOrderCar = (ImageView) findViewById(R.id.complete_order_car);
        completeOrderDriverName = (TextView) findViewById(R.id.complete_order_driver_name);
        completeOrderDriverRate = (MyRatingBar) findViewById(R.id.complete_order_driver_rate);
        completeOrderDriverScore = (TextView) findViewById(R.id.complete_order_driver_score);
        completeOrderDriverCarPlate = (TextView) findViewById(R.id.complete_order_driver_car_plate);
        completeOrderCarColor = (TextView) findViewById(R.id.complete_order_car_color);
        completeOrderDriverType = (TextView) findViewById(R.id.complete_order_driver_type);

        bottomFirstView = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_first_order_btn);
        bottomImView = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_im_order_btn);
        bottomSecondView = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_second_order_btn);
        bottomThirdView = (TextHasRightLineAndArrowLayout) findViewById(R.id.current_trip_third_order_btn);

        bottomFirstView.setOnClickListener(this);
        bottomImView.setOnClickListener(this);
        bottomSecondView.setOnClickListener(this);
        bottomThirdView.setOnClickListener(this);

        completeOrderPayCommentsLayout = (RelativeLayout) findViewById(R.id.complete_order_pay_comments_layout);
        completeOrderCommentsTv = (TextView) findViewById(R.id.complete_order_comments_tv);
        completeOrderPayTv = (Button) findViewById(R.id.complete_order_pay_tv);
        commitBusinessOrderPayTv = (Button) findViewById(R.id.commit_business_order_pay_tv);

        completeOrderCommentsTv.setOnClickListener(this);
        completeOrderPayTv.setOnClickListener(this);
        commitBusinessOrderPayTv.setOnClickListener(this);

        completeOrderBottomLine = findViewById(R.id.complete_order_bottom_line);
        // Created here, so the handler exists from construction. release sets it to null, and the
        // null checks in the setters then stop any further scheduling.
        mMyHandler = new MyHandler(this);
    }


    /**
     * Delay in milliseconds before message 1 triggers the automatic jump to rating or post-pay.
     */
    private final int CONSTANT_DELAY_SHOW_PAY_PRAISE = 800;


    /**
     * 后付费订单设置
     *
     * @param isSkip       是否需要跳转
     */
    public void setPostPayView(HqPostpayResponse mPostPayBean, String mOrderNo, boolean isSkip) {
        // A code of 1 counts as a usable response. It is serialised so the pay dialog can later
        // receive it as text. isSkip only schedules message 1, and the handler rechecks its own
        // conditions when it fires.
        if (mPostPayBean != null && mPostPayBean.code == 1) {
            mPostPayBeanValue = new Gson().toJson(mPostPayBean);
            // 后付费的 跳转到签单
            if (isSkip && mActivity != null && !mActivity.isFinishing() && mMyHandler != null) {
                mMyHandler.sendEmptyMessageDelayed(1, CONSTANT_DELAY_SHOW_PAY_PRAISE);
            }
        } else {
            // Without a usable response, "--" is shown in place of an amount and the coupon line
            // is hidden.
            completeOrderPayFee.setText("--");
            completeOrderPayCouponsTv.setVisibility(View.GONE);
        }
        // The invoice entry is hidden whatever the response was.
        completeOrderWriteAReceipt.setVisibility(View.GONE);
    }

    /**
     * 根据支付状态更新订单底部的按钮
     * 普通/专车
     *
     * @param showDissent 是否显示异议入口，1：是 0：否
     */
    public void updateOrderData(@NonNull final TripDetailInfoResponse tripDetailInfoResponse, int showDissent, boolean isSkip) {
        // Later calls do not replace the stored response. They only supply the tripInfo read in
        // this call.
        if (mTripDetailInfoResponse == null) {
            mTripDetailInfoResponse = tripDetailInfoResponse;
        }
        final TripDetailInfoResponse.TripInfoEntity tripInfoEntity = tripDetailInfoResponse.tripInfo;
        if (tripInfoEntity == null) {
            setVisibility(View.GONE);
            return;
        }
        // Settle pay type: 1 personal, 2 company, 3 both, as the branches below treat it.
        int orderPayStatus = tripInfoEntity.orderSettlePayType;//待支付状态
        completeOrderSeeChangeCoupons.setVisibility(View.GONE);
        // Orders placed by others get no fee-detail link and no bottom buttons, whatever the
        // status.
        if (1 == isOrderOthers) {
            completeOrderSeeFeesDetail.setVisibility(View.GONE);
            setBottomBtnDisp(false);
        } else {
            // Branches are tried in order: post-pay status 44, then the company dissent case, then
            // awaiting rating, then everything else. Example: order "B12", showDissent 1, pay type
            // 2 and status 50 skip the first branch and reach the second, which shows the dissent
            // entry and the confirm-fee button.
            if (tripDataStatus == 44) {
                tripDataStatus = 44;
                // mOrderNo is set only by setOrderData, so that call must come first. Only "P"
                // orders with a non-zero hasCoupon can change coupons.
                if (mOrderNo.toUpperCase().startsWith("P")) {//专车订单
                    completeOrderSeeChangeCoupons.setVisibility(tripInfoEntity.hasCoupon == 0 ? View.GONE : View.VISIBLE);
                } else {
                    completeOrderSeeChangeCoupons.setVisibility(View.GONE);
                }
                // A company order with dissent allowed gets the confirm-and-pay label. The dissent
                // entry is shown only when pay type is 3.
                if (mOrderNo.toUpperCase().startsWith("B") && showDissent == 1) {//企业支付超标的点击状态
                    if (orderPayStatus == 3) {
                        completeOrderSeeFeesArgus.setVisibility(View.VISIBLE);
                    }
                    completeOrderPayTv.setText(R.string.mytrip_please_personal_buss_commit_pay);
                } else {
                    if (orderPayStatus == 3) {
                        completeOrderSeeFeesArgus.setVisibility(View.GONE);
                    }
                    completeOrderPayTv.setText(R.string.home_inter_order_detail_to_pay);
                }
                // Status 44 always shows an enabled pay button and hides the rate and
                // company-confirm buttons.
                completeOrderPayTv.setEnabled(true);
                completeOrderCommentsTv.setVisibility(View.GONE);
                commitBusinessOrderPayTv.setVisibility(View.GONE);
                completeOrderPayTv.setVisibility(View.VISIBLE);
                // 企业版
                updateUITheme(true);
            } else if ((mOrderNo.toUpperCase().startsWith("B") && showDissent == 1)
                    && orderPayStatus == 2) {// 对公付 异议
                // Company-paid order with dissent allowed: the user can dispute the fee or confirm
                // it. Confirming posts to the server in updateOrderDissent.
                completeOrderSeeFeesArgus.setVisibility(View.VISIBLE);
                completeOrderCommentsTv.setVisibility(View.GONE);
                completeOrderPayTv.setVisibility(View.GONE);
                commitBusinessOrderPayTv.setEnabled(true);
                commitBusinessOrderPayTv.setVisibility(View.VISIBLE);
            } else if ("0".equals(tripDetailInfoResponse.appraisalTag)) {//待评价状态
                // appraisalTag "0" means not yet rated. The pay button is disabled and hidden, and
                // the rate button and invoice entry appear.
                completeOrderPayTv.setEnabled(false);
                completeOrderPayTv.setVisibility(View.GONE);
                commitBusinessOrderPayTv.setVisibility(View.GONE);
                completeOrderSeeFeesArgus.setVisibility(View.GONE);
                completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                completeOrderCommentsTv.setVisibility(View.VISIBLE);
                // 企业版
                updateUITheme(false);
                // 公务行程且没有司机
                if (TripDataStatus.isBusTrip(mServiceType) && TextUtils.isEmpty(tripInfoEntity.driverId)) {
                    // A business trip with no driver id has no one to rate, so the bottom buttons
                    // are hidden and no status change or jump happens.
                    setBottomBtnDisp(false);
                } else {
                    //自动显示评分页面
                    tripDataStatus = 70;
                    // 跳转到评价界面
                    if (isSkip && mActivity != null && !mActivity.isFinishing() && mMyHandler != null) {
                        mMyHandler.sendEmptyMessageDelayed(1, CONSTANT_DELAY_SHOW_PAY_PRAISE);
                    }
                }
            } else {
                // 申请发票
                if (orderPayStatus == 1) {//个人版
                    // Already rated or paid: the invoice entry shows for pay types 1 and 3, the
                    // dissent entry is always hidden, and so are the bottom buttons.
                    completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                    completeOrderSeeFeesArgus.setVisibility(View.GONE);
                } else if (orderPayStatus == 2) {
                    completeOrderWriteAReceipt.setVisibility(View.GONE);
                    completeOrderSeeFeesArgus.setVisibility(View.GONE);
                } else if (orderPayStatus == 3) {
                    completeOrderWriteAReceipt.setVisibility(View.VISIBLE);
                    completeOrderSeeFeesArgus.setVisibility(View.GONE);
                } else {
                    completeOrderWriteAReceipt.setVisibility(View.GONE);
                    completeOrderSeeFeesArgus.setVisibility(View.GONE);
                }
                setBottomBtnDisp(false);
            }
        }
    }

    /**
     * 企业版和个人版的显示
     */
    private void updateUITheme(boolean isPostPay) {
        // 显示
        if (completeOrderSeeFeesDetail.getVisibility() == View.VISIBLE) {
            // 适配企业版
            if (Login.isUserType() || !isPostPay) {// true 个人版
                completeOrderSeeFeesDetail.setText(getResources().getString(R.string.mytrip_order_see_order_fees_detail));
            } else {
                // Reads the first stored response, not the one passed to updateOrderData. If its
                // settleAmount is empty, the label is left unchanged.
                if (mTripDetailInfoResponse != null
                        && mTripDetailInfoResponse.tripInfo != null
                        && !TextUtils.isEmpty(mTripDetailInfoResponse.tripInfo.settleAmount)) {
                    completeOrderSeeFeesDetail.setText(String.format(getResources().getString(R.string.mytrip_order_see_order_whole_fees_txt), mTripDetailInfoResponse.tripInfo.settleAmount));
                }
            }
        }
    }

    /**
     * 设置订单数据
     * 普通/专车
     */
    public void setOrderData(@NonNull final TripDetailInfoResponse tripDetailInfoResponse, int tripDataStatus, boolean isSkip) {
        if (mTripDetailInfoResponse == null) {
            mTripDetailInfoResponse = tripDetailInfoResponse;
        }
        final TripDetailInfoResponse.TripInfoEntity tripInfoEntity = tripDetailInfoResponse.tripInfo;
        if (tripInfoEntity == null) {
            setVisibility(View.GONE);
            return;
        }
        // These fields feed onClick, the handler and updateOrderData. Every call overwrites them,
        // unlike the stored response.
        mOrderId = tripInfoEntity.orderId;
        mOrderNo = tripInfoEntity.orderNo;
        mDriveId = tripInfoEntity.driverId;
        cityId = tripInfoEntity.cityId;
        mServiceType = tripInfoEntity.serviceTypeId;
        this.tripDataStatus = tripDataStatus;
        this.isOrderOthers = tripInfoEntity.isOrderOthers;
        //二次申请审批信息
        secondApplyInfo = tripInfoEntity.secondApplyInfo;
        // 1、isIMSwitch 开关是否开启的
        // 2、订单不是别人的 帮忙下单的
        if (tripInfoEntity.isIMSwitch == true && 1 != isOrderOthers) {
            bottomImView.setVisibility(View.VISIBLE);
        } else {
            bottomImView.setVisibility(View.GONE);
            bottomImView.setMessageCountView(false);
        }
        // Reads the raw flag from tripInfo and narrows it for every later use of isOrderOthers in
        // this view.
        if (isOrderOthers == 1
                && !TextUtils.isEmpty(tripInfoEntity.riderPhone)
                && Login.getPhone().equals(tripInfoEntity.riderPhone)) {
            isOrderOthers = 1;
        } else {
            isOrderOthers = 0;
        }
        setVisibility(View.VISIBLE);
        int orderPayStatus = tripInfoEntity.orderSettlePayType;//待支付状态

        // A status-60 trip with a settled amount of zero or less is shown like a cancelled one,
        // with the fee and driver-adjacent blocks hidden. The driver info below is still filled.
        if (tripDataStatus == 60 && ConvertUtils.convert2Double(tripInfoEntity.settleAmount) <= 0.00) {
            setCancelOrderView();
        } else {
            if (orderPayStatus == 1) {//个人版
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                completeOrderPayFee.setText(tripInfoEntity.settleAmount);
                completeOrderFeeDetailView.setVisibility(View.GONE);
            } else if (orderPayStatus == 2) {//对公版
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_business_type_title);
                completeOrderPayFee.setText(tripInfoEntity.settleAmount);
                completeOrderFeeDetailView.setVisibility(View.GONE);
            } else if (orderPayStatus == 3) {//个人版+对公版
                // 二次申请审核中
                if (tripDataStatus == 44 && secondApplyInfo != null && !TextUtils.isEmpty(secondApplyInfo.approvalStatus)) {
                    StringBuffer sb = new StringBuffer();
                    if (ConvertUtils.convert2Double(tripInfoEntity.companyAmount) > 0) {
                        sb.append(ResHelper.getString(R.string.post_pay_over_fee_type));
                    } else {
                        sb.append(ResHelper.getString(R.string.post_pay_full_fee_type));
                    }
                    if (ConvertUtils.convert2Double(tripInfoEntity.designatedDriverFee) > 0.00) {
                        sb.append(ResHelper.getString(R.string.post_pay_fee_designated_driver_fee));
                    }
                    completeOrderPayFeeTypeTv.setText(sb.toString());
                } else {
                    completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                }
                // For the split case, the large amount is the personal share, and the detail rows
                // show the company share and the whole settled amount.
                completeOrderFeeDetailView.setVisibility(View.VISIBLE);
                completeOrderPayFee.setText(tripInfoEntity.personalPayAmount);
                completeOrderBusinessFeeDetail.setText(ResHelper.getString(R.string.mytrip_order_see_order_business_fees_txt, tripInfoEntity.companyAmount));
                completeOrderWholeFeeDetail.setText(ResHelper.getString(R.string.mytrip_order_see_order_whole_fees_txt, tripInfoEntity.settleAmount));
            } else {//未知
                completeOrderPayFeeTypeTv.setText(R.string.post_pay_fee_type_title);
                completeOrderPayFee.setText(tripInfoEntity.settleAmount);
                completeOrderFeeDetailView.setVisibility(View.GONE);
            }

            // Status 60 never shows the coupon line or the invoice entry.
            if (tripDataStatus == 60) {
                completeOrderPayCouponsTv.setVisibility(View.GONE);
                completeOrderWriteAReceipt.setVisibility(View.GONE);

                completeOrderPayCouponsTv.setText("");
            } else {
                // Coupon text is shown only for "P" orders with a positive couponSettleAmount. If
                // the coloured span cannot be built, the coupon title is shown alone.
                if (tripInfoEntity.orderNo.toUpperCase().startsWith("P")) {// 专车
                    if (!TextUtils.isEmpty(tripInfoEntity.couponSettleAmount)) {
                        if (ConvertUtils.convert2Double(tripInfoEntity.couponSettleAmount) > 0) {
                            completeOrderPayCouponsTv.setVisibility(View.VISIBLE);
                            String discountDesc = tripInfoEntity.couponTitle; // 优惠券名称
                            String discountAmount = "" + tripInfoEntity.couponSettleAmount;// 优惠券费用
                            SpannableString spannableString = SpannableStringUtils.createColorIndexString(discountDesc, "" + discountAmount, R.color.ved6253);
                            if (spannableString != null) {
                                completeOrderPayCouponsTv.setText(spannableString);
                            } else { // 显示优惠券名称
                                completeOrderPayCouponsTv.setText(discountDesc);
                            }
                        } else {
                            completeOrderPayCouponsTv.setVisibility(View.GONE);
                            completeOrderPayCouponsTv.setText("");
                        }

                    } else {
                        completeOrderPayCouponsTv.setVisibility(View.GONE);
                        completeOrderPayCouponsTv.setText("");
                    }
                }
            }

            // The fee-type label is shown only to personal users and hidden for company users.
            if (Login.isUserType()) {// =true 表示个人版
                completeOrderPayFeeTypeTv.setVisibility(View.VISIBLE);
            } else {
                completeOrderPayFeeTypeTv.setVisibility(View.GONE);
            }
        }
        // 司机信息
        GlideImageLoader.loadRoundImg(mContext, completeOrderDriverAvatar, tripInfoEntity.photoSrct, R.drawable.driver_default,
                R.drawable.driver_default, 2, R.color.white);
        completeOrderDriverName.setText(tripInfoEntity.driverName);
        // An empty score gives an empty rating bar. The raw score string is shown as text either
        // way.
        if (!TextUtils.isEmpty(tripInfoEntity.driverScore)) {
            float score = (float) ConvertUtils.convert2Double(tripInfoEntity.driverScore);
            completeOrderDriverRate.setStar(score);
        } else {
            completeOrderDriverRate.setStar(0.0f);
        }
        completeOrderDriverScore.setText(tripInfoEntity.driverScore);
        completeOrderCarColor.setText(tripInfoEntity.color);
        completeOrderDriverType.setText(tripInfoEntity.carModelDetail);
        completeOrderDriverCarPlate.setText(tripInfoEntity.licensePlates);

        GlideImageLoader.load(mContext, tripInfoEntity.carUrl, completeOrderCar, new RequestOptions()
                .placeholder(R.drawable.icon_trip_car));

        // Bottom buttons show unless the order is someone else's or it is the zero-amount
        // status-60 case. A later updateOrderData can still hide them.
        setBottomBtnDisp(isOrderOthers == 1 || (tripDataStatus == 60 && ConvertUtils.convert2Double(tripInfoEntity.settleAmount) <= 0.00) ? false : true);
    }


    /**
     * Collapses the card to driver info only, hiding the fee block, coupon line, spacer, top
     * divider, invoice entry and bottom buttons.
     */
    private void setCancelOrderView() {
        completeOrderPayFeeLayout.setVisibility(View.GONE);
        completeOrderPayCouponsTv.setVisibility(View.GONE);
        completeOrderWhyLayout.setVisibility(View.GONE);
        completeOrderDriverTopLine.setVisibility(View.GONE);
        completeOrderWriteAReceipt.setVisibility(View.GONE);
        setBottomBtnDisp(false);
    }

    /**
     * 设置activity
     */
    public void setActivity(Activity activity) {
        // Must be set before any automatic jump or pay dialog can run.
        this.mActivity = activity;
    }


    public void setCallPhoneClickListener(DriverPhone.OnCallPhoneClickListener listener) {
        mOnCallPhoneClickListener = listener;
    }

    /**
     * Only stores the flag and calls switchPhoneImg. The flag takes effect on the next tap of the
     * first bottom button.
     */
    public void setCanCallPhone(boolean can) {
        canCallPhone = can;
        switchPhoneImg();
    }

    private void switchPhoneImg() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning true consumes every touch that reaches the card, so taps on empty areas do not
     * pass to views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件，不向下层传递
        return true;
    }

    public void setImClickListener(View.OnClickListener listener) {
        mImClickListener = listener;
    }

    /**
     * 设置发起异议监听器
     */
    public void setDissentClickListener(View.OnClickListener listener) {
        mDissentClickListener = listener;
    }

    /**
     * 根据messageCount 设置消息未读的显示状态
     *
     * @param messageCount 未读消息数
     **/
    public void setMsgViewVisibilityByUnReadCount(int messageCount) {
        // Passes the count to the chat button's badge and always asks for it to be shown.
        bottomImView.setMessageCountView(true, messageCount);
    }

    /**
     * 设置底部支付/评论区域及分割线的显示与隐藏
     */
    public void setBottomBtnDisp(boolean isShow) {
        // Toggles the pay/rate container and its divider together so neither is left showing
        // alone.
        if (isShow) {
            completeOrderPayCommentsLayout.setVisibility(View.VISIBLE);
            completeOrderBottomLine.setVisibility(View.VISIBLE);
        } else {
            completeOrderPayCommentsLayout.setVisibility(View.GONE);
            completeOrderBottomLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch compares the view by identity. Screens opened here take the order fields stored
        // by setOrderData.
        if (v == completeOrderWriteAReceipt) {//电子发票服务
            TicketServiceActivity.start(mContext);
        } else if (v == completeOrderSeeFeesArgus) {//费用异议
            HqFeeArgusFeedBackActivity.start(mContext, mOrderNo, false);
        } else if (v == completeOrderSeeFeesDetail) {//费用详细
            BillDetailActivity.start(mContext, mOrderId, mOrderNo, cityId, "" +mServiceType);
        } else if (v == completeOrderSeeChangeCoupons) {//变更优惠券
            ChooseCouponActivity.start(mContext, mOrderId, mOrderNo, RequestCodeForResult.CHOOSE_COUPON);
        } else if (v == bottomSecondView) {//点击中心客服
            WebViewActivity.start(mContext, false, RequestUrl.getServiceUrl(mOrderNo), false);
        } else if (v == bottomImView) {// 点击聊天
            if (mImClickListener != null) {
                mImClickListener.onClick(v);
            }
        } else if (v == bottomFirstView) {
            // Both phone outcomes need the listener. With no listener the tap is ignored.
            if (mOnCallPhoneClickListener != null) {
                if (canCallPhone) {
                    mOnCallPhoneClickListener.onCallPhone();
                } else {
                    mOnCallPhoneClickListener.onShowCannotDialog();
                }
            }
        } else if (v == bottomThirdView) {//分享代叫
            if (mOnCallPhoneClickListener != null) {
                mOnCallPhoneClickListener.shareTripCall();
            }
        } else if (v == completeOrderCommentsTv || v == completeOrderPayTv) {
            toJumpPraiseOrPay();
        } else if (v == commitBusinessOrderPayTv) {
            updateOrderDissent();
        }

    }

    /**
     * 提交异议
     */
    private void updateOrderDissent() {
        // Confirms the company fee with status "0" and an empty description for the current order
        // number.
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        params.put("status", "0");
        params.put("describe", "");
        PaxOk.post(RequestUrl.updateDissentConfirm())
                .params(params)
                .execute(new JsonCallback<BaseResp<DissentConfirmBean>>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onAfter(BaseResp<DissentConfirmBean> data, Exception e) {
                        // The local broadcast "normal_order_change" is sent after every request,
                        // successful or not, so a listening company-order page can refresh.
                        super.onAfter(data, e);
                        Intent intent = new Intent();
                        intent.setAction("normal_order_change");//广播  通知对公订单页面刷新
                        LocalBroadcastManager.getInstance(CompleteOrderDetailsFloatView.this.getContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the buttons are recomputed with dissent off and no jump,
                        // using the stored first response.
                        updateOrderData(mTripDetailInfoResponse, 0, false);
                    }

                    @Override
                    public void onSuccess(BaseResp<DissentConfirmBean> data, Call call, Response response) {

                        // Every outcome re-renders with showDissent 0. This means the company
                        // dissent branch of updateOrderData cannot match again, and the card falls
                        // through to the rating or final branch.
                        if (data == null || data.data == null || data.code != 1) {
                            updateOrderData(mTripDetailInfoResponse, 0, false);
                        } else {
                            updateOrderData(mTripDetailInfoResponse, 0, false);
                        }

                    }

                });
    }

    /**
     * 评论或者跳转到支付界面
     */
    private void toJumpPraiseOrPay() {
        // Status 44 leads to the post-pay dialog, and any other status leads to the driver rating
        // screen.
        if (tripDataStatus == 44) {
            // While a second application is pending approval, paying is blocked. The dialog's
            // second button opens that application's details by applyId.
            if (secondApplyInfo != null && TextUtils.equals(secondApplyInfo.approvalStatus, "0")) {
                // 支付之前 二次申请审批中
                SYDialogUtil.showMsgDialog(getContext(), R.string.recheck_apply_dialog_under_review,
                        ResHelper.getString(R.string.recheck_apply_dialog_under_review_for_result),
                        R.string.recheck_apply_dialog_close, R.string.recheck_apply_dialog_show_detail,
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int viewId) {
                                dialog.dismiss();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int viewId) {
                                RecheckApplyDetailsActivity.start(mContext, "" + secondApplyInfo.applyId);
                            }
                        });

            } else {
                if (mHqPostPayDialog == null) {
                    mHqPostPayDialog = new HqPostPayDialog();
                }
                // setRatePraiseShow(0) marks the dialog for signing. It is given the stored JSON
                // from setPostPayView, which stays null if that call never succeeded.
                if (!mHqPostPayDialog.isShowing()) {
                    mHqPostPayDialog.setRatePraiseShow(0);//标记  跳转到签单界面
                    mHqPostPayDialog.setPostpayData(mOrderNo, mOrderId, cityId, "" + mServiceType, mPostPayBeanValue);
                    mHqPostPayDialog.show(((CompleteOrderDetailNewActivity) mActivity).getSupportFragmentManager(), "HqSecurityCenterDialog");
                }
            }
        } else {
            //获取栈顶activity
            final AppCompatActivity topActivity = ActivityStack.take(ActivityStack.size() - 1);
            //栈顶不是DriverRateNewActivity时才跳转到评价界面
            if (!(topActivity instanceof DriverRateNewActivity)) {
                DriverRateNewActivity.start(mContext, mOrderNo, mServiceType, mDriveId, false);
            }
        }
    }

    private MyHandler mMyHandler;

    /**
     * Clears the activity and removes any pending jump message. After this, the setters skip
     * scheduling because the handler is null.
     */
    public void release() {
        mActivity = null;
        if (mMyHandler != null) {
            mMyHandler.removeMessages(1);
        }
        mMyHandler = null;
    }

    // Using a Static Inner Class with a WeakReference
    private static class MyHandler extends Handler {
        private WeakReference<CompleteOrderDetailsFloatView> activityWeakReference;

        public MyHandler(CompleteOrderDetailsFloatView completeOrderDetailsFloatView) {
            activityWeakReference = new WeakReference<>(completeOrderDetailsFloatView);
        }

        @Override
        public void handleMessage(Message msg) {
            CompleteOrderDetailsFloatView view = activityWeakReference.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        // Conditions are rechecked when the message fires, because the activity or
                        // order may have changed during the delay. Example: setPostPayView on a
                        // "B" order in status 44 schedules the message, but at firing the order is
                        // neither "P" nor status 70, so no jump happens.
                        if (view.mActivity != null && !view.mActivity.isFinishing() && (view.mOrderNo.toUpperCase().startsWith("P") ||
                                view.tripDataStatus == 70) && view.isOrderOthers == 0) {//订单不是别人的 自动跳转到评论或者签单界面
                            view.toJumpPraiseOrPay();
                        }
                        break;
                }
            }
        }
    }
}
