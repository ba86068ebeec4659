/*
 * Shows a finished trip: fare, addresses, order number, driver, car and time span, with buttons to
 * call the driver or the service line, or to open the fee question page. start() passes the
 * addresses and ids as extras, parseBundle reads them back, and initData asks
 * TripNewDetailsPresenter for the trip details and the driver phone at once. The presenter answers
 * through the View callbacks. showTripInfo fills the screen and overwrites the order ids from the
 * reply, while setTelPhone stores the phone and hide settings the call button needs. Replies may
 * arrive in either order, so the call button sends a new phone request while no number has come
 * yet.
 */
package com.valmetor.gbpassenger.homemytrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.billquestion.BillDetailActivity;
import com.valmetor.gbpassenger.mytrip.MyRatingBar;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.widget.VirtualNumNotifyDialog;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

public class TripNewDetailsActivity extends BaseActivityWithUIStuff implements View.OnClickListener ,TripNewDetailsContract.View{
    TextView tv_title;
    LinearLayout ll_back;
    MyRatingBar completeOrderDriverRate;
    TextView tv_type,tv_money,tv_startPoint,tv_endPoint,tv_time,tv_feeQuestion,tv_orderNum,tv_connctionGG,tv_driveName,
            tv_fraction,tv_license_plate,tv_carModel;
    LinearLayout ll_callPhone;
    Context mContext = this;

    String mCouponTypeName,startAddress,endAddress,startDate,startTime,endDate,endTime,mOrderNo,mCityId,mOrderId;
    int mServiceType;
    /**
     * orderId is turned into a String extra because parseBundle reads every extra with
     * getStringExtra; the coupon type name is later shown as-is as the trip type.
     */
    public static void start(Context context,int orderId, String couponTypeName, String startAddress, String endAddress, String orderNo) {
        Intent intent = new Intent(context, TripNewDetailsActivity.class);
        intent.putExtra("couponTypeName", couponTypeName);
        intent.putExtra("startAddress", startAddress);
        intent.putExtra("endAddress", endAddress);
        intent.putExtra("mOrderId",""+orderId);
        intent.putExtra("orderNo",""+orderNo);
        context.startActivity(intent);
    }
    TripNewDetailsPresenter mPresenter;

    private LoadingLayout mLoadingLayout;


