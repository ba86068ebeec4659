/*
 * Shows one paid daily charter order and lets the rider cancel it. The order id, order number and
 * service type come in through the bundle. The presenter, built from those values in initObjects,
 * posts the order lookup; showData then fills the driver, car, amount, contact and package views
 * from the reply. On cancellation, the presenter's reply reaches doCancelReason, which may first
 * ask for confirmation. dealCancelType then routes on the return code, either to the reason screen
 * or to a toast. An OK result from the reason screen broadcasts the cancellation and closes this
 * screen. initData uses the presenter created in initObjects, so it must run after it.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.cancelorder.CancelReasonActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

public class DailypayedDetailActivity extends BaseTitleBarActivityWithUIStuff implements DailypayedDetailContract.DailypayedDetailView {
    public static final String TAG = DailypayedDetailActivity.class.getSimpleName();

    /**
     * Created once in initObjects, holding the same order id, number and service type that this
     * screen parsed.
     */
    private DailypayedDetailPresenter mPresenter;
    private String mOrderId;
    private String mOrderNo;
    private TextView mOrderAmount;
    private TextView mDriverName;
    private TextView mDriverScore;
    private TextView mCarPlate;
    private TextView mDriverColor;
    private TextView mGroupName;
    private TextView mInfo;
    private TextView mCarInfo;
    private TextView mStartAddr;
    private TextView mContacts;
    private TextView mType;
    private TextView mComb;
    private View mDetail;
    private View mPhone;
    /**
     * First entry of the car list, set only by showData; until data arrives it is null and the
     * phone tap does nothing.
     */
    private DailyOrderInfoResponse.CharteredCarListEntity mCarListEntity;
    /**
     * Starts as the bundle value and is replaced by the server's orderType in showData, so the
     * detail tap passes whichever value is current.
     */
    private int mServiceType;
    private LoadingLayout mLoadingLayout;
    /**
     * Kept so that gotoCancelReason can read the order type, which it needs data to have been
     * loaded first.
     */
    private DailyOrderInfoResponse mDailyOrderInfoResponse;

    /**
     * The bundle keys written here must match the ones parseBundle reads.
     */
    public static void show(Context context, String orderId, String orderNo, int serviceType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, DailypayedDetailActivity.class, false, bundle);
    }


    @Override
    protected void parseBundle(Bundle bundle) {
        // Without a bundle both strings stay null, so initData falls into the failed loading
        // state.
        if(bundle != null) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
            mServiceType = bundle.getInt("serviceType");
        }

    }

    @Override
    protected void findViews() {
        mOrderAmount = (TextView)findViewById(R.id.daily_payed_order_amount);
        mDriverName = (TextView)findViewById(R.id.daily_payed_driver_name);
        mLoadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
        mDriverScore = (TextView)findViewById(R.id.daily_payed_driver_score);
        mCarPlate = (TextView)findViewById(R.id.daily_payed_car_plate);
        mDriverColor = (TextView)findViewById(R.id.daily_payed_driver_color);
        mGroupName = (TextView)findViewById(R.id.daily_payed_group_name);
        mInfo = (TextView)findViewById(R.id.daily_payed_info);
        mCarInfo = (TextView)findViewById(R.id.daily_payed_car_info);
        mStartAddr = (TextView)findViewById(R.id.daily_payed_start_addr);
        mContacts = (TextView)findViewById(R.id.daily_payed_contacts);
        mType = (TextView)findViewById(R.id.daily_payed_type);
        mComb = (TextView)findViewById(R.id.daily_payed_comb);
        mDetail = findViewById(R.id.daily_payed_detail);
        mPhone = findViewById(R.id.daily_payed_phone);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_daily_payed_order;
    }

    @Override
    protected void initObjects() {
        setTitle(getString(R.string.mytrip_daily));
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);

        // The null check keeps a single presenter if initObjects is ever run again.
        if(mPresenter == null) {
            mPresenter = new DailypayedDetailPresenter(this, mOrderNo, mOrderId, mServiceType);
        }
    }

    @Override
    protected void initData() {
        // Both identifiers are required. If either is null or empty, the failed state shows and no
        // request is sent.
        if(TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mOrderNo)) {
            failLoading();
        } else {
            mPresenter.fetchOrderInfo();
        }
    }

    @Override
    protected void setListener() {
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyDetailActivity.start(DailypayedDetailActivity.this, mOrderId, mOrderNo, mServiceType, true);
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no car loaded, or with an empty driver number, is ignored instead of
                // opening the dialer.
                if(mCarListEntity == null || TextUtils.isEmpty(mCarListEntity.driverPhone)) return;
                IntentUtil.openDial(DailypayedDetailActivity.this, mCarListEntity.driverPhone);
            }
        });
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
    public void showData(@NonNull DailyOrderInfoResponse orderInfoResponse) {
        // The check runs despite the annotation: a null response, order or car list returns early,
        // leaving the views and the stored response unchanged.
        if(orderInfoResponse == null || orderInfoResponse.charteredOrder == null || orderInfoResponse.charteredCarList == null) return;
        mDailyOrderInfoResponse = orderInfoResponse;

        // Only the first car is shown. An empty list or a null first entry skips the driver views
        // but still fills the order fields below.
        if(orderInfoResponse.charteredCarList.size() > 0 && orderInfoResponse.charteredCarList.get(0) != null) {
            mCarListEntity = orderInfoResponse.charteredCarList.get(0);
            mDriverName.setText(mCarListEntity.driverName);
            mDriverScore.setText(getString(R.string.mytrip_river_score, mCarListEntity.driverScore));
            mCarPlate.setText(mCarListEntity.licensePlates);
            mDriverColor.setText(mCarListEntity.carColor);
            mGroupName.setText(mCarListEntity.groupName);
            mCarInfo.setText(getString(R.string.mytrip_car_num, mCarListEntity.groupName, "1"));//TOD这里的车型是写死的1
        }


        // The text is built as label, then the deposit total in the highlight colour, then the
        // currency unit.
        mOrderAmount.setText(SpannableStringUtils.getBuilder(getString(R.string.mytrip_payed_order_money))
        .append(orderInfoResponse.charteredOrder.depositTotal).setForegroundColor(getResources().getColor(R.color.vc8161d))
        .append(getString(R.string.mytrip_yuan)).create());
        mInfo.setText(orderInfoResponse.charteredOrder.bookingTime);
        mStartAddr.setText(orderInfoResponse.charteredOrder.bookingStartAddr);
        // Shows the rider as name followed by the phone in brackets, for example "Li(138...)".
        mContacts.setText(SpannableStringUtils.getBuilder(orderInfoResponse.charteredOrder.riderName).append("(")
                .append(orderInfoResponse.charteredOrder.riderPhone).append(")").create());
        // A type of 1 picks the self-pay text; any other value, including 0, picks the company-pay
        // text.
        mType.setText(getString(orderInfoResponse.charteredOrder.type == 1 ? R.string.mytrip_pay_by_self : R.string.mytrip_pay_by_company));
        mServiceType = orderInfoResponse.charteredOrder.orderType;
        StringBuilder stringBuilder = new StringBuilder();
        // The service label, a colon, then every package entry joined with no separator: entries
        // "A" and "B" give "<label>: AB", and a null list leaves "<label>: ".
        stringBuilder.append(TripDataStatus.getServiceType(mServiceType)).append(": ");
        if(orderInfoResponse.setMeal != null) {
            for (String comb : orderInfoResponse.setMeal) {
                stringBuilder.append(comb);
            }
        }
        mComb.setText(stringBuilder);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void doCancelReason(final DailyCancelOrderResponse dailyCancelOrderResponse) {
        // A non-empty server message means the rider must confirm through a dialog first; an empty
        // or null message goes straight to dealCancelType.
        if(!TextUtils.isEmpty(dailyCancelOrderResponse.returnMessage)) {
            String leftBtnTxt = "";
            // A serviceType of 1 labels the left button "continue waiting"; every other value uses
            // "temporarily canceled".
            if(dailyCancelOrderResponse.serviceType == 1) {
                leftBtnTxt = getString(R.string.mytrip_continue_waiting);
            } else {
                leftBtnTxt = getString(R.string.mytrip_temporarily_canceled);
            }

            String rightBtnTxt = "";
            // A cancelBlackCount of 0 gives the plain cancel label; any other count gives "still
            // cancel".
            if(dailyCancelOrderResponse.cancelBlackCount == 0) {
                rightBtnTxt = getString(R.string.mytrip_cancel_trip);
            } else {
                rightBtnTxt = getString(R.string.mytrip_still_canceled);
            }
            SYDialogUtil.showMsgDialog(getContext(), getString(R.string.home_txt_tip), Gravity.LEFT, dailyCancelOrderResponse.returnMessage, leftBtnTxt, rightBtnTxt, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog syDialog, int which) {
                    syDialog.dismiss();
                }
            }, new SYDialogAction.ActionListener() {
                // Only this right button goes on to route the cancellation; the left one just
                // dismisses the dialog.
                @Override
                public void onClick(SYDialog syDialog, int which) {
                    dealCancelType(dailyCancelOrderResponse.returnCode, dailyCancelOrderResponse.cause);
                }
            });
        } else {
            dealCancelType(dailyCancelOrderResponse.returnCode, dailyCancelOrderResponse.cause);
        }
    }

    /**
     * Code 0 opens the reason screen with type "28". Code 153 shows the server's cause, and
     * accepting opens the reason screen with type "29". Every other code, 113 included, only
     * toasts the translated message.
     */
    private void dealCancelType(int returnCode, String cause) {
        switch (returnCode) {
            case 0:
                gotoCancelReason("28", mOrderId, mOrderNo);
                break;

            case 153:
                SYDialogUtil.showMsgDialog(getContext(), R.string.home_txt_tip, cause, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog syDialog, int which) {
                        //跳转到原因列表
                        gotoCancelReason("29", mOrderId, mOrderNo);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog syDialog, int which) {
                        syDialog.dismiss();
                    }
                });
                break;

            case 113:
                showToast(ErrorCodeTranslation.getErrorMsg(returnCode));
                break;

            default:
                showToast(ErrorCodeTranslation.getErrorMsg(returnCode));
                break;
        }
    }

    @Override
    public void gotoCancelReason(String cancelType, String orderId, String orderNo) {
        // The order number comes before the order id here. CANCEL_REASON is the request code that
        // onActivityResult checks.
        CancelReasonActivity.start(this, orderNo, orderId, cancelType,
                mDailyOrderInfoResponse.charteredOrder.orderType, RequestCodeForResult.CANCEL_REASON);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // The base class always sees the result first. This screen claims it only when the reason
        // screen, started with CANCEL_REASON, returns OK.
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if(resultCode == RESULT_OK && requestCode == RequestCodeForResult.CANCEL_REASON) {
            // The cancellation is broadcast before the screen finishes; returning true marks the
            // result as handled by this screen.
            mPresenter.notifyCancelOrder();
            finish();
            return true;
        } else {
            return false;
        }
    }
}
