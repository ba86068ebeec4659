/*
 * Drives the airport pick-up ordering screen that sits inside a SubContainerFragment. It finds its
 * views, then builds a SubAirPortPickUpPresenter from the order-detail layout, the parent's scene
 * data and the child fragment manager, so findViews has to run before initObjects. Throttled Rx
 * clicks and onClick send user actions to the presenter, and the presenter calls back through the
 * IPickUpView methods to fill in the flight, address, waypoint and landing-time views.
 * updateOrderDetailLayoutUI switches between the normal state and the confirm state. Map updates
 * go out as HqMapReceiverEventBusBean posts on the default EventBus, and the container gets the
 * top-bar state through the listener attached in onAttach.
 */
package com.valmetor.gbpassenger.home.subairport.pickup;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerFragment;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.widget.HqOrderConfirmLayout;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's view, as the click listener for the landing-time and commit views, and
 * as a container child that reacts to navigation switches, confirm-view closing and page parameter
 * updates.
 */
public class SubAirPortPickUpFragment extends BaseFragmentWithUIStuff implements SubAirPortPickUpContract.IPickUpView,
        View.OnClickListener, SubContainerChildListener {


    /**
     * 机场接机view start
     */
    private PickLocationLayout mPickLocationLayout;//选择地址
    /**
     * Holds the formatted after-landing time from updateReceptionChoiceTimeUI. Its text is copied
     * into the order-detail layout when the confirm state opens.
     */
    private TextView mTvFallGround;//落地后时间
    /**
     * Made visible when a flight number is present, hidden when it is cleared, and also toggled by
     * setFallTimeViewDisplay.
     */
    private LinearLayout mLLGetOutAddrAndFallGround;
    private View mVVerticalLine;//航班包处的竖线
    private RelativeLayout mRlFightInfo;//航班
    /**
     * Records the last value given to setFallTimeViewDisplay, even when the row view is null, so
     * that entering the confirm state can tell the order-detail layout whether to show time
     * selection. Starts as true.
     */
    private boolean detailSettingLayoutTimeViewFlag = true;//调单控件落地后时间显隐标志位

    /**
     * Holds the confirm-location view, the order info, the detail-setting layout and the commit
     * button used below. It is shown only in the confirm state.
     */
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    private Button mBtnCommitOrder;
    private ImageView subPickupConfirmLocation;
    private LinearLayout subPickupConfirmOrderInfo;
    private OrderDetailSettingLayout mOrderDetailSettingLayout;

    /**
     * Created in initObjects. Some callers check it for null, while onClick, the dialog callbacks
     * and several view callbacks assume it already exists.
     */
    private SubAirPortPickUpContract.IPickUpPresenter mReceptionPresenter;
    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;

    /**
     * Set to true by order status 2 and to false by status 1. It picks the top-bar text and
     * whether the confirm layout's height is sent to the presenter.
     */
    private boolean mIsConfirmView = false;
    /**
     * Taken from the host context in onAttach and set to null in onDetach, which is why every use
     * checks it for null.
     */
    private OnSubContainFragmentInteractionListener mListener;
    /**
     * The latest parameters from the container. Until the first update arrives, getCouponId
     * returns "1".
     */
    private SubCurrPageParams mSubCurrPageParams;
    private UserSceneDetailsResponseData userSceneDetailsData;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_pickup_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mRlFightInfo = (RelativeLayout) findViewById(R.id.rl_flight_info);
        mLLGetOutAddrAndFallGround = (LinearLayout) findViewById(R.id.ll_get_out_addr_and_fall_ground);
        mPickLocationLayout = (PickLocationLayout) findViewById(R.id.airport_pick_address_layout);
        mTvFallGround = (TextView) findViewById(R.id.tv_fall_ground);
        mVVerticalLine = findViewById(R.id.v_vertical_line);

        // The confirm sub-views come from HqOrderConfirmLayout getters rather than findViewById,
        // so they belong to that composite layout.
        mHqOrderConfirmLayout = (HqOrderConfirmLayout)findViewById(R.id.sub_pickup_confirm_order_layout);
        subPickupConfirmLocation  = mHqOrderConfirmLayout.getSubConfirmLocation();
        subPickupConfirmOrderInfo  = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        mOrderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        mBtnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        mBtnCommitOrder.setText(R.string.home_submit_order_text);

        initElevation();
    }

    //航次包elevation
    private void initElevation() {
        // Lifts the flight info panel by the dimen4 resource so it draws above the views behind
        // it.
        ViewCompat.setElevation(mRlFightInfo, getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // Assumes the parent fragment is a SubContainerFragment. Any other parent makes this cast
        // throw.
        userSceneDetailsData = ((SubContainerFragment) getParentFragment()).getSceneDetailsData();
        // Uses mOrderDetailSettingLayout, which findViews sets, so the presenter gets a null
        // layout if findViews has not run first.
        mReceptionPresenter = new SubAirPortPickUpPresenter(this, mOrderDetailSettingLayout,userSceneDetailsData,getChildFragmentManager());
        // Has to come after the presenter is created, because the dialog setup immediately calls
        // setSelectedTime on the presenter.
        initReceptionChoiceTimeDialog();
    }

    private void initReceptionChoiceTimeDialog() {
        // The first entry of the resource array is the default time, so an empty array would make
        // data.get(0) throw.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        // The default is sent with true here, while picks made in the dialog below are sent with
        // false.
        mReceptionPresenter.setSelectedTime(data.get(0), true);
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        mReceptionChoiceTimeDialog.setSelectedTime(data.get(0));
        mReceptionChoiceTimeDialog.setData(data);
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String selectedTime) {
                mReceptionPresenter.setSelectedTime(selectedTime, false);
            }
        });
    }

    @Override
    public void updateReceptionChoiceTimeData(String defaultTime, List<String> timeList) {
        // A new default and list replace the presenter's selection even when the dialog is null;
        // only the dialog update is skipped in that case.
        mReceptionPresenter.setSelectedTime(defaultTime, true);
        if (mReceptionChoiceTimeDialog != null) {
            mReceptionChoiceTimeDialog.setSelectedTime(defaultTime);
            mReceptionChoiceTimeDialog.setData(timeList);
        }
    }

    @Override
    public boolean isThirdParty() {
        return mOrderDetailSettingLayout.getIsThirdParty();
    }

    //调单组件内部的生命周期处理
    @Override
    public void onResume() {
        super.onResume();
        // Passes lifecycle events to the confirm layout, which has no lifecycle of its own.
        if (mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onPause();
        }
    }

    @Override
    public String getCouponId() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The landing-time view and the commit button go through onClick. The other views use
        // RxView with throttleFirst(1, SECONDS), so repeated taps within one second are dropped,
        // and addSubscribe registers each subscription with the base fragment.
        mTvFallGround.setOnClickListener(this);
        mBtnCommitOrder.setOnClickListener(this);

        //确认订单上部分view的点击事件
        addSubscribe(RxView.clicks(subPickupConfirmLocation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(mReceptionPresenter !=null){
                            // Recenters the map using the confirm layout's current measured
                            // height.
                            mReceptionPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));
        //起始地址
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(mReceptionPresenter != null) {
                            // Tapping the start field opens flight selection, because on this
                            // screen the start is the flight rather than a typed address.
                            mReceptionPresenter.clickChoiceFlight(getContext());
                        }
                    }
                }));

        // The delete icon on the right of the start field clears the flight number through the
        // presenter.
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginRightDelLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        clearFlightNum();
                    }
                }));
        //途径点
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceWayPointAddr(getContext());
                        }
                    }
                }));

        // The add-waypoint button leads to the same presenter call as tapping the waypoint row,
        // but it is not throttled.
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if(mReceptionPresenter != null){
                    mReceptionPresenter.clickChoiceWayPointAddr(getContext());
                }
            }
        });

        //终点地址
        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceGetOutAddr(getContext());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids not listed in the switch do nothing.
        switch (v.getId()) {
            case R.id.btn_commit_order:
                mReceptionPresenter.clickCommitOrder();
                break;
            case R.id.rl_flight_number_info://航班信息
                mReceptionPresenter.clickChoiceFlight(getContext());
                break;
            case R.id.tv_delete_flight_number:
                clearFlightNum();
                break;

            case R.id.tv_fall_ground://选择落地后时间
                mReceptionPresenter.clickFallGroundAfterTime();
                break;
        }
    }

    public void clearFlightNum() {
        //清空航班号
        mReceptionPresenter.clearFlightNum();
    }

    /**
     * 机场接机View start
     */
    @Override
    public void showReceptionChoiceTimeDialog(String selectedTime) {
        // Skips the call when the dialog is already showing. Before showing, it moves the dialog's
        // selection to the caller's current time.
        if (mReceptionChoiceTimeDialog != null && !mReceptionChoiceTimeDialog.isShowing()) {
            mReceptionChoiceTimeDialog.setSelectedTime(selectedTime);
            mReceptionChoiceTimeDialog.show(getFragmentManager(), "reception_choice_time_dialog");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // A dialog with no cancel option. Confirming dismisses it and then calls the presenter,
        // while the negative button only dismisses it.
        SYDialogUtil.showNoCancel(getContext(), R.string.txt_tip,
                getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept,
                R.string.common_security_alert_negative_btn,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mReceptionPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void setFallTimeViewDisplay(boolean show) {
        if (mLLGetOutAddrAndFallGround != null) {
            mLLGetOutAddrAndFallGround.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        detailSettingLayoutTimeViewFlag = show;
    }

    @Override
    public void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrTips) {
        // The begin hint is set first, then cleared below whenever a flight number is present, so
        // the hint is visible only while the field is empty.
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        mPickLocationLayout.setBeginHintLocationText(R.string.home_reception_input_flight_num);
        mPickLocationLayout.setBeginLocationText(flightNum);
        mPickLocationLayout.setBeginLocationRightTipsText(flightArrTips);
        // With a flight number such as "CA123", the delete icon, the landing-time row and the
        // flight view are shown and pickUpFlag is false. With an empty or null number they are
        // hidden and pickUpFlag is true.
        if (!TextUtils.isEmpty(flightNum)) {

            mPickLocationLayout.setBeginHintLocationText("");
            mPickLocationLayout.setStartAddressDelViewShow(true);
            //选择落地时间

            mLLGetOutAddrAndFallGround.setVisibility(View.VISIBLE);
            mPickLocationLayout.setFlightViewShow(true);

            mVVerticalLine.setVisibility(View.GONE);

            hqMapReceiverEventBusBean.pickUpFlag = false;
        } else {
            //选择上车地址
            mPickLocationLayout.setStartAddressDelViewShow(false);
            mLLGetOutAddrAndFallGround.setVisibility(View.GONE);
            mPickLocationLayout.setFlightViewShow(false);

            mVVerticalLine.setVisibility(View.GONE);

            hqMapReceiverEventBusBean.pickUpFlag = true;
        }


        // Posts event type 8 with service type 2, the same service type that
        // updateGetOnAddrScreenCenter uses. The begin POI is null if the presenter is missing.
        hqMapReceiverEventBusBean.eventType = 8;
        hqMapReceiverEventBusBean.mBeginPoiInfo = getStartAddressPoiInfo();
        hqMapReceiverEventBusBean.currentServiceType = 2;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean bean) {
        // Sends the given POI to the map receiver as event type 7 with service type 2.
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        hqMapReceiverEventBusBean.eventType = 7;
        hqMapReceiverEventBusBean.mBeginPoiInfo = bean;
        hqMapReceiverEventBusBean.currentServiceType = 2;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    @Override
    public void showWayPointLocationText(String wayAddrStr) {
        mPickLocationLayout.setWayPointLocationText(wayAddrStr);
    }

    @Override
    public void showWayLocationHintText(String wayHint){
        mPickLocationLayout.setWayPointHintLocationText(wayHint);
    }

    @Override
    public void resetWayPointStatus(boolean reset){
        mPickLocationLayout.resetWayPointAddAndWayPointView(reset);
    }

    @Override
    public void isFirstSetFlightInfo(boolean isFirst) {
    }

    @Override
    public void updateGetOutAddrUI(String getOutAddr) {
        mPickLocationLayout.setEndLocationText(getOutAddr);
    }

    @Override
    public void updateReceptionChoiceTimeUI(String selectedTime) {
        // Colours the text from the first space up to, but not including, the last space. For
        // "Wait 30 min after", indexOf gives 4 and lastIndexOf gives 11, so " 30 min" is
        // highlighted. The formatted string must contain a space for these indices to be valid.
        String fallGroundAfterTime = getString(R.string.airport_fall_ground_after_time, selectedTime);
        SpannableStringBuilder style = new SpannableStringBuilder(fallGroundAfterTime);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vf03b35)),
                fallGroundAfterTime.indexOf(" "), fallGroundAfterTime.lastIndexOf(" "),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvFallGround.setText(style);
    }

    @Override
    public void updateOrderDetailLayoutUI(int orderStatus, PoiInfoBean poiInfoBean) {
        // Status 1 shows the flight panel and status 2 shows the confirm layout. Any other value
        // changes no views, but still refreshes the top bar and notifies the presenter with the
        // current mIsConfirmView.
        switch (orderStatus) {
            case 1:
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                mRlFightInfo.setVisibility(View.VISIBLE);
                mIsConfirmView = false;
                break;
            case 2:
                // On entering the confirm state, the company quota data is refreshed and time
                // selection follows the flag last set by setFallTimeViewDisplay.
                mReceptionPresenter.updateCompanyQuotaLimitData();
                mOrderDetailSettingLayout.showSelectTime(detailSettingLayoutTimeViewFlag);
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                mRlFightInfo.setVisibility(View.GONE);

                mIsConfirmView = true;
                break;
        }

        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }

        if (mIsConfirmView) {
            if(mReceptionPresenter != null){

                // Copies the styled landing-time text into the order-detail layout so both places
                // show the same time.
                mOrderDetailSettingLayout.fillPickUpUseCarData(mTvFallGround.getText());
                // Posting with a zero delay waits until the now-visible confirm layout has been
                // measured, so getMeasuredHeight returns its real height. The presenter is checked
                // again because it is read later, on the message queue.
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int mconfirmOrderHeight = mHqOrderConfirmLayout.getMeasuredHeight();
                        if(mReceptionPresenter != null){
                            mReceptionPresenter.notifyPageStatueChange(mIsConfirmView,mconfirmOrderHeight);
                        }
                    }
                }, 0);
            }
        } else {
            if(mReceptionPresenter != null) {
                // In the normal state no confirm layout is shown, so a height of 0 is passed.
                mReceptionPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }
    }

    @Override
    public void showEstimateInfo(String price, String coupon, String maxPrice) {
        // Only enables the commit button; the price, coupon and maximum price are not displayed
        // here.
        mBtnCommitOrder.setEnabled(true);
    }


    @Override
    public void clearEstimateInfo(String emptytString, String desc, String notEnough){
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {

    }

    @Override
    public void showLoadCarTypeError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        mReceptionPresenter.changePayType();
    }

    /**
     * Only disables the button. Enabling it again happens in showEstimateInfo or showCommitError.
     */
    @Override
    public void estimateInProgress(boolean isInProgress) {
        if(isInProgress){
            mBtnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        // Changes clickability only, separately from the enabled state that the estimate callbacks
        // control.
        mBtnCommitOrder.setClickable(canClick);
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        mOrderDetailSettingLayout.isShowThirdParty(isShow);
    }

    @Override
    public void onCityChange(CityInfo cityInfo, String oldCityName, String newCityName) {

    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement OnSubContainFragmentInteractionListener; any other host
        // throws during attach.
        if (context instanceof OnSubContainFragmentInteractionListener) {
            mListener = (OnSubContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        //需要切换顶部容器Main 的UI状态
        if (mListener != null) {
            // On a navigation switch, the top bar is set again to match this screen's current
            // state.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        mReceptionPresenter.clickBackBtn();
    }

    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams pageParams) {
        // pageParams must not be null once the presenter exists, because selectContact is read
        // from it.
        mSubCurrPageParams = pageParams;
        if (mReceptionPresenter != null) {
            //更新联系人信息
            mReceptionPresenter.onSelectContactResult(pageParams.selectContact);
            mReceptionPresenter.updateOwnerCircleMap();
        }
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        mReceptionPresenter.handCommitOrderSucessResult(orderResult);
    }

    @Override
    public void showCommitError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            // An empty error message shows no toast. The commit button is enabled again in both
            // cases so the user can retry.
            showToast(errorMsg);
        }
        mBtnCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String message) {
        SYDialogUtil.showDialog(getActivity(), message, R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                // Opens project-id editing with an empty value and the EDIT_PROJECT_ID request
                // code, so the result is delivered to the hosting activity.
                HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);

            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAccountNoMoney(String message) {
    }

    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay), R.string.home_app_accept, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showCanNotSelectDriver(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void showAlertDriverPay(String message, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), message, R.string.home_app_accept, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        // The submit action runs before the dialog is dismissed.
                        submitRun.run();
                        dialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoadingDialog() {
        // Shows the non-cancelable progress dialog only while the fragment is attached.
        if (isAdded()) {
            showPDialog(getString(R.string.home_order_submit_loading_text), false);
        }
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        if (isAdded()) {
            // The dispatch activity is started only while the fragment is attached.
            mReceptionPresenter.startDispatchOrderActivity(orderResult);
        }


    }

    @Override
    public void refreshPayFlag() {
        mReceptionPresenter.refreshPayFlag();
    }


    public boolean isExistFlightInfo() {
        // Reports a flight as present when the begin field has text, which
        // updateFlighNumAndFlightTipsUI sets to the flight number.
        if (TextUtils.isEmpty(mPickLocationLayout.getBeginLocationTv().getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    public CarTypeResponse.CarType getCurrCarType() {
        // Returns null before initObjects has created the presenter.
        return mReceptionPresenter != null ? mReceptionPresenter.getCurrCarType() : null;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // Returns null before the presenter exists, and the EventBus posts above then carry a null
        // begin POI.
        return mReceptionPresenter != null ? mReceptionPresenter.getStartAddressPoiInfo() : null;
    }
}
