/*
 * Shows the airport pickup ordering screen as the view side of CustomerAirPortPickUpContract,
 * while CustomerAirPortPickUpPresenter holds the booking logic. The fragment finds its views, most
 * of them inside the order confirm card, and builds the presenter from that card's detail setting
 * layout and the parent's scene data. It forwards taps to the presenter, and the presenter calls
 * back into the view methods to redraw the flight, drop-off and landing-time fields, toggle the
 * submit button and show dialogs. Map changes are posted as HqMapReceiverEventBusBean on the
 * default EventBus. The mIsConfirmView and detailSettingLayoutTimeViewFlag fields carry state
 * between the presenter's callbacks.
 */
package com.valmetor.gbpassenger.home.customer.airport.pickup;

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
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerChildListener;
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerFragment;
import com.valmetor.gbpassenger.home.customer.customerContainer.OnCustomerContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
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
 * Also takes tab and confirm-view callbacks from the customer container through
 * CustomerContainerChildListener.
 */
public class CustomerAirPortPickUpFragment extends BaseFragmentWithUIStuff implements
        CustomerAirPortPickUpContract.IPickUpView, View.OnClickListener, CustomerContainerChildListener {

    private ImageView subPickupConfirmLocation;
    private Button mBtnCommitOrder;
    private LinearLayout subPickupConfirmOrderInfo;
    private OrderDetailSettingLayout mOrderDetailSettingLayout;
    private OnCustomerContainFragmentInteractionListener mListener;
    private RelativeLayout mRlFightInfo;
    private LinearLayout mLLGetOutAddrAndFallGround;
    private PickLocationLayout mPickLocationLayout;
    // 降机后时间
    private TextView mTvFallGround;
    //用来区分是否显示降机后时间
    private boolean detailSettingLayoutTimeViewFlag = true;
    // 分割线
    private View mVVerticalLine;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    /**
     * Set to true only by status 2 in updateOrderDetailLayoutUI and to false by status 1. It picks
     * the top bar text and the value passed to notifyPageStatueChange.
     */
    private boolean mIsConfirmView = false;
    /**
     * Stays null until updateCurrentSelectPageParams runs, so the three getters below fall back to
     * fixed defaults.
     */
    private SubCurrPageParams mSubCurrPageParams;
    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;//机场接机选择降机后时间dialog
    /**
     * Comes from the parent container in initObjects and is handed to the presenter at
     * construction.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    private CustomerAirPortPickUpContract.IPickUpPresenter mReceptionPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_pickup_airport;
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
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_pickup_confirm_order_layout);
        // These four views come from the confirm card rather than the fragment root, so they show
        // and hide with mHqOrderConfirmLayout.
        subPickupConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subPickupConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        mOrderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        mBtnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        mBtnCommitOrder.setText(R.string.home_submit_order_text);
        initElevation();
    }

    /**
     * Raises the flight info bar by the dimen4 dimension so it casts a shadow over the map.
     */
    private void initElevation() {
        // fightInfo 距离阴影延伸距离
        float fightInfoShadowDistance = getResources().getDimension(R.dimen.dimen4);
        ViewCompat.setElevation(mRlFightInfo, fightInfoShadowDistance);
    }

    @Override
    protected void initObjects() {
        // The cast assumes this fragment is hosted by CustomerContainerFragment; under any other
        // parent it throws ClassCastException.
        userSceneDetailsData = ((CustomerContainerFragment) getParentFragment()).getSceneDetailsData();
        // 初始化接机 presenter
        mReceptionPresenter = new CustomerAirPortPickUpPresenter(this, mOrderDetailSettingLayout,
                userSceneDetailsData, getChildFragmentManager());

        // Must come after the presenter is built, because setting up the dialog already pushes the
        // default time into the presenter.
        initReceptionChoiceTimeDialog();
    }

    /**
     * 降机后时间
     */
    private void initReceptionChoiceTimeDialog() {
        // The first entry of the resource array is the default landing-offset choice. An empty
        // array would make get(0) throw.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        // The flag is true for defaults set by code, here and in updateReceptionChoiceTimeData,
        // and false for a user pick in the listener below.
        mReceptionPresenter.setSelectedTime(data.get(0), true);
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        mReceptionChoiceTimeDialog.setSelectedTime(data.get(0));
        mReceptionChoiceTimeDialog.setData(data);
        // A pick in the dialog goes only to the presenter; the label changes only when the
        // presenter calls updateReceptionChoiceTimeUI.
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String selectedData) {
                mReceptionPresenter.setSelectedTime(selectedData, false);
            }
        });
    }

    /**
     * 更新降机后时间dialog的数据
     */
    @Override
    public void updateReceptionChoiceTimeData(String firstTime, List<String> receptionChoiceTimeData) {
        // The presenter and the dialog both get the new first value, so the default and the
        // highlighted choice agree.
        mReceptionPresenter.setSelectedTime(firstTime, true);
        // The dialog exists only after initObjects, so an earlier call updates just the presenter.
        if (mReceptionChoiceTimeDialog != null) {
            mReceptionChoiceTimeDialog.setSelectedTime(firstTime);
            mReceptionChoiceTimeDialog.setData(receptionChoiceTimeData);
        }
    }

    /* 判断当前是否为代人用车  */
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

    /* 获取优惠券id  */
    @Override
    public String getCouponId() {
        // When no page params have arrived yet, the defaults are coupon id "1", show-third-car 1
        // and navigation type 0.
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }

    /* 获取是否展示第三方用车  */
    @Override
    public int getShowThirdCar() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.showThirdCar : 1;
    }

    @Override
    public int getNavigationType() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.navigationType : 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvFallGround.setOnClickListener(this);
        mBtnCommitOrder.setOnClickListener(this);
        // 点击定位按钮
        addSubscribe(RxView.clicks(subPickupConfirmLocation)
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 回归地图位置
                        if (mReceptionPresenter != null) {
                            // The card's measured height goes along so the presenter can centre
                            // the map above the card.
                            mReceptionPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceFlight(getContext());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginRightDelLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        clearFlightNum();
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceWayPointAddr(getContext());
                        }
                    }
                }));

        // Unlike the way-point row tap above, this add-button path has no throttle, so quick
        // repeated taps each reach the presenter.
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (mReceptionPresenter != null) {
                    mReceptionPresenter.clickChoiceWayPointAddr(getContext());
                }
            }
        });

        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceGetOutAddr(getContext());
                        }
                    }
                }));
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views registered with this listener; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.btn_commit_order:
                // 提交订单
                mReceptionPresenter.clickCommitOrder();
                break;

            case R.id.rl_flight_number_info:
                // 选择航班号
                mReceptionPresenter.clickChoiceFlight(getContext());
                break;

            case R.id.tv_delete_flight_number:
                // 清空输入的航班号
                clearFlightNum();
                break;

            case R.id.tv_fall_ground:
                // 点击降机后n分钟选择
                mReceptionPresenter.clickFallGroundAfterTime();
                break;

            default:
                break;
        }
    }

    public void clearFlightNum() {
        mReceptionPresenter.clearFlightNum();
    }

    @Override
    public void showReceptionChoiceTimeDialog(String selectedTime) {
        // The isShowing check keeps a second tap from stacking another copy of the dialog.
        if (mReceptionChoiceTimeDialog != null && !mReceptionChoiceTimeDialog.isShowing()) {
            mReceptionChoiceTimeDialog.setSelectedTime(selectedTime);
            // The tag names this dialog inside the fragment manager returned by
            // getFragmentManager.
            mReceptionChoiceTimeDialog.show(getFragmentManager(), "reception_choice_time_dialog");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // The positive button dismisses and then asks the presenter to go on with another driver.
        // The negative button only dismisses.
        SYDialogUtil.showNoCancel(getContext(),
                R.string.txt_tip, getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept,
                R.string.common_security_alert_negative_btn,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        mReceptionPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * The presenter calls this to show or hide the landing-time row.
     */
    @Override
    public void setFallTimeViewDisplay(boolean isShow) {
        if (mLLGetOutAddrAndFallGround != null) {
            mLLGetOutAddrAndFallGround.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // The flag is kept even when the row is null. Status 2 in updateOrderDetailLayoutUI later
        // reads it to decide whether the detail layout shows its time selector.
        detailSettingLayoutTimeViewFlag = isShow;
    }

    /**
     * Redraws the origin field from the flight data, then tells the map about it.
     */
    @Override
    public void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrTips) {
        // One event object is filled in across both branches and posted once at the end.
        HqMapReceiverEventBusBean hqMapReceiverEventBeanBeen = new HqMapReceiverEventBusBean();
        //航班信息
        mPickLocationLayout.setBeginHintLocationText(R.string.home_reception_input_flight_num);
        mPickLocationLayout.setBeginLocationText(flightNum);
        mPickLocationLayout.setBeginLocationRightTipsText(flightArrTips);
        // A non-empty flight number shows the delete button, the landing-time row and the flight
        // view, and clears the hint. An empty one hides all of these. The divider is hidden either
        // way.
        if (!TextUtils.isEmpty(flightNum)) {
            //已输入航班号，清空航班号提示语
            mPickLocationLayout.setBeginHintLocationText("");
            //起点航班号输入框显示删除键
            mPickLocationLayout.setStartAddressDelViewShow(true);
            //降机后几分钟
            mLLGetOutAddrAndFallGround.setVisibility(View.VISIBLE);
            mPickLocationLayout.setFlightViewShow(true);
            mVVerticalLine.setVisibility(View.GONE);
            // pickUpFlag is false once a flight is entered and true when the field is empty.
            hqMapReceiverEventBeanBeen.pickUpFlag = false;

        } else {
            //起点航班号输入框隐藏删除键
            mPickLocationLayout.setStartAddressDelViewShow(false);
            //降机后几分钟
            mLLGetOutAddrAndFallGround.setVisibility(View.GONE);
            mPickLocationLayout.setFlightViewShow(false);
            mVVerticalLine.setVisibility(View.GONE);
            hqMapReceiverEventBeanBeen.pickUpFlag = true;
        }
        // Both branches end here so the way-point row is refreshed after any flight change.
        mPickLocationLayout.setWayPointDisp();
        // EventBus delivers the bean to every subscriber registered on the default bus for this
        // type. The eventType and currentServiceType numbers are passed unchanged.
        hqMapReceiverEventBeanBeen.eventType = 8;
        // Takes the start point from the presenter. The start point is null only if the presenter
        // is not built yet.
        hqMapReceiverEventBeanBeen.mBeginPoiInfo = getStartAddressPoiInfo();
        hqMapReceiverEventBeanBeen.currentServiceType = 2;
        EventBus.getDefault().post(hqMapReceiverEventBeanBeen);
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean startAddressPoiInfo) {
        HqMapReceiverEventBusBean hqMapReceiverEventBeanBeen = new HqMapReceiverEventBusBean();
        // Unlike the flight update, this event sends only the given start point with its own event
        // type and sets no pickUpFlag.
        hqMapReceiverEventBeanBeen.eventType = 7;
        hqMapReceiverEventBeanBeen.mBeginPoiInfo = startAddressPoiInfo;
        hqMapReceiverEventBeanBeen.currentServiceType = 2;
        EventBus.getDefault().post(hqMapReceiverEventBeanBeen);
    }

    @Override
    public void showWayPointLocationText(String addr) {
        mPickLocationLayout.setWayPointLocationText(addr);
    }

    @Override
    public void showWayLocationHintText(String addr) {
        mPickLocationLayout.setWayPointHintLocationText(addr);
    }

    @Override
    public void resetWayPointStatus(boolean enableAddWayPoint) {
    }

    @Override
    public void isFirstSetFlightInfo(boolean isFirstSetFlightInfo) {
    }

    @Override
    public void updateGetOutAddrUI(String addr) {
        mPickLocationLayout.setEndLocationText(addr);
    }

    /**
     * Writes the landing-offset label and colours the part between its first and last space.
     */
    @Override
    public void updateReceptionChoiceTimeUI(String selectedTime) {
        // Puts the selected time into the format string before the spaces are searched.
        String str = getString(R.string.airport_fall_ground_after_time, selectedTime);
        SpannableStringBuilder spStr = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.vf03b35));
        // The span runs from the first space up to, but not including, the last one. For a text
        // like "after 30 min" that is indexes 5 to 8, which colours " 30". The text needs a space,
        // since indexOf returns -1 otherwise.
        spStr.setSpan(colorSpan, str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvFallGround.setText(spStr);
    }

    @Override
    public void updateOrderDetailLayoutUI(int status, PoiInfoBean startAddressPoiInfo) {

        // Status 1 hides the confirm card and shows the flight bar. Status 2 does the reverse. Any
        // other status leaves views and mIsConfirmView unchanged, but the top bar and the
        // presenter are still notified below.
        switch (status) {
            case 1:
                //附近车
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                mRlFightInfo.setVisibility(View.VISIBLE);
                mIsConfirmView = false;
                break;
            case 2:
                // The company quota data is refreshed each time the view enters the car-selection
                // state.
                mReceptionPresenter.updateCompanyQuotaLimitData();
                //选车状态
                mOrderDetailSettingLayout.showSelectTime(detailSettingLayoutTimeViewFlag);
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                mRlFightInfo.setVisibility(View.GONE);
                mIsConfirmView = true;
                break;
            default:
                break;
        }

        // The top bar shows the confirm text while the card is up and the normal text otherwise.
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }


        if (mIsConfirmView) {
            if (mReceptionPresenter != null) {
                // Copies the landing-time label text, already styled, into the detail layout.
                mOrderDetailSettingLayout.fillPickUpUseCarData(mTvFallGround.getText());

                // 等页面 layout 完后再获取订单卡片高度
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int orderCardHeight = mHqOrderConfirmLayout.getMeasuredHeight();

                        // Checked again because the presenter is read later, when the queued
                        // runnable runs.
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.notifyPageStatueChange(mIsConfirmView, orderCardHeight);
                        }
                    }
                }, 0);
            }
        } else {
            if (mReceptionPresenter != null) {
                // With the card hidden, a height of 0 is reported so the map needs no offset.
                mReceptionPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }
    }

    /**
     * 显示子界面预估信息
     */
    @Override
    public void showEstimateInfo(String startPrice, String subPrice, String color) {
        mBtnCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String startPrice, String subPrice, String color) {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentSelectCar) {
        //加载车型数据成功
    }

    @Override
    public void showLoadCarTypeError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData data) {
        mReceptionPresenter.changePayType();
    }

    /* 预估请求是否执行  */
    @Override
    public void estimateInProgress(boolean isInProgress) {
        if (isInProgress) {
            mBtnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean enable) {
        // Clickable is a separate state from enabled, so this does not undo the setEnabled calls
        // elsewhere.
        mBtnCommitOrder.setClickable(enable);
    }

    /* 是否展示代人用车  */
    @Override
    public void isShowThirdParty(boolean isShow) {
        mOrderDetailSettingLayout.isShowThirdParty(isShow);
    }

    /* 城市切换回调  */
    @Override
    public void onCityChange(CityInfo cityInfo, String oldCityName, String oldCityId) {

    }

    @Override
    public void onResumeToFront() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the interaction listener; otherwise attaching fails
        // with a RuntimeException.
        if (context instanceof OnCustomerContainFragmentInteractionListener) {
            mListener = (OnCustomerContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no reference to the old activity is kept after detach. Every use of
        // mListener checks for null.
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int lastId, int id) {
        // Switching tabs restores the top bar text that matches the current card state.
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        mReceptionPresenter.clickBackBtn();
    }

    /**
     * The params are stored before the presenter check, so the getters see them even if the
     * presenter is missing.
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams params) {
        mSubCurrPageParams = params;
        if (mReceptionPresenter != null) {
            // 通讯录选择联系人回调
            mReceptionPresenter.onSelectContactResult(params.selectContact);
        }
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        mReceptionPresenter.handCommitOrderSucessResult(orderResult);
    }

    @Override
    public void showCommitError(String des) {
        if (!TextUtils.isEmpty(des)) {
            showToast(des);
        }
        // The submit button is enabled again after any failure, whether or not there is a message,
        // so the user can retry.
        mBtnCommitOrder.setEnabled(true);
    }

    /* 跳转到项目ID填写页面  */
    @Override
    public void showProjectIdAlert(String desc) {
        SYDialogUtil.showDialog(getActivity(), desc, R.string.project_id_know, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        //跳转到项目ID填写界面,传入类型
                        HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showAccountNoMoney(String errorMessage) {
    }


    /* 显示账户提示  */
    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void showCanNotSelectDriver(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    @Override
    public void showAlertDriverPay(final String desc, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), desc, R.string.home_app_accept, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        // The submit action runs before the dialog is dismissed, and only on the
                        // accept button.
                        submitRun.run();
                        dialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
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
        mReceptionPresenter.startDispatchOrderActivity(orderResult);
    }

    @Override
    public void refreshPayFlag() {
        mReceptionPresenter.refreshPayFlag();
    }


    /* 是否已经输入航班  */
    public boolean isExistFlightInfo() {
        // A flight counts as entered whenever the origin text view is not empty.
        return !TextUtils.isEmpty(mPickLocationLayout.getBeginLocationTv().getText().toString());
    }

    public CarTypeResponse.CarType getCurrCarType() {
        // Returns null until the presenter exists, as getStartAddressPoiInfo does.
        return mReceptionPresenter != null ? mReceptionPresenter.getCurrCarType() : null;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return mReceptionPresenter != null ? mReceptionPresenter.getStartAddressPoiInfo() : null;
    }
}
