/*
 * Serves as the view of a model-view-presenter pair for an airport pick-up carpool order. It finds
 * its widgets, sends user taps to the presenter built in initObjects, and draws what the presenter
 * pushes back through the view-interface callbacks. The screen switches between an input state and
 * a confirm state through updateOrderDetailLayoutUI with status 1 or 2. The input state shows
 * either the flight panel or the fixed-route address panel; the confirm state shows the order
 * confirm layout. Map changes are not drawn here: they are posted as HqMapReceiverEventBusBean
 * events on the default EventBus. The parent must be a SubContainerFragment that supplies scene
 * details, and the host context must implement OnSubContainFragmentInteractionListener, which
 * receives top-bar updates.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerFragment;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.widget.HqOrderConfirmLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.CarPoolOrderDetailSettingLayout;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.submitapply.ChooseLuggageActivity;
import com.valmetor.gbpassenger.util.PaxAppUtils;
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
 * 接机拼车
 */
public class SubAirPortCarpoolPickUpFragment extends BaseFragmentWithUIStuff implements SubAirPortCarpoolPickUpContract.IPickUpView, View.OnClickListener, SubContainerChildListener {

    /**
     * Starts true, so the time row shows until the presenter reports otherwise. Both
     * setFallTimeViewDisplay and setFallTimeFlag write it, and it is only read when status 2 opens
     * the confirm layout, where it goes to showSelectTime.
     */
    private boolean detailSettingLayoutTimeViewFlag = true;//航班下方拼车的下单设置layout中的时间栏目是否显示的标识

