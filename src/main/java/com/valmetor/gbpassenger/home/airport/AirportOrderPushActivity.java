/*
 * Shows a pushed airport pick-up or drop-off order: its state, driver and plate, booking time and
 * a hint naming the service city. start puts the DispatchOrder in the bundle under ORDERINFO,
 * parseBundle reads it back and initData fills the views, so nothing is filled when the order or
 * its inner order is missing or the service type is neither 3 nor 5. The make-order button packs
 * the connecting-flight fields into AirportOrderPushData, sends them as a local broadcast with
 * action AIR_ORDER_PUSH and closes the screen, while the other button opens the current trip. For
 * drop-off orders a tip is fetched once per order number and shown in a dialog with no cancel
 * option.
 */
package com.valmetor.gbpassenger.home.airport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseTitleBarActivity;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrder;
import com.valmetor.gbpassenger.home.airport.data.AirportOrderPushData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.SendAirportCipResponse;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.galvalin.network.PaxOk;

import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 机场服务 下单 推送界面
 */
public class AirportOrderPushActivity extends BaseTitleBarActivity {

    public static final String TAG = AirportOrderPushActivity.class.getSimpleName();

    private DispatchOrder mOrderInfo;

    private TextView mTvOrderState;

    private TextView mTvOrderDriverInfo;

    private TextView mTvOrderDate;

    private Button mBtnMakeOrder;

    private Button mBtnSeeCurTrip;

    /**
     * Copied from the order in initData; 3 and 5 are the only values that lead to any display.
     */
    private int mServiceType;

    /**
     * Set by showReception or showSend and later sent as pushCity, so it stays null when initData
     * returns before either runs.
     */
    private String mCityName;

    private TopBarLeftBackAdapter mTopBarLeftBackAdapter;

    private TextView mTvOrderHint;

    /**
     * 推送动态广播的intent-filter
     */
    public static final String AIR_ORDER_PUSH = "com.valmetor.gbpassenger.home.airport";
    /**
     * Key for the DispatchOrder in the start bundle and for the AirportOrderPushData in the
     * broadcast intent.
     */
    public final static String ORDERINFO = "orderInfo";
    /**
     * Preference key holding the last order number whose drop-off tip request finished.
     */
    public static final String CIP_ORDER_NO= "cipOrderNo";

    /**
     * isFinish is passed on to IntentUtil.redirect together with the bundle.
     */
    public static void start(Context context, DispatchOrder order, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDERINFO, order);
        IntentUtil.redirect(context, AirportOrderPushActivity.class, isFinish, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_air_order_push;
    }

    @Override
    protected void findViews() {
        mTvOrderState = (TextView) findViewById(R.id.home_air_order_push_state);
        mTvOrderDriverInfo = (TextView)findViewById(R.id.home_air_order_push_driver_info);
        mTvOrderDate = (TextView)findViewById(R.id.home_air_order_push_date);
        mBtnMakeOrder = (Button)findViewById(R.id.home_air_order_push_make_order);
        mBtnSeeCurTrip = (Button) findViewById(R.id.home_air_order_push_btn);
        mTvOrderHint = (TextView)  findViewById(R.id.home_air_order_push_hint);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if( bundle != null){
            mOrderInfo = bundle.getParcelable(ORDERINFO);
        }
    }

    @Override
    protected void initObjects() {
        setTitle(getString(R.string.home_air_order_push_title));
        mTopBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(mTopBarLeftBackAdapter);
    }

    @Override
    protected void initData() {
        if( mOrderInfo == null || mOrderInfo.order == null){
            L.e(TAG, "mOrderInfo is null");
            return;
        }
        mServiceType = mOrderInfo.serviceTypeId;

        // 3 接机, 5 送机
        if(mServiceType == 3
                ||mServiceType==5){
               if(mServiceType == 3 ){
                   showReception();
               }else{
                   showSend();
                   getSendAirportTip();
               }
        }else{
            return;
        }

        // Reached only for types 3 and 5; the driver name and plate fill the string's two format
        // arguments.
        mTvOrderDriverInfo.setText(getString(R.string.home_air_order_push_driver_info, mOrderInfo.order.driverName, mOrderInfo.order.licensePlates));

        // bookingDate is read as epoch milliseconds in text form; an empty result leaves the date
        // view as laid out.
        String time = getMessageToTime(mOrderInfo.order.bookingDate);
        if(!TextUtils.isEmpty(time)){
            mTvOrderDate.setText(getString(R.string.home_air_order_push_make_time, time));
        }
    }

    /**
     * 机场接机提示
     */
    private void showReception(){
        // The name is looked up from the order's numeric service city id; when none is found the
        // state, button and hint keep their layout text.
        mCityName = CityHelper.getCityName(String.valueOf(mOrderInfo.order.serviceCityId));
        if(TextUtils.isEmpty(mCityName)){
            return;
        }
        mTvOrderState.setText(getString(R.string.home_air_order_push_state_pick));
        mBtnMakeOrder.setText(getString(R.string.home_air_order_push_btn_send));
        // Built as tip text, start-address label, the city name in the highlight colour, then the
        // city suffix and the service text.
        mTvOrderHint.setText(
                SpannableStringUtils
                        .getBuilder(getString(R.string.home_air_order_push_tip))
                        .append(getString(R.string.home_air_order_push_start_address)).append(mCityName).setForegroundColor(getResources().getColor(R.color.vc8161d))
                        .append(getString(R.string.airport_city)).append(getString(R.string.home_air_order_push_send_service)).create());
    }

