/*
 * Fragment that implements the view side of the contract. It builds its views, sends user clicks
 * to ReceptionPresenter2, and renders what the presenter sends back: the flight number and tips,
 * the drop-off text and the styled after-landing time. Price-estimate, car-type and submission
 * callbacks only switch the commit button on or off, or show toasts and dialogs. Map-related calls
 * and mode changes go to the parent fragment, and only when that parent is an AirPortFragment. The
 * presenter is created in initObjects from views found in findViews, so the views must be looked
 * up before that.
 */
package com.valmetor.gbpassenger.home.airport.reception;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.airport.AirPortFragment;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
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
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReceptionFragment2 extends BaseFragmentWithUIStuff implements ReceptionContract2.IReceptionView, View.OnClickListener, ContainerChildListener {

    private RelativeLayout mRlFightInfo;
    private RelativeLayout mRlFlightNumberInfo;
    private TextView mTvFilghtNumber;
    private TextView mTvFlightArrTips;
    private TextView mTvDeleteFlightNumber;
    private LinearLayout mLLGetOutAddrAndFallGround;
    private TextView mTvGetOutAddr;
    private TextView mTvFallGround;
    private View mVVerticalLine;
    private OrderDetailSettingLayout mOrderDetailSettingLayout;
    private Button mBtnCommitOrder;

    /**
     * Created in initObjects; showReceptionChoiceTimeDialog and updateReceptionChoiceTimeData
     * check it for null so that calls made before creation do nothing.
     */
    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;
    /**
     * Most handlers call this without a null check, so they assume initObjects has already run.
     */
    private ReceptionContract2.IReceptionPresenter mReceptionPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_reception_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mRlFightInfo = (RelativeLayout) findViewById(R.id.rl_flight_info);
        mRlFlightNumberInfo = (RelativeLayout) findViewById(R.id.rl_flight_number_info);
        mTvFilghtNumber = (TextView) findViewById(R.id.tv_flight_number);
        mTvFlightArrTips = (TextView) findViewById(R.id.tv_flight_arr_tips);
        mTvDeleteFlightNumber = (TextView) findViewById(R.id.tv_delete_flight_number);
        mLLGetOutAddrAndFallGround = (LinearLayout) findViewById(R.id.ll_get_out_addr_and_fall_ground);
        mTvGetOutAddr = (TextView) findViewById(R.id.tv_get_out_addr);
        mTvFallGround = (TextView) findViewById(R.id.tv_fall_ground);
        mVVerticalLine = findViewById(R.id.v_vertical_line);
        mOrderDetailSettingLayout = (OrderDetailSettingLayout) findViewById(R.id.order_detail_setting_layout);
        mBtnCommitOrder = (Button) findViewById(R.id.btn_commit_order);

        // Must come after the lookups above, because it needs mRlFightInfo to be non-null.
        initElevation();
    }

    private void initElevation() {
        // getDimension turns the distance_2 resource into pixels for the flight panel's elevation.
        ViewCompat.setElevation(mRlFightInfo, getResources().getDimension(R.dimen.distance_2));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initObjects() {
        // The presenter is handed mOrderDetailSettingLayout, so that view must already have been
        // found or the presenter gets null.
        mReceptionPresenter = new ReceptionPresenter2(this, mOrderDetailSettingLayout, getChildFragmentManager());
        // Must come after the presenter is created, because the dialog setup calls
        // mReceptionPresenter.setSelectedTime right away.
        initReceptionChoiceTimeDialog();
    }

    private void initReceptionChoiceTimeDialog() {
        // The first entry of the time array is the default; the presenter and the dialog are both
        // set to it so they start out in agreement.
        final List<String> arrList = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        mReceptionPresenter.setSelectedTime(arrList.get(0), true);
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        mReceptionChoiceTimeDialog.setSelectedTime(arrList.get(0));
        mReceptionChoiceTimeDialog.setData(arrList);
        // A user pick goes only to the presenter, with isForce false; the dialog keeps its own
        // selection.
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String option) {
                mReceptionPresenter.setSelectedTime(option, false);
            }
        });
    }

    @Override
    public void updateReceptionChoiceTimeData(String selectedTime, List<String> lst) {
        mReceptionPresenter.setSelectedTime(selectedTime, true);
        if (mReceptionChoiceTimeDialog != null) {
            mReceptionChoiceTimeDialog.setSelectedTime(selectedTime);
            mReceptionChoiceTimeDialog.setData(lst);
        }
    }

    @Override
    protected void setListener() {
        mRlFlightNumberInfo.setOnClickListener(this);
        mTvDeleteFlightNumber.setOnClickListener(this);
        mTvFallGround.setOnClickListener(this);
        mBtnCommitOrder.setOnClickListener(this);

        // throttleFirst lets the first tap through and drops any further taps for one second, so
        // quick repeated taps open the drop-off picker only once. Results are delivered on the
        // main thread.
        addSubscribe(RxView.clicks(mTvGetOutAddr).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mReceptionPresenter != null) {
                            mReceptionPresenter.clickChoiceGetOutAddr(getContext());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // The ids match the four views registered above; the drop-off address view is not listed
        // here because the Rx subscription handles it.
        switch (v.getId()) {
            case R.id.rl_flight_number_info:
                mReceptionPresenter.clickChoiceFlight(getContext());
                break;
            case R.id.tv_delete_flight_number:
                clearFlightNum();
                break;
            case R.id.tv_fall_ground:
                mReceptionPresenter.clickFallGroundAfterTime();
                break;
            case R.id.btn_commit_order:
                mReceptionPresenter.clickCommitOrder();
                break;
            default:

                break;
        }
    }

    public void clearFlightNum() {
        mReceptionPresenter.clearFlightNum();
    }

    @Override
    public void showReceptionChoiceTimeDialog(String url) {
        // The isShowing check stops a second show while the dialog is open; the url argument is
        // passed to the dialog as its preselected time.
        if (mReceptionChoiceTimeDialog != null && !mReceptionChoiceTimeDialog.isShowing()) {
            mReceptionChoiceTimeDialog.setSelectedTime(url);
            mReceptionChoiceTimeDialog.show(getFragmentManager(), "reception_choice_time_dialog");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // Cannot be cancelled. The first action dismisses the dialog and tells the presenter the
        // user accepted; the second action only dismisses it.
        SYDialogUtil.showNoCancel(getContext(),
                R.string.txt_tip,
                getString(R.string.home_dispatch_order_no_driver_response),
                R.string.home_app_accept,
                R.string.common_security_alert_negative_btn,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sand, int position) {
                        sand.dismiss();
                        mReceptionPresenter.clickChooseOtherDriverDialogSureBtn();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sand, int position) {
                        sand.dismiss();
                    }
                });
    }

    @Override
    public void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrDesc) {
        // The prompt hint is restored first so that an empty number shows it. A non-empty number
        // clears the hint and shows the delete button and the drop-off/time row. The vertical line
        // is hidden in both branches.
        mTvFilghtNumber.setHint(R.string.home_reception_input_flight_num);
        mTvFilghtNumber.setText(flightNum);
        mTvFlightArrTips.setText(flightArrDesc);
        if (!TextUtils.isEmpty(flightNum)) {
            mTvFilghtNumber.setHint("");
            mTvDeleteFlightNumber.setVisibility(View.VISIBLE);
            mLLGetOutAddrAndFallGround.setVisibility(View.VISIBLE);
            mVVerticalLine.setVisibility(View.GONE);
        } else {
            mTvDeleteFlightNumber.setVisibility(View.GONE);
            mLLGetOutAddrAndFallGround.setVisibility(View.GONE);
            mVVerticalLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean info) {
        Fragment fragment = getParentFragment();
        // Does nothing when the parent is not an AirPortFragment; the instanceof test already
        // fails for null.
        if (fragment != null && fragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) fragment;
            airPortFragment.updateGetOnAddrScreenCenter(info);
        }
    }

    @Override
    public void updateGetOutAddrUI(String getOutRegeoDesc) {
        mTvGetOutAddr.setText(getOutRegeoDesc);
    }

    @Override
    public void updateReceptionChoiceTimeUI(String selectedTime) {
        String str = getString(R.string.airport_fall_ground_after_time, selectedTime);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Colours the text from the first space up to, but not including, the last space. For "A
        // 30 B", indexOf gives 1 and lastIndexOf gives 4, so characters 1–3 (" 30") are coloured.
        // EXCLUSIVE_INCLUSIVE makes the span grow if text is inserted at its end.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vf03b35)), str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvFallGround.setText(builder);
    }

    @Override
    public void updateOrderDetailLayoutUI(int mode, PoiInfoBean poiInfoBean) {
        // Mode 1 shows only the flight panel. Mode 2 shows the order settings with the time
        // selector turned off, plus the commit button. Any other value leaves visibility as it is
        // but is still passed to the parent below.
        switch (mode) {
            case 1:
                mOrderDetailSettingLayout.setVisibility(View.GONE);
                mBtnCommitOrder.setVisibility(View.GONE);
                mRlFightInfo.setVisibility(View.VISIBLE);
                break;
            case 2:
                mOrderDetailSettingLayout.showSelectTime(false);
                mOrderDetailSettingLayout.setVisibility(View.VISIBLE);
                mBtnCommitOrder.setVisibility(View.VISIBLE);
                mRlFightInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) fragment;
            airPortFragment.setAirPortMode(mode, poiInfoBean);
        }
    }

    /**
     * 刷新预估价格成功*
     */
    @Override
    public void showEstimateInfo(final String formatPrice, final String couponPrice, final String couponNum) {
        mBtnCommitOrder.setEnabled(true);

    }

    /**
     * 刷新预估价格失败 更新按钮不可用*
     */
    @Override
    public void clearEstimateInfo(final String formatPrice, final String couponPrice, final String couponNum) {
        mBtnCommitOrder.setEnabled(false);
    }

    /**
     * 刷新预估见面失败 更新按钮不可用*
     */
    @Override
    public void showEstimateError() {
        mBtnCommitOrder.setEnabled(false);
    }

    /**
     * 第三方群发隐藏 有新电话回调*
     */
    @Override
    public void isShowThirdParty(final boolean isShow) {
    }

    @Override
    public boolean isThirdParty() {
        // The third-party flag is read from the settings layout, not stored in this fragment.
        return mOrderDetailSettingLayout.getIsThirdParty();
    }

    /**
     * 加载车型成功*
     */
    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {

    }

    /**
     * 加载车型失败 更新按钮不可用*
     */
    @Override
    public void showLoadCarTypeError() {
        mBtnCommitOrder.setEnabled(false);
    }

    /**
     * 支付方式有改变*
     */
    @Override
    public void showPayTypeHasChanged(PayWayData data) {
        // The presenter decides how to respond to a payment-method change.
        mReceptionPresenter.changePayType();
    }

    /**
     * 更新估价中*
     */
    @Override
    public void estimateInProgress(final boolean isInProgress) {
        // Only turns the button off; it is turned back on by showEstimateInfo or showCommitError.
        if (isInProgress) {
            mBtnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(final boolean canClick) {
        // Clickable is separate from enabled: the button responds only when both are true.
        mBtnCommitOrder.setClickable(canClick);
    }

    /**
     * 切换城市*
     */
    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        // Only the CityInfo object is passed on to the presenter.
        mReceptionPresenter.onCityChange(cityInfo);
    }

    /**
     * 返回栈顶*
     */
    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onNavigationSelected(int last, int current) {

    }

    @Override
    public void onConfirmViewClose(int last) {
        // Closing the confirm view is treated the same as pressing back.
        mReceptionPresenter.clickBackBtn();
    }

    /**
     * 提交页面回调  提交成功*
     */
    @Override
    public void showCommitSuccess(OrderResult result) {
        // The presenter decides what happens after a successful submission.
        mReceptionPresenter.handCommitOrderSucessResult(result);
    }

    /**
     * 提交页面回调  提交错误*
     */
    @Override
    public void showCommitError(String msg) {
        // The button is turned back on even when there is no message to show, so the user can
        // submit again.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        mBtnCommitOrder.setEnabled(true);
    }

    /**
     * 提交页面回调  未开通projectId*
     */
    @Override
    public void showProjectIdAlert(final String msg) {
    }

    /**
     * 提交页面回调  企业付费 企业余额不足*
     */
    @Override
    public void showAccountNoMoney(final String msg) {

    }

    /**
     * 提交页面回调  企业付费 存在后付费订单*
     */
    @Override
    public void showAccountHasPostPayOrder() {

    }

    /**
     * 提交页面回调  不满足司机付费条件*
     */
    @Override
    public void showCanNotSelectDriver(final String msg) {
        // Shows a toast only when there is text.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 提交页面回调  提示司机个人付费*
     */
    @Override
    public void showAlertDriverPay(final String msg, final Runnable submitRun) {
        // Confirming runs submitRun before dismissing the dialog; cancelling only dismisses it, so
        // the submission does not go ahead.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sand, int position) {
                        submitRun.run();
                        sand.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog sand, int position) {
                        sand.dismiss();
                    }
                });
    }

    /**
     * 提交页面回调  显示提交加载框
     */
    @Override
    public void showLoadingDialog() {
        // Shows a progress dialog with the submit-loading text until closeLoadingDialog is called.
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    /**
     * 提交页面回调  关闭提交加载框
     */
    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    /**
     * 提交页面回调  跳转订单分派页面*
     */
    @Override
    public void gotoOrderPending(OrderResult result) {
        // The presenter starts the order-dispatch screen with this result.
        mReceptionPresenter.startDispatchOrderActivity(result);
    }

    /**
     * 更改支付方式*
     */
    @Override
    public void refreshPayFlag() {
        mReceptionPresenter.refreshPayFlag();
    }

    public boolean isExistFlightInfo() {
        // Reads the displayed text, so it becomes true only after updateFlighNumAndFlightTipsUI
        // has set a non-empty flight number.
        return !TextUtils.isEmpty(mTvFilghtNumber.getText().toString());
    }

    public CarTypeResponse.CarType getCurrCarType() {
        return mReceptionPresenter.getCurrCarType();
    }

    @Override
    public OkLocationInfo.LngLat getPinLocation() {
        // Returns null when the parent is not an AirPortFragment.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) fragment;
            return airPortFragment.getPinLocation();
        }
        return null;
    }

    @Override
    public int getCouponId() {
        // Assumes the hosting activity is MainActivity; any other host makes this cast throw
        // ClassCastException.
        return ((MainActivity)getActivity()).getmCouponId();
    }

    @Override
    public void isFirstSetFlightInfo(boolean isFirst) {
        Fragment fragment = getParentFragment();
        // Forwarded only to an AirPortFragment parent; for a null parent the instanceof test is
        // false, so nothing happens.
        if (fragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) fragment;
            airPortFragment.isFirstSetFlightInfo(isFirst);
        }
    }
}