    private TextView mTvFilghtNumber;//航班号
    private ImageView subPickupConfirmLocation;
    private RelativeLayout mRlFightInfo;
    private RelativeLayout mRlFlightNumberInfo;
    private TextView mTvFlightArrTips;//航班tips信息
    private TextView mTvDeleteFlightNumber;//删除航班
    private LinearLayout mLLGetOutAddr;//出口状态栏
    private TextView mTvGetOutAddr;//出口地址信息
    private HqOrderConfirmLayout mHqOrderConfirmLayout;//航班设置页面的，输入航班，起止点信息等
    private LinearLayout subPickupConfirmOrderInfo;
    private CarPoolOrderDetailSettingLayout mOrderDetailSettingLayout;//airport下面的详情设置的layout
    private Button mBtnCommitOrder;//提交订单按钮
    private OnSubContainFragmentInteractionListener mListener;//更新顶部栏呈现效果的监听
    /**
     * True only while the confirm layout is shown. It picks the top-bar text in
     * updateOrderDetailLayoutUI and onNavigationSelected, and decides whether the presenter gets
     * the measured layout height or 0.
     */
    private boolean mIsConfirmView = false;
    /**
     * Holds the last time the presenter pushed through updateReceptionChoiceTimeUI and is handed
     * to fillPickUpUseCarData on entering the confirm state; it stays null until that callback
     * runs.
     */
    private String selectedTime;//航班时间选择
    /**
     * Latest parameters from the container; getCouponId reads tripCouponId from it and returns "1"
     * while it is still null.
     */
    private SubCurrPageParams mSubCurrPageParams;
    private SubAirPortCarpoolPickUpContract.IPickUpPresenter mReceptionPresenter;

    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;
    private LinearLayout homeLimitedAddressView;
    private TextView homeBeginAddressLimited;
    private TextView homeEndAddressLimited;
    private Button btnLimitNext;
    /**
     * Fixed-route endpoints built from scene data in updateSceneSpecialCarUi and handed to the
     * presenter.
     */
    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;
    /**
     * Only updateSceneSpecialCarUi assigns this, setting it to true. When status 1 returns to the
     * input state, it decides whether the fixed-route panel or the flight panel reappears.
     */
    private boolean isLimitedLine = false;
    /**
     * Taken from the parent in initObjects; it both configures the presenter and decides which
     * input panel is shown.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_carpool_pickup_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        // The fixed-route views are looked up directly, and the next button is enabled right away
        // so it can be tapped as soon as that panel appears.
        homeLimitedAddressView = (LinearLayout) findViewById(R.id.home_limited_address_view);
        homeBeginAddressLimited = (TextView) findViewById(R.id.home_begin_address_limited);
        homeEndAddressLimited = (TextView) findViewById(R.id.home_end_address_limited);
        btnLimitNext = (Button) findViewById(R.id.btn_limit_next);
        btnLimitNext.setEnabled(true);
        mRlFightInfo = (RelativeLayout) findViewById(R.id.rl_flight_info);
        mRlFlightNumberInfo = (RelativeLayout) findViewById(R.id.rl_flight_number_info);
        mTvFilghtNumber = (TextView) findViewById(R.id.tv_flight_number);
        mTvFlightArrTips = (TextView) findViewById(R.id.tv_flight_arr_tips);
        mTvDeleteFlightNumber = (TextView) findViewById(R.id.tv_delete_flight_number);
        mLLGetOutAddr = (LinearLayout) findViewById(R.id.ll_get_out_addr);
        mTvGetOutAddr = (TextView) findViewById(R.id.tv_get_out_addr);
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_pickup_confirm_order_layout);
        // These four views are reached through the confirm layout's getters, not by id, because
        // they live inside that composite layout. The commit button's label is then replaced with
        // the submit-order text.
        subPickupConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subPickupConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        mOrderDetailSettingLayout = mHqOrderConfirmLayout.getCarPoolOrderDetailSettingLayout();
        mBtnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        mBtnCommitOrder.setText(R.string.home_submit_order_text);
        initElevation();
    }

    private void initElevation() {
        // Raises the flight panel by the dimen4 size so it draws a shadow over the content behind
        // it.
        ViewCompat.setElevation(mRlFightInfo, getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // The cast assumes the parent is a SubContainerFragment. The presenter is given
        // mOrderDetailSettingLayout, so findViews must already have filled that field.
        userSceneDetailsData = ((SubContainerFragment) getParentFragment()).getSceneDetailsData();
        mReceptionPresenter = new SubAirPortCarpoolPickUpPresenter(this, mOrderDetailSettingLayout, userSceneDetailsData, getChildFragmentManager());
        // The dialog is set up after the presenter exists, because its setup calls
        // mReceptionPresenter.setSelectedTime.
        initReceptionChoiceTimeDialog();
    }

    /**
     * 航班时间弹框
     */
    private void initReceptionChoiceTimeDialog() {
        // The first entry of the string array is the default time, given to both the presenter
        // (flag true) and the dialog. An empty array would make data.get(0) throw
        // IndexOutOfBoundsException.
        final List<String> data = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        mReceptionPresenter.setSelectedTime(data.get(0), true);
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        mReceptionChoiceTimeDialog.setSelectedTime(data.get(0));
        mReceptionChoiceTimeDialog.setData(data);
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String time) {
                // A time the user picks reaches the presenter with false as the second argument,
                // unlike the default and presenter-driven updates, which pass true.
                mReceptionPresenter.setSelectedTime(time, false);
            }
        });
    }

    @Override
    public void updateReceptionChoiceTimeData(String selectedTime, List<String> dataArr) {
        // The presenter sends a new time list; the dialog gets the selection and list only if it
        // has already been built.
        mReceptionPresenter.setSelectedTime(selectedTime, true);
        if (mReceptionChoiceTimeDialog != null) {
            mReceptionChoiceTimeDialog.setSelectedTime(selectedTime);
            mReceptionChoiceTimeDialog.setData(dataArr);
        }
    }

    @Override
    public boolean isThirdParty() {
        return mOrderDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The trip coupon id comes from the latest page params, with "1" used before any params
        // arrive.
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // Every click stream here uses throttleFirst(1 s): after a tap passes, further taps are
        // dropped until one second has elapsed. For taps at 0 ms, 400 ms and 1200 ms, the first
        // and third reach the presenter and the second is dropped. Each subscription is registered
        // through addSubscribe and delivered on the main thread.
        addSubscribe(RxView.clicks(mBtnCommitOrder).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mReceptionPresenter != null) {
                    mReceptionPresenter.clickCommitOrder();
                }
            }
        }));

        addSubscribe(RxView.clicks(subPickupConfirmLocation).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mReceptionPresenter != null) {
                    // Passes the confirm layout's current measured height so the presenter can
                    // take the space it covers into account when centering the map.
                    mReceptionPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                }
            }
        }));

        addSubscribe(RxView.clicks(mRlFlightNumberInfo).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mReceptionPresenter != null) {
                    mReceptionPresenter.clickChoiceFlight(getContext());
                }
            }
        }));

        addSubscribe(RxView.clicks(mTvDeleteFlightNumber).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clearFlightNum();
            }
        }));

        addSubscribe(RxView.clicks(mLLGetOutAddr).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mReceptionPresenter != null) {
                    mReceptionPresenter.clickChoiceGetOutAddr(getContext());
                }
            }
        }));

        // The fixed-route panel's next button asks the presenter to move on to the order detail
        // layout.
        addSubscribe(RxView.clicks(btnLimitNext).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mReceptionPresenter != null) {
                    mReceptionPresenter.updateOrderLimitedDetailLayoutUI();
                }
            }
        }));
        // The scene layout is applied last, once the presenter exists, because the branches in
        // updateSceneSpecialCarUi call its setters.
        updateSceneSpecialCarUi(userSceneDetailsData);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 清空航班信息
     */
    public void clearFlightNum() {
        mReceptionPresenter.clearFlightNum();
    }

    @Override
    public void showReceptionChoiceTimeDialog(String selectedTime) {
        // The isShowing check stops a second copy from being added. The selected time is refreshed
        // on each opening, so the dialog reflects the presenter's latest choice.
        if (mReceptionChoiceTimeDialog != null && !mReceptionChoiceTimeDialog.isShowing()) {
            mReceptionChoiceTimeDialog.setSelectedTime(selectedTime);
            mReceptionChoiceTimeDialog.show(getFragmentManager(), "reception_choice_time_dialog");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // The accept button dismisses the dialog and tells the presenter to go ahead; the negative
        // button only dismisses.
        SYDialogUtil.showNoCancel(getContext(), R.string.txt_tip,
                getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept, R.string.common_security_alert_negative_btn,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sYDialog, int i) {
                        sYDialog.dismiss();
                        mReceptionPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sYDialog, int i) {
                        sYDialog.dismiss();
                    }
                });
    }

    @Override
    public void setFallTimeViewDisplay(boolean visible) {
        // Unlike setFallTimeFlag, this also shows or hides the exit address row; both record the
        // flag for the confirm layout's time row.
        if (mLLGetOutAddr != null) {
            mLLGetOutAddr.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        detailSettingLayoutTimeViewFlag = visible;
    }

    @Override
    public void setFallTimeFlag(boolean visible) {
        detailSettingLayoutTimeViewFlag = visible;
    }

    /**
     * 更新航班号/机场选择框
     */
    @Override
    public void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrTips) {
        // An empty flight number hides the delete button and exit row and sets pickUpFlag true. A
        // non-empty one clears the hint, shows both views and sets pickUpFlag false. In both cases
        // one event with type 8, service type 63 and the presenter's start address is posted on
        // the default EventBus.
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        mTvFilghtNumber.setHint(R.string.home_reception_input_flight_num);
        mTvFilghtNumber.setText(flightNum);
        mTvFlightArrTips.setText(flightArrTips);
        if (TextUtils.isEmpty(flightNum)) {
            mTvDeleteFlightNumber.setVisibility(View.GONE);
            mLLGetOutAddr.setVisibility(View.GONE);
            hqMapReceiverEventBusBean.pickUpFlag = true;
        } else {
            mTvFilghtNumber.setHint("");
            mTvDeleteFlightNumber.setVisibility(View.VISIBLE);
            mLLGetOutAddr.setVisibility(View.VISIBLE);
            hqMapReceiverEventBusBean.pickUpFlag = false;
        }
        hqMapReceiverEventBusBean.eventType = 8;
        hqMapReceiverEventBusBean.mBeginPoiInfo = getStartAddressPoiInfo();
        hqMapReceiverEventBusBean.currentServiceType = 63;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    @Override
    public void showWayPointLocationText(String wayAddr) {

    }

    @Override
    public void showWayLocationHintText(String wayHintStr) {

    }

    @Override
    public void resetWayPointStatus(boolean isSpecialCar) {

    }

    @Override
    public void isFirstSetFlightInfo(boolean is) {

    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean poiInfo) {
        // Sends the given boarding point as an event with type 7 and service type 63, so the
        // receiver can recenter on it.
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        hqMapReceiverEventBusBean.eventType = 7;
        hqMapReceiverEventBusBean.mBeginPoiInfo = poiInfo;
        hqMapReceiverEventBusBean.currentServiceType = 63;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    @Override
    public void updateGetOutAddrUI(String getOutAddrStr) {
        // Shows the exit address text the presenter chose.
        mTvGetOutAddr.setText(getOutAddrStr);
    }

    @Override
    public void updateReceptionChoiceTimeUI(String selectedTime) {
        // Only stores the time; it appears when the confirm layout is next filled in status 2.
        this.selectedTime = selectedTime;
    }

    /**
     * The fixed-route panel replaces the flight panel only when templateId is 2, lineLimit is 1
     * and both address strings are non-empty. If the template id is 2 but either of the other
     * checks fails, the flight panel is shown and the presenter's fixed endpoints are cleared to
     * null. Null data or any other template id leaves the views and presenter untouched.
     */
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData userSceneDetailsData) {
        if (userSceneDetailsData != null) {
            if (userSceneDetailsData.templateId == 2) {//如果是专车
                if (userSceneDetailsData.lineLimit == 1) {//如果是专线
                    if (!TextUtils.isEmpty(userSceneDetailsData.startAddress) && !TextUtils.isEmpty(userSceneDetailsData.endAddress)) {
                        mRlFightInfo.setVisibility(View.GONE);
                        homeLimitedAddressView.setVisibility(View.VISIBLE);
                        homeBeginAddressLimited.setText(userSceneDetailsData.startAddress);
                        homeEndAddressLimited.setText(userSceneDetailsData.endAddress);
                        isLimitedLine = true;
                        // Each endpoint copies its city id and name from the scene, uses the
                        // address string as both name and address, and takes its location from
                        // PaxAppUtils.convertToLatLng applied to the point field.
                        limitedStartAddress = new PoiInfoBean();
                        limitedStartAddress.cityId = userSceneDetailsData.startCityId;
                        limitedStartAddress.city = userSceneDetailsData.startCityName;
                        limitedStartAddress.name = limitedStartAddress.address = userSceneDetailsData.startAddress;
                        limitedStartAddress.location = PaxAppUtils.convertToLatLng(userSceneDetailsData.startAddressPoint);
                        limitedEndAddress = new PoiInfoBean();
                        limitedEndAddress.cityId = userSceneDetailsData.endCityId;
                        limitedEndAddress.city = userSceneDetailsData.endCityName;
                        limitedEndAddress.name = limitedEndAddress.address = userSceneDetailsData.endAddress;
                        limitedEndAddress.location = PaxAppUtils.convertToLatLng(userSceneDetailsData.endAddressPoint);
                        mReceptionPresenter.setLimitedStartAddress(limitedStartAddress);
                        mReceptionPresenter.setLimitedEndAddress(limitedEndAddress);
                    } else {
                        // Both fallback branches clear the presenter's fixed endpoints so they do
                        // not carry over into later orders.
                        mRlFightInfo.setVisibility(View.VISIBLE);
                        homeLimitedAddressView.setVisibility(View.GONE);
                        mReceptionPresenter.setLimitedStartAddress(null);
                        mReceptionPresenter.setLimitedEndAddress(null);
                    }
                } else {
                    mRlFightInfo.setVisibility(View.VISIBLE);
                    homeLimitedAddressView.setVisibility(View.GONE);
                    mReceptionPresenter.setLimitedStartAddress(null);
                    mReceptionPresenter.setLimitedEndAddress(null);
                }
            }
        }
    }

    @Override
    public void updateOrderDetailLayoutUI(int currStatus, PoiInfoBean startAddress) {
        // Status 1 hides the confirm layout and brings back the input panel. Status 2 refreshes
        // the quota data, shows the confirm layout and hides both input panels. Any other value
        // changes no views, but still refreshes the top bar and notifies the presenter with the
        // current mIsConfirmView.
        switch (currStatus) {
            case 1:
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                if (isLimitedLine) {
                    homeLimitedAddressView.setVisibility(View.VISIBLE);
                } else {
                    mRlFightInfo.setVisibility(View.VISIBLE);
                }
                // The flag is set before the shared tail below, which reads it to pick the top-bar
                // text and the height passed to the presenter.
                mIsConfirmView = false;
                break;
            case 2:
                mReceptionPresenter.updateCompanyQuotaLimitData();
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                // Applies the time-row flag last set by setFallTimeViewDisplay or setFallTimeFlag.
                mOrderDetailSettingLayout.showSelectTime(detailSettingLayoutTimeViewFlag);
                mRlFightInfo.setVisibility(View.GONE);
                homeLimitedAddressView.setVisibility(View.GONE);
                mIsConfirmView = true;
                break;
            default:
                break;
        }
        if (null != mListener) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        if (mIsConfirmView) {
            if (mReceptionPresenter != null) {
                // The use-car data is filled from the stored time before the height is read, so
                // the measurement includes that content.
                mOrderDetailSettingLayout.fillPickUpUseCarData(selectedTime);
                // Delays the height read until after the layout pass that follows
                // setVisibility(VISIBLE). Reading it at once could return 0 or a stale size for a
                // view that was GONE. The presenter check is repeated because the runnable runs
                // later.
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int measuredHeight = mHqOrderConfirmLayout.getMeasuredHeight();
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.notifyPageStatueChange(mIsConfirmView, measuredHeight);
                        }
                    }
                }, 0);
            }
        } else {
            if (mReceptionPresenter != null) {
                // In the input state the confirm layout is hidden, so 0 is passed as its height.
                mReceptionPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }

    }

    @Override
    public void showEstimateInfo(String price, String coupon, String adString) {
        // Only a successful estimate enables commit; clearing, estimate errors, car type errors
        // and an estimate in progress disable it. estimateInProgress(false) leaves the button as
        // it was.
        mBtnCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String price, String coupon, String adString) {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currCarType) {

    }

    @Override
    public void showLoadCarTypeError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        // A change of pay way is passed straight back to the presenter to act on.
        mReceptionPresenter.changePayType();
    }

    @Override
    public void estimateInProgress(boolean show) {
        if (show) {
            mBtnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        // This changes clickability, not the enabled state, so it works separately from the
        // estimate callbacks above.
        mBtnCommitOrder.setClickable(canClick);
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        mOrderDetailSettingLayout.isShowThirdParty(isShow);
    }

    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {

    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws a
        // RuntimeException at once.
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
        // Cleared on detach; the null checks in updateOrderDetailLayoutUI and onNavigationSelected
        // then skip the top-bar update.
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int lastViewID, int currentId) {
        if (null != mListener) {
            // When the user comes back to this tab, the top bar is restored to confirm or normal
            // text from the current state.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onConfirmViewClose(int type) {
        // Closing the confirm view is handled by the presenter's back logic, which decides the
        // next layout state.
        mReceptionPresenter.clickBackBtn();
    }

    /**
     * 刷新乘客和机构树
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams pageParams) {
        // The params are stored first so getCouponId sees them. When the presenter exists,
        // pageParams must be non-null, because selectContact is read from it directly.
        mSubCurrPageParams = pageParams;
        if (mReceptionPresenter != null) {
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
        // A toast appears only for a non-empty message. The commit button is then re-enabled
        // whatever the message, so the user can submit again.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        mBtnCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String message) {
        SYDialogUtil.showDialog(getActivity(), message, R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                // Confirming opens the project id editor with an empty starting value and the
                // EDIT_PROJECT_ID request code, so the result comes back through the activity
                // result path.
                HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLuggageAlert(String message) {
        SYDialogUtil.showDialog(getActivity(), message, R.string.luggage_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                // Confirming opens luggage selection with request code 159; cancel only dismisses.
                ChooseLuggageActivity.start(getContext(), 159);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAccountNoMoney(String tip) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        // A single-button notice: accepting only dismisses it, and no order action follows.
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showCanNotSelectDriver(String msg) {
        // Nothing is shown for an empty or null message.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showAlertDriverPay(String message, Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), message, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                // The deferred submit runs only from the accept button, before the dialog is
                // dismissed; cancel drops it without running.
                submitRun.run();
                dialog.dismiss();
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // The isAdded check comes first because getString needs an attached fragment and would
        // throw otherwise.
        if (isAdded()) {
            showPDialog(getString(R.string.home_order_submit_loading_text),
                    false);
        }
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        // Navigation is skipped when the fragment is no longer added, so a late result does not
        // start the dispatch screen from a detached fragment.
        if (isAdded()) {
            mReceptionPresenter.startDispatchOrderActivity(orderResult);
        }
    }

    @Override
    public void refreshPayFlag() {
        mReceptionPresenter.refreshPayFlag();
    }

    public boolean isExistFlightInfo() {
        // Whether a flight is set is read from the flight number text view, not asked of the
        // presenter.
        return !TextUtils.isEmpty(mTvFilghtNumber.getText().toString());
    }

    public CarTypeResponse.CarType getCurrCarType() {
        // Returns null before the presenter is created.
        return (mReceptionPresenter != null) ? mReceptionPresenter.getCurrCarType() : null;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // Also used when building map events in updateFlighNumAndFlightTipsUI; it is null before
        // the presenter exists.
        return (mReceptionPresenter != null) ? mReceptionPresenter.getStartAddressPoiInfo() : null;
    }

    @Override
    public void showCarPoolChangeDialog(final OrderBaseBean orderBaseParam) {
        SYDialogUtil.showMsgDialog(getContext(), R.string.txt_tip, getString(R.string.hq_order_do_not_request_carpool_pickup_tio), R.string.hq_carpool_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                // The cast assumes the order is an OrderAirPlaneBean. Accepting changes the passed
                // object in place, setting service type 3, and resubmits it through the presenter
                // before dismissing; cancel leaves the order unchanged and unsent.
                OrderAirPlaneBean orderAirPlaneBean = (OrderAirPlaneBean) orderBaseParam;
                orderAirPlaneBean.setServiceType(3);
                mReceptionPresenter.changeCarPoolToNormalSubmitOrder(orderAirPlaneBean);
                dialog.dismiss();
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
