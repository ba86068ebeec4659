/*
 * Implements the view side of a presenter contract for booking an airport drop-off ride. The
 * screen has two states: an address-and-time panel, and an order confirmation panel. findViews
 * pulls the confirmation sub-views out of HqOrderConfirmLayout. initObjects then builds
 * SubAirPortSendPresenter with the parent's scene data and the shared OrderDetailSettingLayout,
 * and registers the presenter on the terminal dialog. User clicks are forwarded to the presenter,
 * which calls back through the ISubSendView methods to fill address, time and estimate UI.
 * mIsConfirmView records the current state, and the top bar and the presenter's page status follow
 * it.
 */
package com.valmetor.gbpassenger.home.subairport.send;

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
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.airport.widget.AirportTerminalDialog;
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
 * 送机
 */
public class SubAirPortSendFragment extends BaseFragmentWithUIStuff
        implements View.OnClickListener, SubAirPortSendContract.ISubSendView, SubContainerChildListener {
    /**
     * Holds the ride time text written by updateUseCarTimeUI; clicking it asks the presenter to
     * open a time picker.
     */
    private TextView mTvChoiceUseTime;
    private ImageView mIvVoiceBtn;
    private PickLocationLayout mPickLocationLayout;
    /**
     * Taken from mHqOrderConfirmLayout and also handed to the presenter, so the fragment and the
     * presenter both read and write the same settings view.
     */
    private OrderDetailSettingLayout orderDetailSettingLayout;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    private LinearLayout subSendConfirmOrderInfo;
    private LinearLayout mLLSendAirportInfo;
    private ImageView subSendConfirmLocation;
    private Button btnCommitOrder;
    /**
     * Fallback picker, used by showUseCarChoiceTimeDialog when the scene data has no quick time
     * list.
     */
    private TaxiDatePickerDialog mDatePickerDialog;
    /**
     * Picker used only when userSceneDetailsData.quickTime is non-empty.
     */
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;
    private AirportTerminalDialog mAirportTerminalDialog;
    private SubAirPortSendContract.ISubSendPresenter mSendPresenter;
    /**
     * True while the confirmation panel is visible; set only in updateOrderDetailLayoutUI and read
     * for the top bar text and presenter notifications.
     */
    private boolean mIsConfirmView = false;
    /**
     * Host activity, assigned in onAttach and cleared in onDetach, so every use is null-checked.
     */
    private OnSubContainFragmentInteractionListener mListener;
    /**
     * Stays null until updateCurrentSelectPageParams runs; getCouponId falls back to "1" while it
     * is null.
     */
    private SubCurrPageParams mSubCurrPageParams;

    /**
     * Scene limits copied from the parent in initObjects; showUseCarChoiceTimeDialog reads its
     * fields without a null check, so it must be set by then.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_send_airport;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        // These lookups must happen before initObjects, because the presenter is constructed with
        // orderDetailSettingLayout taken from the confirm layout here.
        mLLSendAirportInfo = (LinearLayout) findViewById(R.id.ll_send_airport_info);
        mTvChoiceUseTime = (TextView) findViewById(R.id.tv_choice_use_time);
        mPickLocationLayout = (PickLocationLayout) findViewById(R.id.airport_send_address_layout);
        mIvVoiceBtn = (ImageView) findViewById(R.id.iv_voice_btn);
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_send_confirm_order_layout);
        // Location button, order info panel, settings layout and submit button are obtained from
        // the composite confirm layout instead of by id.
        subSendConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subSendConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        orderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        btnCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        btnCommitOrder.setText(R.string.home_submit_order_text);
        initElevation();
    }

    private void initElevation() {
        // ViewCompat applies the elevation only on platform versions that support it, so older
        // devices still run this line without failing.
        ViewCompat.setElevation(mLLSendAirportInfo, getResources().getDimension(R.dimen.dimen4));
    }

    @Override
    protected void initObjects() {
        // The cast requires the parent fragment to be a SubContainerFragment; any other parent
        // throws ClassCastException here.
        userSceneDetailsData = ((SubContainerFragment) getParentFragment()).getSceneDetailsData();
        mSendPresenter = new SubAirPortSendPresenter(this, orderDetailSettingLayout, getChildFragmentManager(), userSceneDetailsData);
        // Runs after the presenter is assigned, because the presenter is registered as the
        // terminal dialog's listeners; swapping the order would register null.
        initAirportTerminalDialog();
        initUseCarChoiceTimeDialog();
    }

    private void initAirportTerminalDialog() {
        mAirportTerminalDialog = AirportTerminalDialog.newInstance();
        mAirportTerminalDialog.setOnSelectedListener(mSendPresenter);
        mAirportTerminalDialog.setOnTitleCenterBtnClickListener(mSendPresenter);
    }

    private void initUseCarChoiceTimeDialog() {
        // The section picker is created only once, while the taxi picker below is replaced each
        // time this method runs.
        if (mHqSectionDatePickerDialog == null) {
            mHqSectionDatePickerDialog = HqSectionDatePickerDialog.newInstance();
            mHqSectionDatePickerDialog.setOnSelectedListener(new HqSectionDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date startDate, Date selectedDate) {
                    // Both pickers send only the chosen date to the same presenter method; the
                    // startDate argument is not used.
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
        // Forwards the lifecycle to the confirm layout; the guard makes this a no-op if the layout
        // has not been found yet.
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
        // Asks the presenter to load airport data; the results come back through
        // updateAirportTerminalDialogPickerUI and updateAirportTerminalDialogTitleUI.
        mSendPresenter.initAirportsEntity();
    }

    @Override
    protected void setListener() {
        // These three views use plain clicks handled in onClick; the location and address views
        // below use throttled Rx click streams instead.
        mTvChoiceUseTime.setOnClickListener(this);
        mIvVoiceBtn.setOnClickListener(this);
        btnCommitOrder.setOnClickListener(this);
        //点击回到中心点
        addSubscribe(RxView.clicks(subSendConfirmLocation)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只接受第一个事件
                .observeOn(AndroidSchedulers.mainThread())//指定下面的观察者运行在主线程中
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            // Sends the confirm panel's measured height at click time together
                            // with the recenter request.
                            mSendPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));
        //选择起点添加
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout())
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只接受第一个事件
                .observeOn(AndroidSchedulers.mainThread())//指定下面的观察者运行在主线程中
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            mSendPresenter.clickChoiceGetOnAddr(getContext());
                        }
                    }
                }));
        //选择途经点添加
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout())
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只接受第一个事件
                .observeOn(AndroidSchedulers.mainThread())//指定下面的观察者运行在主线程中
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            mSendPresenter.clickChoiceWayPointAddr(getContext());
                        }
                    }
                }));

        // The waypoint add button reaches the same presenter method as the waypoint row, but
        // without the one-second throttle.
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (mSendPresenter != null) {
                    mSendPresenter.clickChoiceWayPointAddr(getContext());
                }
            }
        });

        //选择终点添加
        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout())
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内只接受第一个事件
                .observeOn(AndroidSchedulers.mainThread())//指定下面的观察者运行在主线程中
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mSendPresenter != null) {
                            // The end address click does not open the terminal dialog directly; it
                            // gives the dialog's current data to the presenter, which decides what
                            // to show.
                            mSendPresenter.clickChoiceGetOutAddr(mAirportTerminalDialog.getData());
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the time text are handled; mIvVoiceBtn is registered as well,
        // but its id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_commit_order:
                mSendPresenter.clickCommitOrder();
                break;
            case R.id.tv_choice_use_time:
                mSendPresenter.clickChoiceUseCarTime();
                break;
            default:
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
        // The String variant sets the hint before the text, and the Spannable variant below sets
        // them in the reverse order.
        mPickLocationLayout.setBeginHintLocationText(hintText);
        mPickLocationLayout.setBeginLocationText(getOnAddr);
    }

    /**
     * SpannableString style
     */
    @Override
    public void updateGetOnAddrUI(SpannableString getOnAddr, String hintText) {
        mPickLocationLayout.setBeginLocationText(getOnAddr);
        mPickLocationLayout.setBeginHintLocationText(hintText);
    }

    @Override
    public void resetWayPointStatus(boolean reset) {
        mPickLocationLayout.resetWayPointAddAndWayPointView(reset);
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
        // The dialog only exists after initObjects, so presenter callbacks that arrive earlier are
        // dropped.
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
    public void updateOrderDetailLayoutUI(Date orderDate, int orderStatus, final PoiInfoBean poiInfoBean) {
        // Status 1 shows the address panel and status 2 shows the confirm panel. Any other value
        // leaves the panels and mIsConfirmView unchanged, but the top bar update and presenter
        // notification below still run.
        switch (orderStatus) {
            case 1:
                mHqOrderConfirmLayout.setVisibility(View.GONE);
                mLLSendAirportInfo.setVisibility(View.VISIBLE);
                mIsConfirmView = false;
                break;
            case 2:
                // The quota refresh and the time row display happen only when entering the confirm
                // state.
                mSendPresenter.updateCompanyQuotaLimitData();
                orderDetailSettingLayout.showSelectTime(true);
                mHqOrderConfirmLayout.setVisibility(View.VISIBLE);
                mLLSendAirportInfo.setVisibility(View.GONE);
                mIsConfirmView = true;
                break;
            default:
                break;
        }
        if (mListener != null) {
            // The top bar text is recomputed on every call, even when the status did not change
            // the state.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        if (mIsConfirmView) {
            if (mSendPresenter != null) {
                orderDetailSettingLayout.fillUseCarData(orderDate);
                // A zero delay still queues the runnable behind pending work, so the height change
                // from the visibility switch above can be measured before it is read. In the
                // normal state, height 0 is sent at once.
                mHqOrderConfirmLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int heightPixels = mHqOrderConfirmLayout.getMeasuredHeight();
                        if (mSendPresenter != null) {
                            mSendPresenter.notifyPageStatueChange(mIsConfirmView, heightPixels);
                        }
                    }
                }, 0);
            }
        } else {
            if (mSendPresenter != null) {
                mSendPresenter.notifyPageStatueChange(mIsConfirmView, 0);
            }
        }
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean bean) {
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        // Sends the begin point on the default EventBus; receivers tell events apart by eventType.
        hqMapReceiverEventBusBean.eventType = 7;
        hqMapReceiverEventBusBean.mBeginPoiInfo = bean;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    @Override
    public void showAirportTerminalDialog(AirportsEntity selectedAirportEntiy) {
        // The isShowing check stops the same dialog instance from being shown twice.
        if (mAirportTerminalDialog != null && !mAirportTerminalDialog.isShowing()) {
            mAirportTerminalDialog.setSelectedAirportsEntity(selectedAirportEntiy);
            // Shown with getFragmentManager, whereas both date pickers are shown with the child
            // fragment manager.
            mAirportTerminalDialog.show(getFragmentManager(), "airport_terminal_dialog");
        }
    }

    @Override
    public void showUseCarChoiceTimeDialog(Date selectedDate) {
        // With quick times present, the section picker gets a 7-day window from the scene's start
        // and end fields and a 5-minute step. The selectedDate argument is not passed to it.
        if (userSceneDetailsData.quickTime != null && userSceneDetailsData.quickTime.size() > 0) {
            if (!mHqSectionDatePickerDialog.isShowing()) {
                mHqSectionDatePickerDialog.setQuickTimeList(userSceneDetailsData.quickTime);
                mHqSectionDatePickerDialog.setStartTimeAndEndTime(7,
                        userSceneDetailsData.startDate, userSceneDetailsData.startTime,
                        userSceneDetailsData.endDate, userSceneDetailsData.endTime,
                        userSceneDetailsData.reserveTime);
                mHqSectionDatePickerDialog.setMinuteStep(5);
                mHqSectionDatePickerDialog.show(getChildFragmentManager(), "mHqSectionDatePickerDialog");
            }
        } else {
            //结束日期早于今天时，场景已失效
            if (!TextUtils.isEmpty(userSceneDetailsData.endDate)) {
                Date timeStamp = TimeFormatUtils.parseStringToDate(userSceneDetailsData.endDate, "yyyy-MM-dd");
                Date formatCurrentData = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
                if (TimeFormatUtils.leftSmallRightDate(timeStamp, formatCurrentData)) {
                    showToast(R.string.current_scene_is_out_of_service_txt);
                    return;
                }
            }

            if (!mDatePickerDialog.isShowing()) {
                // Equal start and end dates together with equal start and end times mean a single
                // fixed moment: the picker gets that moment as its day and no preselected time.
                if (!TextUtils.isEmpty(userSceneDetailsData.startDate) && !TextUtils.isEmpty(userSceneDetailsData.endDate)
                        && !TextUtils.isEmpty(userSceneDetailsData.startTime) && !TextUtils.isEmpty(userSceneDetailsData.endTime)
                        && userSceneDetailsData.startDate.equals(userSceneDetailsData.endDate) && userSceneDetailsData.startTime.equals(userSceneDetailsData.endTime)) { //指定某日某时
                    Date specifiedTime = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.startDate, userSceneDetailsData.startTime);

                    mDatePickerDialog.setShowDays(7);
                    mDatePickerDialog.setSameDayDate(specifiedTime); //某日
                    mDatePickerDialog.setDefaultSelectDate(null); //某时

                    mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
                } else {
                    // When all four limit fields are empty, the window starts at the presenter's
                    // order begin time, spans 7 days and has no end date.
                    if (TextUtils.isEmpty(userSceneDetailsData.startDate) && TextUtils.isEmpty(userSceneDetailsData.startTime)
                            && TextUtils.isEmpty(userSceneDetailsData.endDate) && TextUtils.isEmpty(userSceneDetailsData.endTime)) { //无限制
                        mDatePickerDialog.setStartDate(mSendPresenter.getOrderBeginTime());
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(null);
                    } else {
                        // Otherwise a window is computed from the limits and the reserve time;
                        // index 0 is used as the start and index 1 as the end.
                        List<Date> limitedTimeList = TimeFormatUtils.getPreciselyLimitedTime(userSceneDetailsData.startDate, userSceneDetailsData.startTime,
                                userSceneDetailsData.endDate, userSceneDetailsData.endTime, userSceneDetailsData.reserveTime);
                        // A null list or one with fewer than two dates is treated as an expired
                        // scene: toast and return without showing a picker.
                        if (limitedTimeList == null || limitedTimeList.size() < 2) {
                            showToast(R.string.current_scene_is_out_of_service_txt);
                            return;
                        }
                        mDatePickerDialog.setStartDate(limitedTimeList.get(0));
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(limitedTimeList.get(1));
                    }

                    // The 5-minute step and the caller's selectedDate are applied only in the two
                    // ranged branches; the fixed-moment branch sets neither.
                    mDatePickerDialog.setMinuteStep(5);
                    mDatePickerDialog.setDefaultSelectDate(selectedDate);
                    mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
                }
            }
        }
    }

    @Override
    public void showChooseOtherDriverDialog() {
        // The positive action dismisses the dialog before telling the presenter, and the negative
        // action only dismisses it.
        SYDialogUtil.showMsgDialog(getContext(), R.string.txt_tip, getString(R.string.home_dispatch_order_no_driver_response),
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
    public void showEstimateInfo(String price, String coupon, String adString) {
        // A successful estimate only enables the submit button; price, coupon and ad text are not
        // shown by this fragment.
        btnCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String price, String coupon, String adString) {
        // Any cleared or failed estimate, and a car type load failure, leaves submission disabled
        // until showEstimateInfo runs.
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
        // Only disables the button while an estimate runs; re-enabling is left to showEstimateInfo
        // or showCommitError.
        if (isInProgress) {
            btnCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        // Clickability is separate from the enabled state, so the button can be enabled yet ignore
        // taps.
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
        // The host activity must implement the interaction listener; otherwise attaching this
        // fragment throws.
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
        // After detach, mListener is null, so later top bar updates are skipped.
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        // Re-sends the top bar text for the current state whenever navigation selection changes.
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        // Closing the confirm view is handed to the presenter, which can report back through
        // updateOrderDetailLayoutUI.
        mSendPresenter.clickBackBtn();
    }

    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams pageParams) {
        // pageParams must be non-null once the presenter exists, because its selectContact is read
        // immediately.
        mSubCurrPageParams = pageParams;
        if (mSendPresenter != null) {
            mSendPresenter.onSelectContactResult(mSubCurrPageParams.selectContact);
            mSendPresenter.updateOwnerCircleMap();
        }

    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        // A successful commit result goes straight back to the presenter for handling.
        mSendPresenter.handCommitOrderSucessResult(orderResult);
    }

    @Override
    public void showCommitError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Re-enables submission after a failure so the order can be sent again; an empty message
        // shows no toast.
        btnCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String msg) {
        // The confirm action opens the project id editor with an empty initial value and the
        // EDIT_PROJECT_ID request code.
        SYDialogUtil.showDialog(getActivity(), msg,
                R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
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
    public void showAccountNoMoney(String msg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        // Single-button notice that only dismisses itself.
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
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), msg,
                R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        // The submit action runs before the dialog is dismissed; cancel only
                        // dismisses.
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
        // The fragment does not navigate itself; the presenter starts the dispatch screen.
        mSendPresenter.startDispatchOrderActivity(orderResult);
    }

    @Override
    public void refreshPayFlag() {
        mSendPresenter.refreshPayFlag();
    }

    public CarTypeResponse.CarType getCurrCarType() {
        // No null check, so this is only valid after initObjects has created the presenter.
        return mSendPresenter.getCurrCarType();
    }

    @Override
    public void dissAirportTerminalDialog() {
        if (mAirportTerminalDialog != null && mAirportTerminalDialog.isShowing()) {
            // dismissAllowingStateLoss lets the dialog close even after the fragment state has
            // been saved, where a plain dismiss would throw.
            mAirportTerminalDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 获取是否是代叫
     */
    @Override
    public boolean isThirdParty(){
        // Read straight from the shared settings layout, so it reflects whatever the presenter or
        // user last set there.
        return orderDetailSettingLayout.getIsThirdParty();
    }

    @Override
    public String getCouponId() {
        //默认从 SubCurrPageParams 拿，如果为空，传"1"
        return mSubCurrPageParams!=null ? mSubCurrPageParams.tripCouponId : "1";
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // Returns null until initObjects has created the presenter.
        return mSendPresenter!=null ? mSendPresenter.getStartAddressPoiInfo() : null;
    }
}
