/*
 * Drives the "send to airport" booking screen. It binds the layout's views, sends taps and dialog
 * picks to a SendContract2.ISendPresenter (a SendPresenter2), and turns the presenter's view
 * callbacks into visibility, text, enabled-state and dialog changes. The screen has two modes: an
 * airport-info panel for picking time and addresses, and a settings panel with a commit button.
 * Calls that involve the map or the pickup point go to the parent fragment when it is an
 * AirPortFragment; under any other parent they do nothing. The presenter is built in initObjects
 * and read by almost every other method, so it must exist before listeners fire or dialogs are
 * wired.
 */
package com.valmetor.gbpassenger.home.airport.send;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.airport.AirPortFragment;
import com.valmetor.gbpassenger.home.airport.widget.AirportTerminalDialog;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.main.MainActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Plays three roles: the click handler for its own views, the view side of the send contract, and
 * a child of the city/navigation container that receives city and navigation events.
 */
public class SendFragment2 extends BaseFragmentWithUIStuff implements View.OnClickListener, SendContract2.ISendView, ContainerChildListener {

    private LinearLayout mLLSendAirportInfo;
    private TextView mTvChoiceUseTime;
    private TextView mTvGetOnAddr;
    private TextView mTvGetOutAddr;
    private ImageView mIvVoiceBtn;
    private OrderDetailSettingLayout mOrderDetailSettingLayout;
    private Button mBtnCommitOrder;

    /**
     * Built once in initObjects and shown or dismissed again and again; the presenter is its
     * listener for selections and for the title button.
     */
    private AirportTerminalDialog mAirportTerminalDialog;
    private SendContract2.ISendPresenter mSendPresenter;
    /**
     * Its listener forwards only the picked date to the presenter; the start date it also reports
     * is dropped.
     */
    private TaxiDatePickerDialog mDatePickerDialog;