    /**
     * 机场送机提示
     */
    private void showSend(){
        mCityName = CityHelper.getCityName(String.valueOf(mOrderInfo.order.serviceCityId));
        if(TextUtils.isEmpty(mCityName)){
            return;
        }
        mTvOrderState.setText(getString(R.string.home_air_order_push_state_send));
        mBtnMakeOrder.setText(getString(R.string.home_air_order_push_btn_pick));
        // Same build as showReception, but with the end-address label and the other service text.
        mTvOrderHint.setText(
                SpannableStringUtils
                        .getBuilder(getString(R.string.home_air_order_push_tip))
                        .append(getString(R.string.home_air_order_push_end_address)).append(mCityName).setForegroundColor(getResources().getColor(R.color.vc8161d))
                        .append(getString(R.string.airport_city)).append(getString(R.string.home_air_order_push_pick_service)).create());
    }

    @Override
    protected void setListener() {
        mBtnMakeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( mOrderInfo == null || mOrderInfo.order == null){
                    return;
                }
                DispatchOrder.OrderBean orderBean = mOrderInfo.order;
                AirportOrderPushData data = new AirportOrderPushData();
                // All route and flight data come from the order's connecting-flight fields, plus
                // the city and type resolved in initData.
                data.pushCity = mCityName;
                data.serviceType = mServiceType;
                data.startAdr = orderBean.connectingFlightBookingStartAddr;
                data.startPoi = orderBean.connectingFlightBookingStartGpsPoint;
                data.endAdr = orderBean.connectingFlightBookingEndAddr;
                data.endPoi = orderBean.connectingFlightBookingEndGpsPoint;
                data.flightNum = orderBean.connectingFlightNo;
                data.flightArrDate =  orderBean.connectingFlightArrDate;
                data.flightDepartDate=  orderBean.connectingFlightDepartDate;
                data.depCode=  orderBean.depCode;
                data.arrCode=  orderBean.arrCode;
                data.flightState=  orderBean.flightState;
                data.bookingDate = orderBean.bookingDate;

                Intent intent = new Intent(AIR_ORDER_PUSH);
                intent.putExtra(ORDERINFO, data);
                // Only receivers registered with LocalBroadcastManager in this process for
                // AIR_ORDER_PUSH get the data.
                LocalBroadcastManager.getInstance(AirportOrderPushActivity.this).sendBroadcast(intent);
                finish();
            }
        });

        mBtnSeeCurTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mOrderInfo == null || mOrderInfo.order == null){
                    return;
                }
                DispatchOrder.OrderBean orderBean = mOrderInfo.order;

                L.i("CurrentTrip", "AirportOrderPushActivity");
                CurrentTripActivty.start(AirportOrderPushActivity.this, orderBean.serviceTypeId, orderBean.orderId, orderBean.orderNo, true);
            }
        });
    }

    // 请求接送机TIP语
    private void getSendAirportTip() {
        if(mOrderInfo==null)
            return;
        // A stored number equal to this order's number means the tip was already requested, so no
        // second request is made.
        String cipOrderNO = PfUtil.getInstance().getString(CIP_ORDER_NO,"");
        if(TextUtils.equals(cipOrderNO,mOrderInfo.orderNo))return;

        // Sends order number, customer id and phone; only a non-empty promptMsg opens the dialog.
        PaxOk.get(RequestUrl.getCipTips())
                .params("orderNo", mOrderInfo.orderNo)
                .params("customerId", Login.getCustomerId())
                .params("phone", Login.getPhone())
                .execute(new JsonCallback<SendAirportCipResponse>(getContext()) {
                    @Override
                    public void onSuccess(SendAirportCipResponse data, Call call, Response response) {
                        if(data!=null&&data.data!=null){
                            String promptMsg = data.data.promptMsg;
                            if(!TextUtils.isEmpty(promptMsg)){
                                showSendAirportTips(promptMsg);
                            }
                        }
                    }
                    @Override
                    public void onAfter(SendAirportCipResponse data, Exception e) {
                        super.onAfter(data, e);
                        // onAfter receives both the data and any exception, so the order number is
                        // stored whatever the outcome and the tip is not requested again for this
                        // order.
                        PfUtil.getInstance().putString(CIP_ORDER_NO,mOrderInfo.orderNo);
                    }
                });
    }

    // 提示不能取消弹出框。
    public void showSendAirportTips(String message) {
        // The single accept button only dismisses the dialog.
        SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip, message, R.string.home_app_accept,
                new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int i) {
                dialog.dismiss();
            }
        });
    }

    private String getMessageToTime(String message) {
        String time = "";
        // Values of zero or below give an empty string; a positive millisecond count is formatted
        // as year-month-day hour:minute:second in the device's default time zone.
        long timeNumber = ConvertUtils.convert2Long(message);
        if (timeNumber <= 0) {
            return time;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(timeNumber);
    }

}
