/*
 * A fragment that acts as the View of the request-car contract. It binds its layout, lifts two
 * info panels with elevation and wires an order-detail settings panel to its own presenter. It
 * then builds a RequestCarPresenter around this fragment and that settings presenter. Setup is
 * split over the base fragment's hooks. initObjects relies on findViews having already filled
 * orderDetailSettingLayout, and setListener sends taps on the start and end address texts to the
 * presenter through throttled click streams. Because the settings panel's time selector is routed
 * back to showDatePickDialog, date picking stays with this view.
 */
package com.valmetor.gbpassenger.home.airport.requestcar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RequestCarPresentFragment extends BaseFragmentWithUIStuff
        implements View.OnClickListener, RequestCarPresentContract.View, ContainerChildListener {

    /**
     * Looked up once in findViews. The first two also get elevation in initElevation.
     */
    private LinearLayout llRequestPresentCarInfo,homeConfirmOrderInfo,layoutAirportBoardingCheck;

    /**
     * View here is the imported android.view.View, not the contract's nested View interface, which
     * is always written qualified.
     */
    private View checkLineAbove,vGetOnAddrBelow;

    private TextView tvChoiceUseTime,tvGetOnAddr,tvGetOutAddr,tvAirportBoardingCheck;

    private ImageView mIvVoiceBtn;

    private Button mBtnCommitOrder;

    //用车时间选择器对话框
    private TaxiDatePickerDialog mDatePickerDialog;
    private Date mSelectDate=null;

    private OrderDetailSettingLayout orderDetailSettingLayout;
    /**
     * Created in initObjects and shared by the settings layout and RequestCarPresenter, so both
     * read one set of order settings.
     */
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;

    /**
     * Only assigned in initObjects. The click handlers below check it for null before use.
     */
    private RequestCarPresenter mPresenter;

    private String mCityId;

    public int mServiceType;


    @Override
    public void onClick(android.view.View view) {

    }

    @Override
    protected int getLayoutRes() {
        // This layout must contain every id looked up in findViews.
        return R.layout.fragment_request_present_order_car;
    }

    @Override
    protected void parseBundle(Bundle arguments) {

    }

    @Override
    protected void findViews() {
        // Each cast assumes the matching widget type in the layout. A mismatch fails here with
        // ClassCastException instead of later at first use.
        llRequestPresentCarInfo = (LinearLayout) findViewById(R.id.ll_request_present_car_info);
        tvChoiceUseTime = (TextView) findViewById(R.id.tv_choice_use_time);
        tvGetOnAddr = (TextView) findViewById(R.id.tv_get_on_addr);
        vGetOnAddrBelow = findViewById(R.id.v_get_on_addr_below);
        mIvVoiceBtn = (ImageView) findViewById(R.id.iv_voice_btn);
        tvGetOutAddr = (TextView) findViewById(R.id.tv_get_out_addr);
        homeConfirmOrderInfo = (LinearLayout) findViewById(R.id.home_confirm_order_info);
        orderDetailSettingLayout = (OrderDetailSettingLayout) findViewById(R.id.order_detail_setting_layout);
        layoutAirportBoardingCheck = (LinearLayout) findViewById(R.id.layout_airport_boarding_check);
        checkLineAbove = findViewById(R.id.check_line_above);
        tvAirportBoardingCheck = (TextView) findViewById(R.id.tv_airport_boarding_check);
        mBtnCommitOrder = (Button) findViewById(R.id.present_commit_order);
        // Runs last, so both containers are already found when their elevation is set.
        initElevation();
    }

    private void initElevation() {
        // getDimension turns dimen4 into pixels. ViewCompat.setElevation has no effect on platform
        // versions before API 21 instead of failing there.
        ViewCompat.setElevation(llRequestPresentCarInfo,getResources().getDimension(R.dimen.dimen4));
        ViewCompat.setElevation(homeConfirmOrderInfo,getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // Depends on orderDetailSettingLayout from findViews. If initObjects ran first, the
        // settings presenter would get a null layout.
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter<>(orderDetailSettingLayout, getChildFragmentManager());
        // A tap on the time selector in the settings panel is sent back to this fragment's
        // showDatePickDialog, so the View, not the settings presenter, opens the date picker.
        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                showDatePickDialog();
            }
        });
        // Links the layout back to its presenter, completing the two-way binding before the same
        // settings presenter is handed to RequestCarPresenter.
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);

        // RequestCarPresenter gets this fragment as its View and the settings presenter built
        // above, so service mode and order settings are handled by one shared object.
        mPresenter = new RequestCarPresenter(this,mOrderDetailSettingPresenter, 2);

    }

    @Override
    protected void initData() {
        // Gives the start-address view an initial text from resources.
        tvGetOnAddr.setText(R.string.home_getting_start_location);
    }

    @Override
    protected void setListener() {
        // All five views register this fragment as click listener. The two address views also get
        // Rx click streams below.
        tvChoiceUseTime.setOnClickListener(this);
        tvGetOnAddr.setOnClickListener(this);
        tvGetOutAddr.setOnClickListener(this);
        mIvVoiceBtn.setOnClickListener(this);
        mBtnCommitOrder.setOnClickListener(this);

        // throttleFirst lets only the first tap in each one-second window through, so two taps 300
        // ms apart open the picker once. observeOn delivers the presenter call on the main thread,
        // and addSubscribe hands the subscription to the base fragment.
        addSubscribe(RxView
                .clicks(tvGetOnAddr)
                .throttleFirst(1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Skips taps that arrive while the presenter is still null, since it is
                        // only created in initObjects.
                        if (mPresenter!=null){
                            // Request code SELECT_STATRT_ADDRESS marks the start address picker
                            // and must stay different from SELECT_END_ADDRESS.
                            mPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                        }
                    }
                })
        );

        // Same throttling, thread handling and null guard as the start-address stream, applied to
        // the destination view.
        addSubscribe(RxView
                .clicks(tvGetOutAddr)
                .throttleFirst(1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPresenter!=null){
                            // The destination picker is launched with its own request code;
                            // everything else matches the start branch.
                            mPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                        }
                    }
                })
        );

    }

    @Override
    public void onCityChange(CityInfo oldCity, String newCityName, String newCityId) {

    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onNavigationSelected(int oldIndex, int newIndex) {

    }

    @Override
    public void onConfirmViewClose(int index) {

    }

    @Override
    public void locationChanged(boolean locationChange) {

    }

    @Override
    public void confirmViewState(boolean state) {

    }

    @Override
    public void gotoConfirmView(Date orderDate, int minuteGain, PoiInfoBean startPoi, PoiInfoBean endPoi) {

    }

    @Override
    public void onGeoCompleted(PoiInfoBean startPoi) {

    }

    @Override
    public void showDatePickDialog() {

    }

    @Override
    public void showCityIsNotInService(boolean isHidden) {

    }

    @Override
    public void showBeginLocationText(final String text) {

    }

    @Override
    public void sendMapPopMsg(final String cityId, final OkLocationInfo.LngLat position) {

    }

    @Override
    public void showGuessWhere(GuessWhereResp guessWhere) {

    }

    @Override
    public void addMarkerText(final SportBean start, final SportBean end) {

    }

    @Override
    public void showRecommendPort(List<SportBean> recommendPorts) {

    }

    @Override
    public void showBeginLocationHintText(final String text) {

    }

    @Override
    public void onEndAddSelect(PoiInfoBean poiInfoBean) {

    }

    @Override
    public void setBtnText(String text) {

    }

    @Override
    public void showOrderDateString(String date) {

    }

    /**
     * The three View queries are answered with constants: false here, false for isThirdParty and 0
     * for getCouponId, whatever the user has chosen.
     */
    @Override
    public boolean isEnergy() {
        return false;
    }

    @Override
    public boolean isThirdParty() {
        return false;
    }

    @Override
    public int getCouponId() {
        return 0;
    }

    /**
     * From here on the overrides come from OrderSubmitContract.View, which the contract's View
     * extends.
     */
    @Override
    public void showCommitSuccess(OrderResult orderResult) {

    }

    @Override
    public void showCommitError(String msg) {

    }

    @Override
    public void showProjectIdAlert(String errorMsg) {

    }

    @Override
    public void showAccountNoMoney(String errorMsg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {

    }

    @Override
    public void showCanNotSelectDriver(String errorMsg) {

    }

    @Override
    public void showAlertDriverPay(String errorMsg, Runnable submitRun) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void closeLoadingDialog() {

    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {

    }

    @Override
    public void refreshPayFlag() {

    }

}
