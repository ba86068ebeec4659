/*
 * Runs the airport drop-off booking screen as the view half of a presenter pair. It forwards taps
 * on pickup, waypoint, terminal, time and commit to CustomerAirPortSendPresenter, and renders what
 * the presenter pushes back through the ICustomerSendView callbacks. The fragment switches between
 * an address-entry panel and an order-confirm layout, records which one is shown in
 * mIsConfirmView, and reports that mode to the host's top bar. Setup depends on order: initObjects
 * needs views from findViews because it hands orderDetailSettingLayout to the presenter, and
 * initAirportTerminalDialog needs the presenter because the presenter becomes the dialog's
 * listener.
 */
package com.valmetor.gbpassenger.home.customer.airport.send;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.airport.widget.AirportTerminalDialog;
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
 * Acts as a fragment, as the presenter's view contract and as a child of the customer container,
 * which calls the navigation, confirm-close and page-params hooks.
 */
public class CustomerAirPortSendFragment extends BaseFragmentWithUIStuff
        implements View.OnClickListener, CustomerAirPortSendContract.ICustomerSendView, CustomerContainerChildListener {
    /**
     * Address-entry panel; it is visible only while mHqOrderConfirmLayout is gone, and
     * updateOrderDetailLayoutUI swaps the two.
     */
    private LinearLayout mLLSendAirportInfo;
    private TextView mTvChoiceUseTime;
    private PickLocationLayout mPickLocationLayout;
    private ImageView mIvVoiceBtn;
    /**
     * Picker that showUseCarChoiceTimeDialog actually displays; initUseCarChoiceTimeDialog
     * replaces it with a new instance on every call.
     */
    private TaxiDatePickerDialog mDatePickerDialog;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    /**
     * Built once behind a null check, with a listener that sends its selection to the same
     * presenter handler as mDatePickerDialog.
     */
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;
    private AirportTerminalDialog mAirportTerminalDialog;
    /**
     * These four views belong to mHqOrderConfirmLayout and are fetched through its getters, not
     * looked up in this fragment's layout.
     */
    private ImageView subSendConfirmLocation;
    private LinearLayout subSendConfirmOrderInfo;
    private OrderDetailSettingLayout orderDetailSettingLayout;
    private Button btnCommitOrder;
    /**
     * Scene data read from the parent CustomerContainerFragment and passed to the presenter when
     * it is built.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Null until the container calls updateCurrentSelectPageParams; until then getCouponId,
     * getShowThirdCar and getNavigationType return fixed defaults.
     */
    private SubCurrPageParams mSubCurrPageParams;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so each use checks it for null.
     */
    private OnCustomerContainFragmentInteractionListener mListener;
    private CustomerAirPortSendContract.ICustomerSendPresenter mSendPresenter;
    /**
     * True while the confirm layout is shown; it decides the top-bar text and the height sent to
     * the presenter.
     */
    private boolean mIsConfirmView = false;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_send_airport;
    }

    @Override
    protected void parseBundle(Bundle arg) {
    }

    @Override
    protected void findViews() {
        mLLSendAirportInfo = (LinearLayout) findViewById(R.id.ll_send_airport_info);
        mTvChoiceUseTime = (TextView) findViewById(R.id.tv_choice_use_time);
        mPickLocationLayout = (PickLocationLayout) findViewById(R.id.airport_send_address_layout);
        mIvVoiceBtn = (ImageView) findViewById(R.id.iv_voice_btn);
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_send_confirm_order_layout);
        // The confirm layout must be found before these getters run, so it is looked up first.
        subSendConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subSendConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        orderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        btnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        btnCommitOrder.setText(R.string.home_submit_order_text);
        initElevation();
    }

    private void initElevation() {
        // Raises the address panel by the dimen4 elevation; ViewCompat applies it only where the
        // platform supports elevation.
        ViewCompat.setElevation(mLLSendAirportInfo,getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // Casts the parent directly, so a parent of another type throws ClassCastException and a
        // missing parent throws NullPointerException.
        userSceneDetailsData = ((CustomerContainerFragment) getParentFragment()).getSceneDetailsData();
        // Needs orderDetailSettingLayout from findViews; it is built before either dialog because
        // both dialogs call into it.
        mSendPresenter = new CustomerAirPortSendPresenter(this, orderDetailSettingLayout,getChildFragmentManager(),userSceneDetailsData);
        initAirportTerminalDialog();
        initUseCarChoiceTimeDialog();
    }

    private void initAirportTerminalDialog() {
        mAirportTerminalDialog = AirportTerminalDialog.newInstance();
        // The presenter handles both terminal selection and the dialog's title centre button.
        mAirportTerminalDialog.setOnSelectedListener(mSendPresenter);
        mAirportTerminalDialog.setOnTitleCenterBtnClickListener(mSendPresenter);
    }

    private void initUseCarChoiceTimeDialog() {
        // The null guard keeps an existing section picker, while the taxi picker below is
        // recreated on every call.
        if (mHqSectionDatePickerDialog == null) {
            mHqSectionDatePickerDialog = HqSectionDatePickerDialog.newInstance();
            mHqSectionDatePickerDialog.setOnSelectedListener(new HqSectionDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date startDate, Date selectedDate) {
                    // Only the selected date is passed on; the start date reported by the dialog
                    // is ignored.
                    mSendPresenter.handUseCarTime(selectedDate);
                }
            });
        }
        mDatePickerDialog = TaxiDatePickerDialog.newInstance();
        mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
            @Override
            public void onSelected(Date startDate, Date selectedDate) {
                // Like the section picker, only the chosen date reaches the presenter, and
                // handUseCarTime is expected to call updateUseCarTimeUI.
                mSendPresenter.handUseCarTime(selectedDate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes lifecycle events on to the confirm layout; the guard turns a call made before
        // findViews into a no-op.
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
    protected void initData() {
        // Starts the airport load; the results come back through
        // updateAirportTerminalDialogPickerUI and updateAirportTerminalDialogTitleUI.
        mSendPresenter.initAirportsEntity();
    }

    @Override
    protected void setListener() {
        // These three views go through onClick, which dispatches by view id; the location rows
        // below use throttled Rx streams.
        mTvChoiceUseTime.setOnClickListener(this);
        mIvVoiceBtn.setOnClickListener(this);
        btnCommitOrder.setOnClickListener(this);
        //order confirm view
        addSubscribe(RxView.clicks(subSendConfirmLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            // Sends the confirm layout's current measured height, the same value
                            // notifyPageStatueChange receives.
                            mSendPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout())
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
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            mSendPresenter.clickChoiceWayPointAddr(getContext());
                        }
                    }
                }));
        // The add-waypoint button calls the same presenter method as the waypoint row, but it is
        // not throttled.
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (mSendPresenter != null) {
                    mSendPresenter.clickChoiceWayPointAddr(getContext());
                }
            }
        });
        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            // Gives the presenter the terminal dialog's current data, so the
                            // presenter can decide what to show for the drop-off.
                            mSendPresenter.clickChoiceGetOutAddr(mAirportTerminalDialog.getData());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_order://下单
                mSendPresenter.clickCommitOrder();
                break;
            case R.id.tv_choice_use_time://选择用车时间
                mSendPresenter.clickChoiceUseCarTime();
                break;

        }
    }

    @Override
    public void initGetOnAddr() {
    }

    @Override
    public void updateGetOutAddrUI(String getOutAddr) {
        mPickLocationLayout.setEndLocationText(getOutAddr);
    }

    @Override
    public void updateUseCarTimeUI(String useCarTime) {
        mTvChoiceUseTime.setText(useCarTime);
    }

    @Override
    public void updateGetOnAddrUI(String getOnAddr, String hintText) {
        mPickLocationLayout.setBeginHintLocationText(hintText);
        mPickLocationLayout.setBeginLocationText(getOnAddr);
    }

    @Override
    public void updateGetOnAddrUI(SpannableString getOnAddr, String hintText) {
        mPickLocationLayout.setBeginLocationText(getOnAddr);
        mPickLocationLayout.setBeginHintLocationText(hintText);

    }

    @Override
    public void resetWayPointStatus(boolean expandAble) {
        mPickLocationLayout.resetWayPointAddAndWayPointView(expandAble);

    }

    @Override
    public void showWayPointLocationText(String wayAddrStr) {
        mPickLocationLayout.setWayPointLocationText(wayAddrStr);
    }

    @Override
    public void showWayLocationHintText(String wayHint) {
        mPickLocationLayout.setWayPointHintLocationText(wayHint);
    }

    @Override
    public void updateAirportTerminalDialogPickerUI(List<AirportsEntity> mEntities) {
        if (mAirportTerminalDialog != null) {
            mAirportTerminalDialog.updateAirportTerminalDialogPickerUI(mEntities);
        }
    }

    @Override
    public void updateAirportTerminalDialogTitleUI(String airportCityName) {
        if (mAirportTerminalDialog != null)
            mAirportTerminalDialog.updateAirportTerminalDialogTitleUI(airportCityName);
    }

    @Override
    public void updateOrderDetailLayoutUI(Date orderDate, int orderStatus, PoiInfoBean poiInfoBean) {
        // Status 1 shows the entry panel and status 2 shows the confirm layout; any other value
        // leaves the views and mIsConfirmView as they were, but the top bar and the presenter are
        // still notified.
        switch (orderStatus) {
            case 1:
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                mLLSendAirportInfo.setVisibility(View.VISIBLE);
                mIsConfirmView = false;
                break;
            case 2: {
                // Refreshes the company quota before the confirm layout is shown, and turns on
                // time selection in the detail settings.
                mSendPresenter.updateCompanyQuotaLimitData();
                orderDetailSettingLayout.showSelectTime(true);
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                mLLSendAirportInfo.setVisibility(View.GONE);
                mIsConfirmView = true;
                break;
            }
        }
        if (mListener != null) {
            // Pushes the mode to the host's top bar; onNavigationSelected sends the same value.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        if (mIsConfirmView) {
            //update confirm view with scene content
            if (mSendPresenter != null) {
                // Fills the detail layout with the order date before the height is measured.
                orderDetailSettingLayout.fillUseCarData(orderDate);
                // Posting with no delay runs the block on a later pass of the main thread. This
                // gives the layout, which has just been switched from GONE to VISIBLE, a chance to
                // be measured, because read at once getMeasuredHeight could still return 0.
                // mIsConfirmView is read when the block runs, not when it is posted.
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int confirmViewHeigth = mHqOrderConfirmLayout.getMeasuredHeight();
                        if (mSendPresenter != null) {
                            mSendPresenter.notifyPageStatueChange(mIsConfirmView, confirmViewHeigth);
                        }
                    }
                }, 0);
            }
        } else {
            if (mSendPresenter != null) {
                // Entry mode reports a height of 0 because the confirm layout is gone.
                mSendPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean beginPoiInfo) {
        // Sends the pickup POI out on the default EventBus rather than through the presenter;
        // subscribers tell this event apart by its eventType.
        HqMapReceiverEventBusBean busBean = new HqMapReceiverEventBusBean();
        busBean.eventType = 7;
        busBean.mBeginPoiInfo = beginPoiInfo;
        EventBus.getDefault().post(busBean);
    }



    @Override
    public void showAirportTerminalDialog(AirportsEntity selectedAirportEntiy) {
        // The isShowing check stops a second show of the same dialog instance while one is open.
        if (mAirportTerminalDialog != null && !mAirportTerminalDialog.isShowing()) {
            mAirportTerminalDialog.setSelectedAirportsEntity(selectedAirportEntiy);
            // Uses the fragment's own manager, while the time picker uses the child manager.
            mAirportTerminalDialog.show(getFragmentManager(), "airport_terminal_dialog");
        }
    }

    @Override
    public void showUseCarChoiceTimeDialog(Date selectedDate) {
        // The whole setup is skipped if the picker is already open, so a visible picker keeps its
        // old bounds.
        if (!mDatePickerDialog.isShowing()) {
            // The window starts at the presenter's earliest order time and shows 7 days with no
            // end date, in 5-minute steps, preselecting the current choice.
            mDatePickerDialog.setStartDate(mSendPresenter.getOrderBeginTime());
            mDatePickerDialog.setShowDays(7);
            mDatePickerDialog.setEndDate(null);
            mDatePickerDialog.setMinuteStep(5);
            mDatePickerDialog.setDefaultSelectDate(selectedDate);

            mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {

        // Accept closes the dialog and then lets the presenter choose another driver; cancel only
        // closes it.
        SYDialogUtil.showMsgDialog(getContext(), R.string.txt_tip, getString(R.string.home_dispatch_order_no_driver_response), R.string.home_app_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                mSendPresenter.clickChooseOtherDriverDialogSureBtn();


            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void showEstimateInfo(String priceInfo, String couponCount, String adviceInfo) {
        // A finished estimate is the only state here that turns commit back on; the texts passed
        // in are ignored.
        btnCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String priceInfo, String couponCount, String adviceInfo) {
        // Clearing the estimate, estimate errors and car-type errors all disable commit until a
        // new estimate arrives.
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType selectedCarType) {
    }

    @Override
    public void showLoadCarTypeError() {
        btnCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payData) {
        // The pay data is ignored; the presenter re-reads the pay type itself.
        mSendPresenter.changePayType();
    }

    @Override
    public void estimateInProgress(boolean isProgress) {
        // Only disables commit; a finished estimate re-enables it through showEstimateInfo, and
        // nothing happens when isProgress is false.
        if (isProgress) {
            btnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean enable) {
        // Clickability is separate from enabled state, so the button can look enabled yet ignore
        // taps.
        btnCommitOrder.setClickable(enable);
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        orderDetailSettingLayout.isShowThirdParty(isShow);
    }

    @Override
    public void onCityChange(CityInfo lastChoiceCity, String cityName, String currentChoiceCityId) {
    }

    @Override
    public void onResumeToFront() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attachment fails with a
        // RuntimeException.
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
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int oldNavigationId, int currentNavigationId) {
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    /**
     * The container's back button goes to the presenter, which decides whether to leave confirm
     * mode through updateOrderDetailLayoutUI.
     */
    @Override
    public void onConfirmViewClose(int currentNavigationId) {
        //navigation layout back button listener
        mSendPresenter.clickBackBtn();
    }

    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams mSubCurrPageParams) {
        // The params are stored before the presenter check, so the getters see them even when no
        // presenter exists yet.
        this.mSubCurrPageParams = mSubCurrPageParams;
        if (mSendPresenter != null) {
            mSendPresenter.onSelectContactResult(mSubCurrPageParams.selectContact);
            // After the chosen contact is passed to the presenter, the owner circle on the map is
            // refreshed.
            mSendPresenter.updateOwnerCircleMap();

        }
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        // The result goes straight back to the presenter, which handles what follows a successful
        // submit.
        mSendPresenter.handCommitOrderSucessResult(orderResult);
    }


    @Override
    public void showCommitError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        // Commit is re-enabled after any failure so the user can retry, and the toast appears only
        // when the message is not empty.
        btnCommitOrder.setEnabled(true);
    }


    @Override
    public void showProjectIdAlert(String msg) {
        // Accept opens the project-id editor for a result under EDIT_PROJECT_ID, with an empty
        // initial value; cancel only closes the dialog.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.project_id_know, R.string
                .home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                //进入设置项目id页面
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
    public void showAccountNoMoney(String errorMsg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        // A single-button notice: accept only closes it.
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay), R.string.home_app_accept, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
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

    /**
     * 弹出提示是否用指定司机
     *
     * @param msg
     * @param submitRun
     */
    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        // Accept runs submitRun and then closes the dialog, so the submit the caller passed in
        // goes ahead only on accept.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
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
        // The loading dialog is shown during order submission; closeLoadingDialog hides it.
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        // The presenter starts the dispatch screen with the order result.
        mSendPresenter.startDispatchOrderActivity(orderResult);
    }

    @Override
    public void refreshPayFlag() {
        mSendPresenter.refreshPayFlag();
    }


    /**
     * Public so other classes can read the car type the presenter currently holds; mSendPresenter
     * is not null-checked, so this must be called after initObjects.
     */
    public CarTypeResponse.CarType getCurrCarType() {
        return mSendPresenter.getCurrCarType();
    }

    @Override
    public void dissAirportTerminalDialog() {
        if (mAirportTerminalDialog != null && mAirportTerminalDialog.isShowing()) {
            // Dismissing while allowing state loss avoids IllegalStateException when it is called
            // after the host has saved its state, though the dismissal may then not be recorded.
            mAirportTerminalDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isThirdParty() {
        // Reads the third-party flag straight from the detail settings layout, which
        // isShowThirdParty sets.
        return orderDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public String getCouponId() {
        // Without page params the getters give coupon id "1", show-third-car 1 and navigation type
        // 0.
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }

    @Override
    public int getShowThirdCar() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.showThirdCar : 1;
    }

    @Override
    public int getNavigationType() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.navigationType : 0;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // Returns null while no presenter exists, as well as whatever the presenter returns.
        return mSendPresenter != null ? mSendPresenter.getStartAddressPoiInfo() : null;
    }
}