    /**
     * 400 电话
     */
    private final String TELPHONE = "400-000-0000";

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_tripnew_deatils;
    }

    @Override
    protected void findViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("行程结束");

        mLoadingLayout = findViewById(R.id.loading_frame);
        // The spinner runs until showTripInfo stops it or failLoading marks the failure; the empty
        // stopLoading callback leaves it alone.
        mLoadingLayout.startLoading();

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_type = findViewById(R.id.tv_type);
        tv_money = findViewById(R.id.tv_money);
        tv_startPoint = findViewById(R.id.tv_startPoint);
        tv_endPoint = findViewById(R.id.tv_endPoint);

        tv_time = findViewById(R.id.tv_time);

        tv_feeQuestion = findViewById(R.id.tv_feeQuestion);
        tv_feeQuestion.setOnClickListener(this);

        tv_orderNum = findViewById(R.id.tv_orderNum);

        tv_connctionGG = findViewById(R.id.tv_connctionGG);
        tv_connctionGG.setOnClickListener(this);

        tv_driveName = findViewById(R.id.tv_driveName);
        tv_fraction = findViewById(R.id.tv_fraction);
        tv_license_plate = findViewById(R.id.tv_license_plate);
        tv_carModel = findViewById(R.id.tv_carModel);
        ll_callPhone = findViewById(R.id.current_trip_call_phone_btn);
        ll_callPhone.setOnClickListener(this);


        completeOrderDriverRate = findViewById(R.id.rsl_tripnew_container);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // The addresses and coupon type name come only from the extras and never from the trip
        // reply, while the order ids are replaced once showTripInfo runs.
        mCouponTypeName = getIntent().getStringExtra("couponTypeName");
        startAddress = getIntent().getStringExtra("startAddress");
        endAddress = getIntent().getStringExtra("endAddress");
        mOrderId = getIntent().getStringExtra("mOrderId");
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Filled only by setTelPhone. Until that reply arrives, the call button requests the driver
     * phone again instead of dialing.
     */
    int isHide ;
    String hideMsg;
    @Override
    protected void initObjects() {
        mPresenter = new TripNewDetailsPresenter(this);
    }

    @Override
    protected void initData() {

        // Both requests go out together and their replies can come in any order; the phone request
        // uses the order number from the extras, not the one later taken from the trip reply.
        mPresenter.getListData(mOrderId);
        //电话获取
        mPresenter.getDriverPhone(mOrderNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.current_trip_call_phone_btn:
                // With no phone yet, either because the reply is pending or because it had no
                // order, the click only asks again, and the user must tap a second time to dial.
                if (TextUtils.isEmpty(mPhone)) {
                    mPresenter.getDriverPhone(mOrderNo);
                    break;
                }
                // isHide 1 with a message shows the notice dialog, which dials on confirm; any
                // other value dials at once.
                if (isHide==1 && !TextUtils.isEmpty(hideMsg)) {
                    //显示隐号
                    showVirtualDialogAndCallPhone(hideMsg);
                } else {
                    IntentUtil.openDial(this, mPhone);
                }
                break;

            case R.id.tv_feeQuestion:
                // mCityId and mServiceType are set only in showTripInfo, so a click before that
                // passes null and "0".
                BillDetailActivity.start(mContext,mOrderId,mOrderNo,mCityId,""+mServiceType);
                break;
            case R.id.tv_connctionGG:
                IntentUtil.openDial(this, TELPHONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void showTripInfo(TripDetailInfoResponse mResponse) {
        // These overwrite the values from the extras, so later fee-question clicks and phone
        // re-requests use the server's order ids.
        mCityId = mResponse.tripInfo.cityId;
        mServiceType = mResponse.tripInfo.serviceTypeId;
        mOrderNo = mResponse.tripInfo.orderNo;
        mOrderId = mResponse.tripInfo.orderId;

        // The amount is shown as a double turned into text, so a value of 12 appears as 12.0.
        double mMoney = ConvertUtils.convert2Double(mResponse.tripInfo.actualPayAmount);
        tv_type.setText(mCouponTypeName);

        tv_money.setText(""+mMoney);

        tv_startPoint.setText(startAddress);
        tv_endPoint.setText(endAddress);

        String mOrderIds = "订单号: ";
        tv_orderNum.setText(mOrderIds+mResponse.tripInfo.orderNo);

        tv_driveName.setText(mResponse.tripInfo.driverName);
        tv_fraction.setText(mResponse.tripInfo.driverScore);
        tv_license_plate.setText(mResponse.tripInfo.licensePlates);
        tv_carModel.setText(mResponse.tripInfo.carModelDetail);

        // An empty score gives zero stars, while the text field above shows the raw score either
        // way.
        if (!TextUtils.isEmpty(mResponse.tripInfo.driverScore)) {
            float driverScore = (float)ConvertUtils.convert2Double(mResponse.tripInfo.driverScore);
            completeOrderDriverRate.setStar(driverScore);
        }else {
            completeOrderDriverRate.setStar(0);
        }
        // Loading stops before the time parsing, so the early return for missing dates still
        // leaves the details visible.
        mLoadingLayout.stopLoading();

        // The time span is shown only when both the actual start and the actual end are present;
        // otherwise the time line is blanked.
        if (TextUtils.isEmpty(mResponse.tripInfo.factStartDate) ||
                TextUtils.isEmpty(mResponse.tripInfo.factEndDate)){
            tv_time.setText("");
            return;
        }

        if (!TextUtils.isEmpty(mResponse.tripInfo.factStartDate)){
            // For text of the form yyyy-MM-dd HH:mm:ss, the date is everything before the first
            // space, and the time runs from that space to the last colon, giving " HH:mm" with a
            // leading space and no seconds.
            startDate = mResponse.tripInfo.factStartDate.substring(0,mResponse.tripInfo.factStartDate.indexOf(" "));
            startTime = mResponse.tripInfo.factStartDate.substring(
                    mResponse.tripInfo.factStartDate.indexOf(" "),mResponse.tripInfo.factStartDate.lastIndexOf(":"));
        }
        if (!TextUtils.isEmpty(mResponse.tripInfo.factEndDate)){
            endDate = mResponse.tripInfo.factEndDate.substring(0,mResponse.tripInfo.factEndDate.indexOf(" "));
            endTime = mResponse.tripInfo.factEndDate.substring(
                    mResponse.tripInfo.factEndDate.indexOf(" "),mResponse.tripInfo.factEndDate.lastIndexOf(":"));
        }
        // On the same day, substring(5) cuts the year to leave MM-dd, and the dash becomes 月 with
        // 日 appended, giving roughly "MM月dd日  HH:mm - HH:mm"; across days both full dates are
        // shown.
        if (startDate.equals(endDate)){
            startDate = startDate.substring(5,startDate.length());
            startDate = startDate.replace("-","月") + "日";
            tv_time.setText(startDate+"  "+startTime+" - "+endTime);
        }else {
            tv_time.setText(startDate+"  "+startTime+" - "+endDate+"  "+endTime);
        }

    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showCarImg(String carUrl) {

    }

    String mPhone;
    @Override
    public void setTelPhone(int isHide,String hideMsg,String phone) {
        this.isHide = isHide;
        this.hideMsg = hideMsg;
        this.mPhone = phone;
    }

    private VirtualNumNotifyDialog mVirtualNumNotifyDialog;
    private void showVirtualDialogAndCallPhone(String notifyContent) {
        // The dialog is built once with the first message, and later calls reshow that same
        // dialog, so a changed hideMsg does not appear.
        if (mVirtualNumNotifyDialog == null) {
            mVirtualNumNotifyDialog = new VirtualNumNotifyDialog(this, notifyContent);
            mVirtualNumNotifyDialog.setCancelable(false);
            mVirtualNumNotifyDialog.setClickListener(new VirtualNumNotifyDialog.OnVirtualNotifyClickListener() {
                @Override
                public void call(boolean isSelect) {
                    // A ticked box asks the server to stop the notice, and the dial uses mPhone as
                    // it stands at click time.
                    if (isSelect) {
                        mPresenter.requestSelectNotifyPic();
                    }
                    IntentUtil.openDial(TripNewDetailsActivity.this, mPhone);
                }

                @Override
                public void cancel(boolean isSelect) {
                    // Cancelling still sends the stop request when the box is ticked, but it does
                    // not dial.
                    if (isSelect) {
                        mPresenter.requestSelectNotifyPic();
                    }
                }

                @Override
                public void selectPic() {
                    mVirtualNumNotifyDialog.setSelect(!mVirtualNumNotifyDialog.isSelect());
                }
            });
            mVirtualNumNotifyDialog.show();
        } else {
            mVirtualNumNotifyDialog.show();
        }
    }
}
