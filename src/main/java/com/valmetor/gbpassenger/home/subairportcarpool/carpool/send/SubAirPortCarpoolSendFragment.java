/*
 * Drives the airport drop-off carpool order screen as a passive view: the layout callbacks find
 * the views, build the presenter and the date pickers, and wire throttled click streams, while the
 * presenter calls back through the view interface to switch panels, fill in text and enable or
 * disable the submit button. The screen has two states, an entry panel (the normal
 * address-and-flight panel or a fixed-route panel for restricted scenes) and an order confirmation
 * layout. mIsConfirmView records which state is showing and is reported to the host's top bar.
 * Scene details taken from the parent container decide which date picker opens and whether the
 * route is fixed. Dialogs shown at commit time pass the user's choice back to the presenter.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.send;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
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
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqSectionDatePickerDialog;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 送机拼车下单界面
 */

public class SubAirPortCarpoolSendFragment extends BaseFragmentWithUIStuff implements View.OnClickListener,
        SubAirPortCarpoolSendContract.ISubSendView, SubContainerChildListener {
    /**
     * Host callback, set in onAttach and cleared in onDetach; every use is null-checked because it
     * only exists between those two calls.
     */
    private OnSubContainFragmentInteractionListener mListener;
    /**
     * Latest page parameters pushed by the container; null until the first
     * updateCurrentSelectPageParams call, and getCouponId falls back to a literal while it is
     * null.
     */
    private SubCurrPageParams mSubCurrPageParams;
    private SubAirPortCarpoolSendContract.ISubSendPresenter mSendPresenter;
    /**
     * Picker used only when the scene defines quick time slots; it is created once and reused on
     * later openings.
     */
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;
    /**
     * Picker for scenes without quick times; initUseCarChoiceTimeDialog replaces it with a fresh
     * instance each time it runs.
     */
    private TaxiDatePickerDialog mDatePickerDialog;
    /**
     * Scene details read from the parent container in initObjects; they decide whether the route
     * is fixed and set the date limits of both pickers.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;

    private ImageView subSendConfirmLocation;
    private LinearLayout subSendConfirmOrderInfo;
    private Button btnCommitOrder;
    private CarPoolOrderDetailSettingLayout orderDetailSettingLayout;
    /**
     * True while the confirmation layout is shown (order status 2) and false on the entry panel;
     * it selects the top bar text and the map offset sent to the presenter.
     */
    private boolean mIsConfirmView = false;

    private LinearLayout mLLGetOnAddr;
    private TextView mTvGetOnAddr;
    private LinearLayout mLLSendAirportInfo;
    private RelativeLayout mRlFlightNumberInfo;
    private TextView mTvFilghtNumber;
    private TextView mTvFlightArrTips;
    private TextView mTvDeleteFlightNumber;

    //限制场景相关
    private Button btnLimitNext;
    /**
     * Fixed-route endpoints built from scene data in updateSceneSpecialCarUi and handed to the
     * presenter.
     */
    private PoiInfoBean limitedStartAddress, limitedEndAddress;
    private LinearLayout homeLimitedAddressView;
    private TextView homeBeginAddressLimited, homeEndAddressLimited;
    /**
     * Set once a scene with lineLimit 1 supplies both addresses; it makes order status 1 bring
     * back the fixed-route panel instead of the normal entry panel.
     */
    private boolean isLimitedLine = false;

    public SubAirPortCarpoolSendFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_carpool_send_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        homeLimitedAddressView = (LinearLayout) findViewById(R.id.home_limited_address_view);
        homeBeginAddressLimited = (TextView) findViewById(R.id.home_begin_address_limited);
        homeEndAddressLimited = (TextView) findViewById(R.id.home_end_address_limited);

        btnLimitNext = (Button) findViewById(R.id.btn_limit_next);
        btnLimitNext.setEnabled(true);

        mLLSendAirportInfo = (LinearLayout) findViewById(R.id.ll_send_airport_info);
        mRlFlightNumberInfo = (RelativeLayout) findViewById(R.id.rl_flight_number_info);
        mTvFilghtNumber = (TextView) findViewById(R.id.tv_flight_number);
        mTvFlightArrTips = (TextView) findViewById(R.id.tv_flight_arr_tips);
        mTvDeleteFlightNumber = (TextView) findViewById(R.id.tv_delete_flight_number);
        mLLGetOnAddr = (LinearLayout) findViewById(R.id.ll_get_on_addr);
        mTvGetOnAddr = (TextView) findViewById(R.id.tv_get_on_addr);

        // The confirm layout owns the location button, the order info, the setting layout and the
        // submit button, so these references can only be taken after the layout itself is found.
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_send_confirm_order_layout);
        subSendConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subSendConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        orderDetailSettingLayout = mHqOrderConfirmLayout.getCarPoolOrderDetailSettingLayout();
        btnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        btnCommitOrder.setText(R.string.home_submit_order_text);

        initElevation();
    }

    private void initElevation( ) {
        ViewCompat.setElevation(mLLSendAirportInfo, getResources().getDimension(R.dimen.dimen4));

    }

    @Override
    protected void initObjects() {
        // Requires the parent to be a SubContainerFragment, otherwise the cast fails. The
        // presenter receives orderDetailSettingLayout here, so findViews must already have run or
        // it gets null.
        userSceneDetailsData = ((SubContainerFragment)getParentFragment()).getSceneDetailsData();
        mSendPresenter = new SubAirPortCarpoolSendPresenter(this,orderDetailSettingLayout,getChildFragmentManager(),userSceneDetailsData);
        initUseCarChoiceTimeDialog();

    }

    private void initUseCarChoiceTimeDialog() {
        // Only the section picker is guarded, so it keeps its listener and state across calls; the
        // taxi picker below is rebuilt on every call.
        if(mHqSectionDatePickerDialog == null) {
            mHqSectionDatePickerDialog = HqSectionDatePickerDialog.newInstance();
            mHqSectionDatePickerDialog.setOnSelectedListener(new HqSectionDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date startDate, Date selectedDate) {
                    // Both pickers report the chosen date to the same presenter method, so which
                    // picker opened makes no difference downstream.
                    mSendPresenter.handUseCarTime(selectedDate);
                }
            });
        }
        mDatePickerDialog = TaxiDatePickerDialog.newInstance();
        mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
            @Override
            public void onSelected(Date startDate, Date selectedDate) {
                mSendPresenter.handUseCarTime(selectedDate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onPause();
        }
    }

    @Override
    protected void initData() {
        // Asks the presenter to load its airport data; this needs initObjects to have created
        // mSendPresenter first.
        mSendPresenter.initAirportsEntity();
    }

    @Override
    protected void setListener() {
        // Every click stream uses throttleFirst of one second, so several taps inside one second
        // produce a single call. Here that keeps a double tap from submitting the order twice.
        // Subscriptions are registered through addSubscribe.
        addSubscribe(RxView.clicks(btnCommitOrder).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mSendPresenter != null) {
                    mSendPresenter.clickCommitOrder();
                }
            }
        }));
        addSubscribe(RxView.clicks(subSendConfirmLocation).throttleFirst(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mSendPresenter != null) {
                    // Passes the confirm layout's measured height so the presenter can offset the
                    // map center by the panel that covers it.
                    mSendPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                }
            }
        }));

        addSubscribe(RxView.clicks(mTvGetOnAddr).throttleFirst(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mSendPresenter != null) {
                    mSendPresenter.clickChoiceGetOnAddr(getContext());
                }
            }
        }));

        addSubscribe(RxView.clicks(mRlFlightNumberInfo).throttleFirst(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mSendPresenter != null) {
                    mSendPresenter.clickChoiceFlight(getContext());
                }
            }
        }));

        addSubscribe(RxView.clicks(mTvDeleteFlightNumber).throttleFirst(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Unlike the other handlers this one is not null-checked; clearFlightNum
                // dereferences mSendPresenter directly.
                clearFlightNum();
            }
        }));

        //限制场景相关
        addSubscribe(RxView.clicks(btnLimitNext).throttleFirst(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mSendPresenter != null) {
                    mSendPresenter.updateOrderLimitedDetailLayoutUI();
                }
            }
        }));

        // Runs after the listeners are wired; it may swap the normal entry panel for the
        // fixed-route panel before the user enters anything.
        updateSceneSpecialCarUi(userSceneDetailsData);
    }

    public void clearFlightNum() {
        mSendPresenter.clearFlightNum();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initGetOnAddr() {

    }

    /**
     * Sets the hint before the text so an empty address still shows guidance; the SpannableString
     * overload below does the same for styled text.
     */
    @Override
    public void updateGetOnAddrUI(String getOnAddr, String hintText) {
        mTvGetOnAddr.setHint(hintText);
        mTvGetOnAddr.setText(getOnAddr);
    }

    @Override
    public void updateGetOnAddrUI(SpannableString getOnAddr, String hintText) {
        mTvGetOnAddr.setHint(hintText);
        mTvGetOnAddr.setText(getOnAddr);
    }

    /**
     * With a flight number present the hint is cleared and the delete control is shown; with an
     * empty or null number the hint stays and the delete control is removed from the layout.
     */
    @Override
    public void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrTips) {
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        mTvFilghtNumber.setHint(R.string.home_reception_input_flight_num);
        mTvFilghtNumber.setText(flightNum);
        mTvFlightArrTips.setText(flightArrTips);
        if(!TextUtils.isEmpty(flightNum)) {
            mTvFilghtNumber.setHint("");
            mTvDeleteFlightNumber.setVisibility(View.VISIBLE);
            hqMapReceiverEventBusBean.pickUpFlag = false;
        }else {
            mTvDeleteFlightNumber.setVisibility(View.GONE);
            hqMapReceiverEventBusBean.pickUpFlag = true;
        }
    }

    public boolean isLimitedLine() {
        return isLimitedLine;
    }

    /**
     * Acts only for scenes whose templateId is 2 and leaves the UI unchanged otherwise, including
     * when the data is null. With lineLimit 1 and both addresses present, the fixed-route panel
     * replaces the entry panel and the endpoints are passed to the presenter. Every other case
     * shows the entry panel and clears the presenter's limited endpoints.
     */
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData userSceneDetailsData) {
        if (userSceneDetailsData == null || userSceneDetailsData.templateId != 2)
            return;

        if (userSceneDetailsData.lineLimit == 1) {
            // For example, lineLimit 1 with a start address but an empty end address takes this
            // branch, so the route is treated as open rather than half-fixed.
            if (TextUtils.isEmpty(userSceneDetailsData.startAddress) || TextUtils.isEmpty(userSceneDetailsData.endAddress)) {
                mLLSendAirportInfo.setVisibility(View.VISIBLE);
                homeLimitedAddressView.setVisibility(View.GONE);
                mSendPresenter.setLimitedStartAddress(null);
                mSendPresenter.setLimitedEndAddress(null);
            } else {
                mLLSendAirportInfo.setVisibility(View.GONE);
                homeLimitedAddressView.setVisibility(View.VISIBLE);

                homeBeginAddressLimited.setText(userSceneDetailsData.startAddress);
                homeEndAddressLimited.setText(userSceneDetailsData.endAddress);

                isLimitedLine = true;

                // Name and address both take the scene's address text; the coordinates come from
                // converting the scene's point value with PaxAppUtils.
                limitedStartAddress = new PoiInfoBean();
                limitedStartAddress.cityId = userSceneDetailsData.startCityId;
                limitedStartAddress.city = userSceneDetailsData.startCityName;
                limitedStartAddress.address = userSceneDetailsData.startAddress;
                limitedStartAddress.name = userSceneDetailsData.startAddress;
                limitedStartAddress.location = PaxAppUtils.convertToLatLng(userSceneDetailsData.startAddressPoint);

                limitedEndAddress = new PoiInfoBean();
                limitedEndAddress.cityId = userSceneDetailsData.endCityId;
                limitedEndAddress.city = userSceneDetailsData.endCityName;
                limitedEndAddress.address = userSceneDetailsData.endAddress;
                limitedEndAddress.name = userSceneDetailsData.endAddress;
                limitedEndAddress.location = PaxAppUtils.convertToLatLng(userSceneDetailsData.endAddressPoint);
                mSendPresenter.setLimitedStartAddress(limitedStartAddress);
                mSendPresenter.setLimitedEndAddress(limitedEndAddress);
            }
        } else {
            mLLSendAirportInfo.setVisibility(View.VISIBLE);
            homeLimitedAddressView.setVisibility(View.GONE);
            mSendPresenter.setLimitedStartAddress(null);
            mSendPresenter.setLimitedEndAddress(null);
        }
    }

    /**
     * Status 1 returns to entry: the confirm layout is hidden and either the fixed-route or the
     * normal panel is shown, depending on isLimitedLine. Status 2 refreshes the quota data, then
     * shows only the confirm layout. Any other status changes no visibility and keeps the previous
     * mIsConfirmView, and the steps after the switch still run with that value.
     */
    @Override
    public void updateOrderDetailLayoutUI(Date orderDate, int orderStatus, PoiInfoBean poiInfoBean) {

        switch (orderStatus) {
            case 1:
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                if (isLimitedLine) {
                    homeLimitedAddressView.setVisibility(View.VISIBLE);
                } else {
                    mLLSendAirportInfo.setVisibility(View.VISIBLE);
                }
                mIsConfirmView = false;
                break;
            case 2:
                mSendPresenter.updateCompanyQuotaLimitData();
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                homeLimitedAddressView.setVisibility(View.GONE);
                mLLSendAirportInfo.setVisibility(View.GONE);
                mIsConfirmView = true;
                break;
        }
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }

        // Use-car data is filled in before the presenter is told about the page change, so the
        // confirm panel already has content.
        if (mIsConfirmView) {
            if (mSendPresenter != null) {
                orderDetailSettingLayout.fillUseCarData(orderDate);
                // A zero-delay post defers the height read until the queued layout pass has
                // measured the now-visible layout; read at once, it could give a stale height.
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int mapViewOffset = mHqOrderConfirmLayout.getMeasuredHeight();
                        if (mSendPresenter != null) {
                            mSendPresenter.notifyPageStatueChange(mIsConfirmView, mapViewOffset);
                        }
                    }
                }, 0);
            }
        } else {
            if (mSendPresenter != null) {
                // The entry panel gives no map offset, so 0 is sent.
                mSendPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean bean) {
        // Sends the chosen pickup point to map listeners on the default EventBus, tagged with
        // event type 7.
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        hqMapReceiverEventBusBean.eventType = 7;
        hqMapReceiverEventBusBean.mBeginPoiInfo = bean;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    /**
     * The section picker is used when the scene has quick time slots. Otherwise the taxi picker
     * opens, limited by the scene's date window unless that window has already ended. A picker
     * that is already showing is never shown again.
     */
    @Override
    public void showUseCarChoiceTimeDialog(Date selectedDate) {

        if (userSceneDetailsData.quickTime != null && userSceneDetailsData.quickTime.size() > 0) {
            if (!mHqSectionDatePickerDialog.isShowing()) {
                mHqSectionDatePickerDialog.setQuickTimeList(userSceneDetailsData.quickTime);
                // The section picker receives the scene's full window (start and end date and
                // time) and its reserveTime, with a five-minute step.
                mHqSectionDatePickerDialog.setStartTimeAndEndTime(7, userSceneDetailsData.startDate, userSceneDetailsData.startTime, userSceneDetailsData.endDate, userSceneDetailsData.endTime, userSceneDetailsData.reserveTime);
                mHqSectionDatePickerDialog.setMinuteStep(5);
                mHqSectionDatePickerDialog.show(getChildFragmentManager(), "mHqSectionDatePickerDialog");
            }
        } else {
            // Dates are cut to yyyy-MM-dd so only the day is compared. When
            // leftSmallRightDate(endDate, today) is true, a toast says the scene is out of service
            // and no picker opens.
            if (!TextUtils.isEmpty(userSceneDetailsData.endDate)) {
                Date endDate = TimeFormatUtils.parseStringToDate(userSceneDetailsData.endDate, "yyyy-MM-dd");
                Date currentDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
                if (TimeFormatUtils.leftSmallRightDate(endDate, currentDate)) {
                    showToast(R.string.current_scene_is_out_of_service_txt);
                    return;
                }
            }
            if (!mDatePickerDialog.isShowing()) {
                // When the start and end dates match and the start and end times match, the window
                // is a single moment. The picker is then pinned to that moment with no default
                // selection, and the minute step below is not applied.
                if (!TextUtils.isEmpty(userSceneDetailsData.startDate) && !TextUtils.isEmpty(userSceneDetailsData.endDate)
                        && !TextUtils.isEmpty(userSceneDetailsData.startTime) && !TextUtils.isEmpty(userSceneDetailsData.endTime)
                        && userSceneDetailsData.startDate.equals(userSceneDetailsData.endDate) && userSceneDetailsData.startTime.equals(userSceneDetailsData.endTime)) {
                    Date date = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.startDate,userSceneDetailsData.startTime);
                    mDatePickerDialog.setShowDays(7);
                    mDatePickerDialog.setSameDayDate(date);
                    mDatePickerDialog.setDefaultSelectDate(null);
                    mDatePickerDialog.show(getChildFragmentManager(),"dataPicker");
                }else {
                    // With all four limits empty the window is open: it starts at the presenter's
                    // order begin time and has no end date.
                    if(TextUtils.isEmpty(userSceneDetailsData.startDate) && TextUtils.isEmpty(userSceneDetailsData.startTime)
                            && TextUtils.isEmpty(userSceneDetailsData.endDate) && TextUtils.isEmpty(userSceneDetailsData.endTime)) {
                        mDatePickerDialog.setStartDate(mSendPresenter.getOrderBeginTime());
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(null);
                    }else {
                        // Otherwise the helper turns the limits and reserveTime into a window: a
                        // returned list [a, b] gives start a and end b. A null list or one with
                        // fewer than two entries is treated as out of service.
                        List<Date> dateList = TimeFormatUtils.getPreciselyLimitedTime(userSceneDetailsData.startDate, userSceneDetailsData.startTime,
                                userSceneDetailsData.endDate,userSceneDetailsData.endTime,userSceneDetailsData.reserveTime);
                        if (dateList == null || dateList.size() < 2)
                        {
                            showToast(R.string.current_scene_is_out_of_service_txt);
                            return;
                        }
                        mDatePickerDialog.setStartDate(dateList.get(0));
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(dateList.get(1));
                    }
                    mDatePickerDialog.setMinuteStep(5);
                    // Preselects the date passed in by the caller, which may be the user's
                    // previous choice.
                    mDatePickerDialog.setDefaultSelectDate(selectedDate);
                    mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
                }
            }
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // Accept hands the retry to the presenter; cancel only closes the dialog.
        SYDialogUtil.showMsgDialog(getContext(),R.string.txt_tip,getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mSendPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showEstimateInfo(String price, String coupon,String adString) {
        // The submit button is enabled only when an estimate arrives; clearing an estimate, an
        // estimate error or a car-type load error disables it.
        btnCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String price, String coupon,String adString) {
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {

    }

    @Override
    public void showLoadCarTypeError() {
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        mSendPresenter.changePayType();
    }

    @Override
    public void estimateInProgress(boolean isInProgress) {
        // Only disables the button; a false value leaves it as it is, and enabling waits for
        // showEstimateInfo.
        if (isInProgress) {
            btnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        // Clickability is separate from the enabled state, so the presenter can block taps without
        // changing how the button looks.
        btnCommitOrder.setClickable(canClick);
    }


    @Override
    public void isShowThirdParty(boolean isShow) {
        orderDetailSettingLayout.isShowThirdParty(isShow);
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
        // The host activity must implement the listener; any other host fails here at attach time.
        if (context instanceof OnSubContainFragmentInteractionListener) {
            mListener = (OnSubContainFragmentInteractionListener)context;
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
        // When the host switches tabs, the top bar is set again to match this screen's current
        // state.
        if(mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView  ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        // Closing the confirm view is left to the presenter's back handling instead of switching
        // panels here.
        mSendPresenter.clickBackBtn();
    }

    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams pageParams) {
        // Stored first so getCouponId sees the new coupon. pageParams must not be null while a
        // presenter exists, since its contact is read at once.
        mSubCurrPageParams = pageParams;
        if(mSendPresenter != null) {
            mSendPresenter.onSelectContactResult(pageParams.selectContact);
            mSendPresenter.updateOwnerCircleMap();
        }
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        mSendPresenter.handCommitOrderSucessResult(orderResult);
    }

    @Override
    public void showCommitError(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Re-enabled after a failed commit so the user can try again; a blank message shows no
        // toast.
        btnCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String msg) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.luggage_id_know,
                R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // The acknowledge button opens the project ID editor for a result under
                        // EDIT_PROJECT_ID; cancel only closes the dialog.
                        HqProjectIdEditActivity.start(getActivity(),"", RequestCodeForResult.EDIT_PROJECT_ID, false);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLuggageAlert(String msg) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.luggage_id_know,
                R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // The acknowledge button opens luggage selection with request value 159;
                        // cancel only closes the dialog.
                        ChooseLuggageActivity.start(getContext(),159);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showAccountNoMoney(String msg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showCanNotSelectDriver(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        // Accept runs the caller's submit action and then closes the dialog; cancel closes it
        // without submitting.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        submitRun.run();
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoadingDialog() {
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        mSendPresenter.startDispatchOrderActivity(orderResult);
    }

    @Override
    public void refreshPayFlag() {
        mSendPresenter.refreshPayFlag();
    }

    public CarTypeResponse.CarType getCurrCarType() {
        return mSendPresenter.getCurrCarType();
    }

    @Override
    public boolean isThirdParty() {
        return orderDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public String getCouponId() {
        // Returns the container's trip coupon ID, or the literal "1" before any page parameters
        // have arrived.
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return mSendPresenter != null ? mSendPresenter.getStartAddressPoiInfo() : null;
    }

    @Override
    public void showCarPoolChangeDialog(final OrderBaseBean baseBean) {
        // baseBean must be an OrderAirPlaneBean, or the cast on accept throws. Accept sets service
        // type 5 and sends the order back through the presenter as a normal order; cancel leaves
        // the order unsent.
        SYDialogUtil.showMsgDialog(getContext(),R.string.txt_tip,getString(R.string.hq_order_do_not_request_carpool_send_tio),
                R.string.hq_carpool_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        OrderAirPlaneBean orderAirPlaneBean = (OrderAirPlaneBean) baseBean;
                        orderAirPlaneBean.setServiceType(5);
                        mSendPresenter.changeCarPoolToNormalSubmitOrder(orderAirPlaneBean);
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
}