    public SendFragment2() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_send_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mLLSendAirportInfo = (LinearLayout) findViewById(R.id.ll_send_airport_info);
        mTvChoiceUseTime = (TextView) findViewById(R.id.tv_choice_use_time);
        mTvGetOnAddr = (TextView) findViewById(R.id.tv_get_on_addr);
        mTvGetOutAddr = (TextView) findViewById(R.id.tv_get_out_addr);
        mIvVoiceBtn = (ImageView) findViewById(R.id.iv_voice_btn);
        mOrderDetailSettingLayout = (OrderDetailSettingLayout) findViewById(R.id.order_detail_setting_layout);
        mBtnCommitOrder = (Button) findViewById(R.id.btn_commit_order);
        initElevation();
    }

    private void initElevation() {
        // ViewCompat makes this safe on older platform levels, where setting elevation has no
        // effect instead of failing.
        ViewCompat.setElevation(mLLSendAirportInfo, getResources().getDimension(R.dimen.dimen4));
        ViewCompat.setElevation(mLLSendAirportInfo, getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // Must run before the two dialog setups below, because both register mSendPresenter as a
        // listener; swapping the order would register null.
        mSendPresenter = new SendPresenter2(this, mOrderDetailSettingLayout, getChildFragmentManager());
        initAirportTerminalDialog();
        initUseCarChoiceTimeDialog();
    }

    private void initAirportTerminalDialog() {
        mAirportTerminalDialog = AirportTerminalDialog.newInstance();
        mAirportTerminalDialog.setOnSelectedListener(mSendPresenter);
        mAirportTerminalDialog.setOnTitleCenterBtnClickListener(mSendPresenter);
    }

    private void initUseCarChoiceTimeDialog() {
        mDatePickerDialog = TaxiDatePickerDialog.newInstance();
        mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
            @Override
            public void onSelected(Date startDate, Date selectedDate) {
                // Only selectedDate reaches the presenter, which turns it into the use-car-time
                // text shown through updateUseCarTimeUI.
                mSendPresenter.handUseCarTime(selectedDate);
            }
        });
    }

    @Override
    protected void initData() {
        // Asks the presenter to load the airport list, which comes back through
        // updateAirportTerminalDialogPickerUI and the title callback.
        mSendPresenter.initAirportsEntity();
    }

    @Override
    protected void setListener() {
        // onClick handles only the use-time and commit ids; the voice button falls through to the
        // default branch.
        mTvChoiceUseTime.setOnClickListener(this);
        mTvGetOnAddr.setOnClickListener(this);
        mTvGetOutAddr.setOnClickListener(this);
        mIvVoiceBtn.setOnClickListener(this);
        mBtnCommitOrder.setOnClickListener(this);
        // RxView.clicks installs its own click listener on the view, so it replaces the one set
        // above for the two address views, and their taps go only through these streams.
        addSubscribe(RxView.clicks(mTvGetOnAddr)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            mSendPresenter.clickChoiceGetOnAddr(getContext());
                        }
                    }
                }));
        addSubscribe(RxView.clicks(mTvGetOutAddr)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            // Passes the terminal dialog's current data so the presenter can
                            // decide which airport or terminal to preselect.
                            mSendPresenter.clickChoiceGetOutAddr(mAirportTerminalDialog.getData());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_choice_use_time:
                mSendPresenter.clickChoiceUseCarTime();
                break;
            case R.id.btn_commit_order:
                mSendPresenter.clickCommitOrder();
                break;
        }
    }

    /**
     * 初始化上车点
     */
    @Override
    public void initGetOnAddr() {
        // The pickup point lives on the parent's map, so this only takes effect under an
        // AirPortFragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AirPortFragment) {
            ((AirPortFragment) parentFragment).initGetOnAddr();
        }
    }

    @Override
    public void updateGetOutAddrUI(String getOutAddr) {
        mTvGetOutAddr.setText(getOutAddr);
    }

    @Override
    public void updateUseCarTimeUI(String useCarTime) {
        mTvChoiceUseTime.setText(useCarTime);
    }

    @Override
    public void updateGetOnAddrUI(String getOnAddr, String hintText) {
        // Sets the hint before the text, so the hint shows when getOnAddr is null or empty.
        mTvGetOnAddr.setHint(hintText);
        mTvGetOnAddr.setText(getOnAddr);
    }

    @Override
    public void updateAirportTerminalDialogPickerUI(List<AirportsEntity> mEntities) {
        // The dialog can still be null if the presenter reports airports before initObjects has
        // built it.
        if (mAirportTerminalDialog != null) {
            mAirportTerminalDialog.updateAirportTerminalDialogPickerUI(mEntities);
        }
    }

    @Override
    public void updateAirportTerminalDialogTitleUI(String airportCityName) {
        if (mAirportTerminalDialog != null) {
            mAirportTerminalDialog.updateAirportTerminalDialogTitleUI(airportCityName);
        }
    }

    @Override
    public void updateOrderDetailLayoutUI(int orderStatus, PoiInfoBean poiInfoBean) { // 1: 显示送机信息; 2: 显示订单设置和提交按钮
        // Any status other than 1 or 2 leaves every view as it is, but it is still passed on to
        // the parent below.
        switch (orderStatus) {
            default:
                break;
            case 1:
                mOrderDetailSettingLayout.setVisibility(View.GONE);
                mBtnCommitOrder.setVisibility(View.GONE);
                mLLSendAirportInfo.setVisibility(View.VISIBLE);
                break;
            case 2:
                // In mode 2 the settings layout hides its own time selector; the use time stays as
                // it was picked in mode 1.
                mOrderDetailSettingLayout.showSelectTime(false);
                mOrderDetailSettingLayout.setVisibility(View.VISIBLE);
                mBtnCommitOrder.setVisibility(View.VISIBLE);
                mLLSendAirportInfo.setVisibility(View.GONE);
                break;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AirPortFragment) {
            ((AirPortFragment) parentFragment).setAirPortMode(orderStatus, poiInfoBean);
        }
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean bean) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AirPortFragment) {
            ((AirPortFragment) parentFragment).updateGetOnAddrScreenCenter(bean);
        }
    }

    @Override
    public void showAirportTerminalDialog(AirportsEntity selectedAirportEntiy) {
        // The isShowing check keeps repeated requests from adding the same dialog twice; it is
        // hosted on the fragment's own manager, not the child manager.
        if (mAirportTerminalDialog != null && !mAirportTerminalDialog.isShowing()) {
            mAirportTerminalDialog.setSelectedAirportsEntity(selectedAirportEntiy);
            mAirportTerminalDialog.show(getFragmentManager(), "airport_terminal_dialog");
        }
    }

    @Override
    public void showUseCarChoiceTimeDialog(Date selectedDate) {
        // Shows seven days at five-minute steps, starting from the presenter's earliest allowed
        // order time, with selectedDate preselected.
        if (!mDatePickerDialog.isShowing()) {
            mDatePickerDialog.setShowDays(7);
            mDatePickerDialog.setMinuteStep(5);
            mDatePickerDialog.setStartDate(mSendPresenter.getOrderBeginTime());
            mDatePickerDialog.setDefaultSelectDate(selectedDate);
            mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        SYDialogUtil.showMsgDialog(getContext(),
                R.string.txt_tip,
                getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept,
                R.string.app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        // Dismisses first, then lets the presenter act on accepting another
                        // driver; the cancel action only dismisses.
                        dialog.dismiss();
                        mSendPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void showEstimateInfo(String price, String coupon, String adString) {
        // The commit button is enabled only by a successful estimate or a failed commit; clearing,
        // estimate errors, car-type errors and an estimate in progress all disable it.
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
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType carType) {
    }

    @Override
    public void showLoadCarTypeError() {
        mBtnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData data) {
        // The new PayWayData is not read here; the presenter re-derives the pay type on its own.
        mSendPresenter.changePayType();
    }

    @Override
    public void estimateInProgress(boolean inProgress) {
        // A false value leaves the button as it is, so once an estimate ends the button is enabled
        // only by showEstimateInfo or showCommitError.
        if (inProgress) {
            mBtnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean click) {
        // Changes clickability, not the enabled state, so the button's look does not change when
        // it is blocked.
        mBtnCommitOrder.setClickable(click);
    }

    @Override
    public void isShowThirdParty(boolean showThirdParty) {
    }

    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        if (mSendPresenter != null) {
            // Only cityInfo reaches the presenter; the name and id arguments are not used here.
            mSendPresenter.onCityChange(cityInfo);
        }
    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onNavigationSelected(int oldNavId, int curNavId) {

    }

    @Override
    public void onConfirmViewClose(int navId) {
        // Closing the confirm view counts as a back press, so the presenter can return the screen
        // to its earlier mode.
        mSendPresenter.clickBackBtn();
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        mSendPresenter.handCommitOrderSucessResult(orderResult);
    }

    @Override
    public void showCommitError(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            showToast(notice);
        }
        // Enables the button again after a failed commit so the user can retry, whether or not a
        // notice was shown.
        mBtnCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String projectAlert) {
    }

    @Override
    public void showAccountNoMoney(String privilegeCarTypeName) {
    }

    @Override
    public void showAccountHasPostPayOrder() {
    }

    @Override
    public void showCanNotSelectDriver(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            showToast(notice);
        }
    }

    @Override
    public void showAlertDriverPay(String notice, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(),
                notice,
                R.string.home_app_accept,
                R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        // On accept, runs the caller's submit action before dismissing; cancel
                        // dismisses without submitting.
                        submitRun.run();
                        dialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }
        );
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
        // Starting the dispatch screen is left to the presenter, which holds the order context.
        mSendPresenter.startDispatchOrderActivity(orderResult);
    }

    @Override
    public void refreshPayFlag() {
        mSendPresenter.refreshPayFlag();
    }

    public void setGetOnAddr(PoiInfoBean poiInfoBean) {
        // Public entry point for the hosting screen to pass in a pickup point, for example after
        // the map moves.
        mSendPresenter.handGetOnAddr(poiInfoBean);
    }

    public CarTypeResponse.CarType getCurrCarType() {
        // Reads straight through the presenter, so it must not be called before initObjects.
        return mSendPresenter.getCurrCarType();
    }

    @Override
    public void updateFloatViewUI(String airportName, int payType) {
        // Lets the parent refresh its order hint from the airport name and pay type.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AirPortFragment) {
            ((AirPortFragment) parentFragment).requestOrderHint(airportName, payType);
        }
    }

    @Override
    public void dissAirportTerminalDialog() {
        if (mAirportTerminalDialog != null && mAirportTerminalDialog.isShowing()) {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // after the activity has saved its state.
            mAirportTerminalDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isThirdParty() {
        return mOrderDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public int getCouponId() {
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException.
        return ((MainActivity) getActivity()).getmCouponId();
    }

}
